package info.magnolia.ui.vaadin.integration.jcr;

import com.vaadin.v7.data.Item;

/**
 * Stand-in for Magnolia's JcrItemAdapter: a Vaadin item over a JCR item.
 */
public interface JcrItemAdapter extends Item {

    javax.jcr.Item getJcrItem();
}
