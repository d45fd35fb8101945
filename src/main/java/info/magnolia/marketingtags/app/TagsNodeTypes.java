/*
 * Holds the node type name and property names of a marketing tag node, so code that reads tag
 * nodes looks up each value under the same key.
 */
package info.magnolia.marketingtags.app;

public class TagsNodeTypes {

    public static class Tag {

        public static final String NAME = "mgnl:marketing-tag";
        public static final String PROPERTY_NAME = "name";
        public static final String PROPERTY_PLACE_TO_PUT = "placeToPut";
        public static final String PROPERTY_CONTENT = "content";
        public static final String PROPERTY_ACTIVE_ON_AUTHOR = "activeAuthor";
        public static final String PROPERTY_DASHBOARD_URL = "dashboardUrl";
        /**
         * Has the same value as PageLinkFieldFactory.PAGE_LINK_NODE_NAME, so both refer to the
         * same child node.
         */
        public static final String PAGE_LINK_NODE_NAME = "pageLink";
    }
}
