/*
 * Reads every non-boolean property as a String and knows no @ keys or child nodes, unlike
 * Magnolia's ContentMap.
 */
package info.magnolia.jcr.util;

import info.magnolia.jcr.RuntimeRepositoryException;

import javax.jcr.Node;
import javax.jcr.Property;
import javax.jcr.PropertyType;
import javax.jcr.RepositoryException;

/**
 * Stand-in for Magnolia's ContentMap: a node's properties by name, as Boolean or String, null when
 * missing.
 */
public class ContentMap {

    private final Node node;

    public ContentMap(Node node) {
        this.node = node;
    }

    public Object get(Object key) {
        try {
            if (!node.hasProperty((String) key)) {
                return null;
            }
            Property property = node.getProperty((String) key);
            return property.getType() == PropertyType.BOOLEAN ? (Object) property.getBoolean() : property.getString();
        } catch (RepositoryException e) {
            throw new RuntimeRepositoryException(e);
        }
    }
}
