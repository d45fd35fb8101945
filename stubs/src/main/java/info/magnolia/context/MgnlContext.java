/*
 * Keeps attributes and sessions in static maps shared by every caller and thread, whereas Magnolia
 * keeps them in the current thread's context.
 */
package info.magnolia.context;

import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import javax.jcr.RepositoryException;
import javax.jcr.Session;
import javax.jcr.SimpleCredentials;

import org.apache.jackrabbit.commons.cnd.CndImporter;
import org.apache.jackrabbit.oak.jcr.Jcr;

/**
 * Stand-in for Magnolia's MgnlContext: context attributes, and one in-memory Oak repository per
 * workspace, made on first use with Magnolia's node types registered.
 */
public final class MgnlContext {

    private static final Map<String, Object> attributes = new HashMap<>();
    private static final Map<String, Session> sessions = new HashMap<>();

    public static void setAttribute(String name, Object value) {
        attributes.put(name, value);
    }

    public static Object getAttribute(String name) {
        return attributes.get(name);
    }

    public static Session getJCRSession(String workspace) throws RepositoryException {
        Session session = sessions.get(workspace);
        if (session == null) {
            session = new Jcr().createRepository().login(new SimpleCredentials("admin", "admin".toCharArray()));
            try {
                CndImporter.registerNodeTypes(new InputStreamReader(MgnlContext.class.getResourceAsStream("/mgnl-nodetypes/magnolia-nodetypes.cnd"), "UTF-8"), session);
            } catch (Exception e) {
                throw new RepositoryException(e);
            }
            sessions.put(workspace, session);
        }
        return session;
    }
}
