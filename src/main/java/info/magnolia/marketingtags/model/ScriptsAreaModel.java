/*
 * Collects the content of the marketing tags that belong in one scripts area of the page being
 * rendered. getTags climbs from the area's node to its page, queries the marketing tags workspace
 * for tags whose place-to-put equals this area definition's name, and keeps a tag only when it is
 * active on this instance and isLinkedTo finds a page link matching the page's path. Each kept tag
 * contributes its content property as one string, in the query's result order.
 */
package info.magnolia.marketingtags.model;

import info.magnolia.cms.beans.config.ServerConfiguration;
import info.magnolia.context.MgnlContext;
import info.magnolia.jcr.util.ContentMap;
import info.magnolia.jcr.util.NodeTypes;
import info.magnolia.jcr.util.NodeUtil;
import info.magnolia.marketingtags.MarketingTagsModule;
import info.magnolia.marketingtags.app.TagsNodeTypes;
import info.magnolia.marketingtags.app.field.factory.PageLinkFieldFactory;
import info.magnolia.rendering.model.RenderingModelImpl;
import info.magnolia.rendering.template.AreaDefinition;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.jcr.Node;
import javax.jcr.NodeIterator;
import javax.jcr.RepositoryException;
import javax.jcr.Session;
import javax.jcr.query.Query;

import org.apache.commons.lang3.StringUtils;

/**
 * Model of the scripts area: the content of each marketing tag that is put in this area of the
 * rendered page.
 */
public class ScriptsAreaModel extends RenderingModelImpl<AreaDefinition> {

    /**
     * Injected with the rendering context; isAdmin true marks an author instance, where a tag
     * renders only if it is flagged active on author.
     */
    private final ServerConfiguration serverConfiguration;

    @Inject
    public ScriptsAreaModel(Node content, AreaDefinition definition, RenderingModelImpl<?> parent, ServerConfiguration serverConfiguration) {
        super(content, definition, parent);
        this.serverConfiguration = serverConfiguration;
    }

    /**
     * Tags whose place is this area, active on this instance and linked to the page.
     */
    public List<String> getTags() throws RepositoryException {
        // Climbs until a node of type mgnl:page is met; if the area has no page ancestor,
        // getParent on the root throws ItemNotFoundException, as JCR requires.
        Node page = content;
        while (!page.isNodeType(NodeTypes.Page.NAME)) {
            page = page.getParent();
        }
        Session session = MgnlContext.getJCRSession(MarketingTagsModule.WORKSPACE);
        // The area name is bound as $placeToPut rather than pasted into the query text, so quotes
        // in a name cannot break the JCR-SQL2 statement.
        Query query = session.getWorkspace().getQueryManager().createQuery(
                "SELECT * FROM [" + TagsNodeTypes.Tag.NAME + "] WHERE [" + TagsNodeTypes.Tag.PROPERTY_PLACE_TO_PUT + "] = $placeToPut", Query.JCR_SQL2);
        query.bindValue("placeToPut", session.getValueFactory().createValue(definition.getName()));
        List<String> tags = new ArrayList<>();
        for (NodeIterator it = query.execute().getNodes(); it.hasNext();) {
            Node tag = it.nextNode();
            // On a public instance every matching tag counts; on an author instance only a boolean
            // true property does, so a missing flag or the string "true" drops the tag.
            boolean active = !serverConfiguration.isAdmin() || Boolean.TRUE.equals(new ContentMap(tag).get(TagsNodeTypes.Tag.PROPERTY_ACTIVE_ON_AUTHOR));
            if (active && isLinkedTo(tag, page.getPath())) {
                tags.add(tag.getProperty(TagsNodeTypes.Tag.PROPERTY_CONTENT).getString());
            }
        }
        return tags;
    }

    /**
     * True when any page link entry names the page exactly or, with its subpages flag set, names
     * an ancestor. Example: link "/shop/sub" with subpages matches "/shop/sub/deep" through the
     * prefix "/shop/sub/", but not "/shop/subway".
     */
    private boolean isLinkedTo(Node tag, String pagePath) throws RepositoryException {
        // A tag without page links is never rendered anywhere.
        if (!tag.hasNode(TagsNodeTypes.Tag.PAGE_LINK_NODE_NAME)) {
            return false;
        }
        for (Node entry : NodeUtil.getNodes(tag.getNode(TagsNodeTypes.Tag.PAGE_LINK_NODE_NAME))) {
            ContentMap link = new ContentMap(entry);
            String path = (String) link.get(PageLinkFieldFactory.PATH_PROPERTY_NAME);
            boolean inSubPages = Boolean.TRUE.equals(link.get(PageLinkFieldFactory.INSERT_IN_SUBPAGES_PROPERTY_NAME));
            // A null path never matches: appendIfMissing keeps it null and startsWith with a null
            // prefix is false.
            if (pagePath.equals(path) || inSubPages && StringUtils.startsWith(pagePath, StringUtils.appendIfMissing(path, "/"))) {
                return true;
            }
        }
        return false;
    }
}
