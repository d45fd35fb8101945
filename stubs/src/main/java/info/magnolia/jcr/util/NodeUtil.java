package info.magnolia.jcr.util;

import javax.jcr.Node;
import javax.jcr.RepositoryException;

import org.apache.jackrabbit.commons.JcrUtils;

/**
 * Stand-in for Magnolia's NodeUtil: node helpers.
 */
public final class NodeUtil {

    /**
     * Gives every child node, unlike Magnolia's NodeUtil, which leaves out meta-data nodes.
     */
    public static Iterable<Node> getNodes(Node parent) throws RepositoryException {
        return JcrUtils.getChildNodes(parent);
    }
}
