package info.magnolia.ui.vaadin.integration.jcr;

import info.magnolia.jcr.RuntimeRepositoryException;
import info.magnolia.jcr.util.ContentMap;

import javax.jcr.Node;
import javax.jcr.PropertyIterator;
import javax.jcr.RepositoryException;

import com.vaadin.v7.data.util.ObjectProperty;

/**
 * Stand-in for Magnolia's JcrNodeAdapter: a stored node, its stored properties offered as item
 * properties.
 */
public class JcrNodeAdapter extends AbstractJcrNodeAdapter {

    public JcrNodeAdapter(Node node) {
        super(node);
        try {
            setNodeName(node.getName());
            ContentMap map = new ContentMap(node);
            for (PropertyIterator it = node.getProperties(); it.hasNext();) {
                String name = it.nextProperty().getName();
                if (!name.startsWith("jcr:")) {
                    addItemProperty(name, new ObjectProperty<>(map.get(name)));
                }
            }
        } catch (RepositoryException e) {
            throw new RuntimeRepositoryException(e);
        }
    }

    protected JcrNodeAdapter(Node parent, boolean isNew) {
        super(parent);
    }
}
