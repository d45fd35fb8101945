package info.magnolia.jcr.util;

/**
 * Stand-in for Magnolia's NodeTypes: the names of the node types that the module uses.
 */
public final class NodeTypes {

    /**
     * A node below a page.
     */
    public static final class ContentNode {
        public static final String NAME = "mgnl:contentNode";
    }

    /**
     * A page of the website.
     */
    public static final class Page {
        public static final String NAME = "mgnl:page";
    }
}
