package info.magnolia.ui.vaadin.integration;

import com.vaadin.v7.data.util.PropertysetItem;

/**
 * Stand-in for Magnolia's NullItem: the item for an id that names nothing.
 */
public class NullItem extends PropertysetItem {
}
