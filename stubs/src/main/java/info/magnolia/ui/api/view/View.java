package info.magnolia.ui.api.view;

import com.vaadin.ui.Component;

/**
 * Stand-in for Magnolia's View: a part of the admin UI as a Vaadin component.
 */
public interface View {

    Component asVaadinComponent();
}
