package info.magnolia.ui.vaadin.integration.contentconnector;

import com.vaadin.v7.data.Item;

/**
 * Stand-in for Magnolia's ContentConnector, handed in by the host: the item for an id.
 */
public interface ContentConnector {

    Item getItem(Object itemId);
}
