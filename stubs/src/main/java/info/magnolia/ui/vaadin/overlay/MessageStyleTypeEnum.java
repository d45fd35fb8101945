package info.magnolia.ui.vaadin.overlay;

/**
 * Stand-in for Magnolia's MessageStyleTypeEnum: the style of a notification.
 */
public enum MessageStyleTypeEnum {
    WARNING
}
