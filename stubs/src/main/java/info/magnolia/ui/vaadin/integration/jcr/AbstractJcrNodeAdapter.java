package info.magnolia.ui.vaadin.integration.jcr;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import javax.jcr.Node;
import javax.jcr.RepositoryException;

import com.vaadin.v7.data.util.PropertysetItem;

/**
 * Stand-in for Magnolia's AbstractJcrNodeAdapter: a node's item properties and its child adapters,
 * written to JCR by {@link #applyChanges()}, the host's save.
 */
public abstract class AbstractJcrNodeAdapter extends PropertysetItem implements JcrItemAdapter {

    private final Node node;
    private String nodeName;
    private AbstractJcrNodeAdapter parent;
    private final Map<String, AbstractJcrNodeAdapter> children = new LinkedHashMap<>();
    private final Set<String> removedChildren = new HashSet<>();

    protected AbstractJcrNodeAdapter(Node node) {
        this.node = node;
    }

    @Override
    public Node getJcrItem() {
        return node;
    }

    public String getNodeName() {
        return nodeName;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    public AbstractJcrNodeAdapter getParent() {
        return parent;
    }

    public AbstractJcrNodeAdapter getChild(String name) {
        return children.get(name);
    }

    public void addChild(AbstractJcrNodeAdapter child) {
        child.parent = this;
        children.put(child.getNodeName(), child);
    }

    public void removeChild(AbstractJcrNodeAdapter child) {
        children.remove(child.getNodeName());
        removedChildren.add(child.getNodeName());
    }

    public Node applyChanges() throws RepositoryException {
        Node written = write(node);
        // This stub saves the session inside applyChanges, unlike Magnolia, whose applyChanges
        // only writes the changes and leaves the save to the caller.
        written.getSession().save();
        return written;
    }

    protected Node getNodeToWrite(Node parentNode) throws RepositoryException {
        return node;
    }

    private Node write(Node parentNode) throws RepositoryException {
        Node target = getNodeToWrite(parentNode);
        for (Object id : getItemPropertyIds()) {
            Object value = getItemProperty(id).getValue();
            if (value instanceof Boolean) {
                target.setProperty((String) id, (Boolean) value);
            } else {
                // This stub casts every non-Boolean value to String, so any other value type
                // throws ClassCastException here; Magnolia's adapter writes other value types too.
                target.setProperty((String) id, (String) value);
            }
        }
        for (String name : removedChildren) {
            if (target.hasNode(name)) {
                target.getNode(name).remove();
            }
        }
        for (AbstractJcrNodeAdapter child : children.values()) {
            child.write(target);
        }
        return target;
    }
}
