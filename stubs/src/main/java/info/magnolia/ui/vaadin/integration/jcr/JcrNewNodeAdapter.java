package info.magnolia.ui.vaadin.integration.jcr;

import javax.jcr.Node;
import javax.jcr.RepositoryException;

/**
 * Stand-in for Magnolia's JcrNewNodeAdapter: a node not yet made; its JCR item is the parent that it
 * was given, and the host's save adds it there.
 */
public class JcrNewNodeAdapter extends JcrNodeAdapter {

    private final String nodeType;

    public JcrNewNodeAdapter(Node parent, String nodeType) {
        super(parent, true);
        this.nodeType = nodeType;
    }

    @Override
    protected Node getNodeToWrite(Node parentNode) throws RepositoryException {
        return parentNode.addNode(getNodeName(), nodeType);
    }
}
