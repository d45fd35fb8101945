package info.magnolia.ui.api.shell;

import info.magnolia.ui.vaadin.overlay.MessageStyleTypeEnum;

/**
 * Stand-in for Magnolia's Shell, handed in by the host: shows notifications.
 */
public interface Shell {

    void openNotification(MessageStyleTypeEnum type, boolean doesTimeout, String message);
}
