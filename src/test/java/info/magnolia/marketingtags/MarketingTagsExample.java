/*
 * Runs the module inside a minimal host built on in-memory repositories and prints what the module
 * answers at each step. main seeds the area configuration, loads the module from its descriptor
 * and installs it twice, then drives the page link field and the dashboard action as an editor
 * would, and finally renders the header scripts area for three pages on a public and then an
 * author instance. The static helpers are shared with MarketingTagsTest; startModule must run
 * before install, because install reads the version handler class from the descriptor that
 * startModule parses. The static fields carry state between the helpers and the lambdas handed to
 * the module.
 */
package info.magnolia.marketingtags;

import static info.magnolia.marketingtags.app.TagsNodeTypes.Tag.*;

import info.magnolia.cms.beans.config.ServerConfiguration;
import info.magnolia.context.MgnlContext;
import info.magnolia.i18nsystem.SimpleTranslator;
import info.magnolia.jcr.util.ContentMap;
import info.magnolia.jcr.util.NodeTypes;
import info.magnolia.license.EnterpriseLicensedModule;
import info.magnolia.license.License;
import info.magnolia.marketingtags.app.dashboard.DashboardSubApp;
import info.magnolia.marketingtags.app.field.definition.PageLinkFieldDefinition;
import info.magnolia.marketingtags.app.field.factory.PageLinkFieldFactory;
import info.magnolia.marketingtags.app.main.action.ShowDashboardActionDefinition;
import info.magnolia.module.DefaultModuleVersionHandler;
import info.magnolia.module.delta.AbstractTask;
import info.magnolia.module.delta.Task;
import info.magnolia.objectfactory.ComponentProvider;
import info.magnolia.rendering.model.RenderingModelImpl;
import info.magnolia.rendering.template.AreaDefinition;
import info.magnolia.ui.api.action.AbstractAction;
import info.magnolia.ui.api.location.LocationController;
import info.magnolia.ui.api.shell.Shell;
import info.magnolia.ui.vaadin.integration.NullItem;
import info.magnolia.ui.vaadin.integration.contentconnector.ContentConnector;
import info.magnolia.ui.vaadin.integration.jcr.JcrNewNodeAdapter;
import info.magnolia.ui.vaadin.integration.jcr.JcrNodeAdapter;

import java.io.InputStreamReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.jcr.Node;
import javax.jcr.RepositoryException;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.lang3.StringUtils;
import org.apache.jackrabbit.commons.JcrUtils;
import org.apache.jackrabbit.commons.cnd.CndImporter;
import org.w3c.dom.Document;

import com.vaadin.server.ExternalResource;
import com.vaadin.ui.AbstractOrderedLayout;
import com.vaadin.ui.BrowserFrame;
import com.vaadin.ui.Button;
import com.vaadin.ui.Component;
import com.vaadin.ui.HasComponents;
import com.vaadin.v7.data.util.ObjectProperty;
import com.vaadin.v7.ui.Field;

import freemarker.template.Configuration;

/**
 * Does the host's part for each feature of the module and prints what the module answers.
 */
public class MarketingTagsExample {

    /**
     * makeConfig gives the first two areas the default STK model and the third a custom one, so
     * the printout shows which areas the install tasks change.
     */
    static final String[] AREAS = {
            "/modules/standard-templating-kit/config/site/templates/prototype/areas/headerScripts",
            "/modules/multisite/config/sites/default/templates/prototype/areas/headerScripts",
            "/modules/site/config/site/templates/prototype/areas/headerScripts"};
    /**
     * Receives "type message" from the shell lambda in showDashboard, in the order warnings are
     * raised.
     */
    static final List<String> notifications = new ArrayList<>();
    /**
     * One controller shared by every action built here, so the location a dashboard action moves
     * to can be read afterwards.
     */
    static final LocationController locations = new LocationController();
    /**
     * The item id the chooser lambda hands back; set it before clicking a row's select button.
     */
    static Object chosenId;
    /**
     * Records the app and the selected path the chooser was opened with.
     */
    static String chooserOpenedAt;
    /**
     * Parsed module descriptor, set by startModule and read through text.
     */
    private static Document descriptor;

    public static void main(String[] args) throws Exception {
        makeConfig();
        EnterpriseLicensedModule module = startModule();
        print("licence status", module.checkLicense(new License()).getStatus(), "editions", module.getSupportedEditions()[0],
                "demo allowed", module.isDemoAllowed(), "forced check", module.isForceCheck());
        // Runs install twice so the printout shows whether a second run changes the areas again.
        for (int run = 1; run <= 2; run++) {
            for (Task task : install()) {
                print("install run", run, ((AbstractTask) task).getName());
            }
            for (String area : AREAS) {
                print(" ", area, value("config", area + "/modelClass"), value("config", area + "/templateScript"));
            }
        }

        // "/home/about/team" lies below "/home", so these pages separate exact links from subpage
        // links.
        String[] pages = {"/home", "/home/about/team", "/shop"};
        for (String page : pages) {
            node("website", page + "/headerScripts", NodeTypes.ContentNode.NAME);
        }
        // A new, unsaved tag under the workspace root; nothing reaches the repository until
        // applyChanges.
        JcrNodeAdapter tag = new JcrNewNodeAdapter(node("marketing-tags", "/", NAME), NAME);
        tag.setNodeName("analytics");
        String[] properties = {PROPERTY_NAME, "Analytics", PROPERTY_PLACE_TO_PUT, "headerScripts", PROPERTY_CONTENT, "<script>analytics</script>", PROPERTY_DASHBOARD_URL, "https://example.com/"};
        // The array holds name/value pairs, hence the step of two.
        for (int i = 0; i < properties.length; i += 2) {
            tag.addItemProperty(properties[i], new ObjectProperty<>(properties[i + 1]));
        }
        Field<?> field = pageLinkField(tag);
        // Row -1 is the last row, the one holding the add button, so each click appends a row.
        for (int i = 0; i < 3; i++) {
            click(field, -1, 0);
        }
        // In a link row, column 0 is the subpages checkbox, 1 the path, 2 the select button and 3
        // the delete button.
        print("new tag, added three rows:", rows(field), part(field, 0, 0).getCaption(), part(field, 0, 2).getCaption(),
                part(field, 0, 3).getDescription(), part(field, -1, 0).getCaption());
        set(field, 0, 1, "/home");
        // "/home/about" already exists as an intermediate page of "/home/about/team", and
        // getOrCreateByPath returns it unchanged.
        chosenId = node("website", "/home/about", null).getIdentifier();
        // The select button on row 2 calls the chooser lambda, which answers at once with
        // chosenId, so the row should take the path of "/home/about".
        click(field, 1, 2);
        set(field, 1, 0, true);
        click(field, 2, 3);
        print("chooser opened:", chooserOpenedAt, "; typed, chose, ticked, deleted row 3:", rows(field));
        // Writes the adapter's rows as pageLink child nodes and returns the stored tag node.
        Node stored = tag.applyChanges();
        for (Node entry : JcrUtils.getChildNodes(stored.getNode(PAGE_LINK_NODE_NAME))) {
            print("saved", entry.getPath(), new ContentMap(entry).get("path"), "insertInSubPages", new ContentMap(entry).get("insertInSubPages"));
        }
        // A fresh field on the stored node shows what is read back from the repository.
        field = pageLinkField(new JcrNodeAdapter(stored));
        // Not a node identifier, so the connector's lookup fails and it answers a NullItem.
        chosenId = "unknown";
        click(field, 1, 2);
        print("reopened, chose an unknown page on row 2:", rows(field));

        showDashboard(stored).execute();
        print("show dashboard:", locations.getWhere(), MgnlContext.getAttribute("dashboardUrl"), MgnlContext.getAttribute("dashboardName"));
        // The sub-app reads the URL and name from the context attributes the action set, not from
        // the location it is given.
        BrowserFrame frame = (BrowserFrame) new DashboardSubApp().start(locations.getWhere()).asVaadinComponent();
        print("dashboard frame:", ((ExternalResource) frame.getSource()).getURL(), frame.getCaption());
        // The dashboard URL is a single space, to show how a blank URL is handled.
        showDashboard(tag("chat", "headerScripts", " ", true, false, "/home")).execute();
        print("blank URL:", notifications, locations.getWhere());

        for (boolean author : new boolean[] {false, true}) {
            for (String page : pages) {
                print(author ? "author" : "public", page, render(page + "/headerScripts", author));
            }
        }
    }

    /**
     * StringUtils.join writes a null part as an empty string.
     */
    static void print(Object... parts) {
        System.out.println(StringUtils.join(parts, ' '));
    }

    /**
     * The reference comparison works because the loop variable is the very element of AREAS.
     */
    static void makeConfig() throws RepositoryException {
        for (String area : AREAS) {
            Node node = node("config", area, NodeTypes.ContentNode.NAME);
            node.setProperty("modelClass", area == AREAS[2] ? "com.example.CustomScriptAreaModel" : "info.magnolia.module.templatingkit.templates.areas.DefaultScriptAreaModel");
            node.setProperty("templateScript", "/templating-kit/pages/global/scriptsArea.ftl");
            node.getSession().save();
        }
    }

    /**
     * Intermediate nodes are created as pages and the last one with the given type, or the default
     * type when type is null; an existing node is returned whatever its type, and the session is
     * saved.
     */
    static Node node(String workspace, String path, String type) throws RepositoryException {
        return JcrUtils.getOrCreateByPath(path, NodeTypes.Page.NAME, type, MgnlContext.getJCRSession(workspace), true);
    }

    static String value(String workspace, String path) throws RepositoryException {
        return MgnlContext.getJCRSession(workspace).getProperty(path).getString();
    }

    /**
     * Every path gets the same subpages flag, in entries named "0", "1" and so on; with no paths
     * no pageLink node is made.
     */
    static Node tag(String name, String placeToPut, String dashboardUrl, boolean activeAuthor, boolean inSubPages, String... paths) throws RepositoryException {
        Node tag = node("marketing-tags", "/" + name, NAME);
        tag.setProperty(PROPERTY_NAME, name);
        tag.setProperty(PROPERTY_PLACE_TO_PUT, placeToPut);
        tag.setProperty(PROPERTY_CONTENT, "<script>" + name + "</script>");
        tag.setProperty(PROPERTY_DASHBOARD_URL, dashboardUrl);
        tag.setProperty(PROPERTY_ACTIVE_ON_AUTHOR, activeAuthor);
        for (int i = 0; i < paths.length; i++) {
            Node entry = JcrUtils.getOrAddNode(tag, PAGE_LINK_NODE_NAME).addNode(String.valueOf(i));
            entry.setProperty("path", paths[i]);
            entry.setProperty("insertInSubPages", inSubPages);
        }
        tag.getSession().save();
        return tag;
    }

    /**
     * Text of the first element with that tag; an element missing from the descriptor throws
     * NullPointerException.
     */
    private static String text(String element) {
        return descriptor.getElementsByTagName(element).item(0).getTextContent();
    }

    /**
     * Each call parses the descriptor again, registers the node types file it names in the
     * workspace it names, and makes a new module instance by reflection.
     */
    static EnterpriseLicensedModule startModule() throws Exception {
        descriptor = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(MarketingTagsExample.class.getResourceAsStream("/META-INF/magnolia/marketing-tags.xml"));
        CndImporter.registerNodeTypes(new InputStreamReader(MarketingTagsExample.class.getResourceAsStream(text("nodeTypeFile")), "UTF-8"),
                MgnlContext.getJCRSession(text("workspace")));
        return (EnterpriseLicensedModule) Class.forName(text("class")).newInstance();
    }

    static List<Task> install() throws Exception {
        // MgnlContext::getJCRSession serves as the InstallContext, whose single method has the
        // same shape.
        List<Task> tasks = ((DefaultModuleVersionHandler) Class.forName(text("versionHandler")).newInstance()).getInstallTasks(MgnlContext::getJCRSession);
        for (Task task : tasks) {
            task.execute(MgnlContext::getJCRSession);
        }
        MgnlContext.getJCRSession("config").save();
        return tasks;
    }

    static Field<?> pageLinkField(JcrNodeAdapter tag) {
        // Maps an item id to a website node adapter; any lookup failure gives a NullItem instead
        // of an exception.
        ContentConnector connector = id -> {
            try {
                return new JcrNodeAdapter(MgnlContext.getJCRSession("website").getNodeByIdentifier((String) id));
            } catch (RepositoryException e) {
                return new NullItem();
            }
        };
        // The chooser opens no dialog: it records its arguments and calls back at once with
        // "commit" and chosenId.
        return new PageLinkFieldFactory(new PageLinkFieldDefinition(), (app, ui, selected, callback) -> {
            chooserOpenedAt = app + " at " + selected;
            callback.onItemChosen("commit", chosenId);
        }, tag, null, translator(), new ComponentProvider() {
            @Override
            public <T> T getComponent(Class<T> type) {
                return type.cast(connector);
            }
        }).createField();
    }

    static SimpleTranslator translator() {
        return new SimpleTranslator("mgnl-i18n.marketing-tags-messages");
    }

    /**
     * A negative row counts from the end, so -1 is the last row.
     */
    static Component part(Field<?> field, int row, int column) {
        AbstractOrderedLayout rows = rowsLayout(field);
        return ((AbstractOrderedLayout) rows.getComponent(row < 0 ? rows.getComponentCount() + row : row)).getComponent(column);
    }

    private static AbstractOrderedLayout rowsLayout(Field<?> field) {
        // Takes the field's first child layout, whose first component holds the rows.
        return (AbstractOrderedLayout) ((AbstractOrderedLayout) ((HasComponents) field).iterator().next()).getComponent(0);
    }

    static void click(Field<?> field, int row, int column) {
        ((Button) part(field, row, column)).click();
    }

    static void set(Field<?> field, int row, int column, Object value) {
        ((Field<Object>) part(field, row, column)).setValue(value);
    }

    static List<String> rows(Field<?> field) {
        List<String> rows = new ArrayList<>();
        // The last component of the rows layout is the add-button row, so it is left out; each row
        // prints as "[x] path" or "[ ] path".
        while (rows.size() < rowsLayout(field).getComponentCount() - 1) {
            rows.add((Boolean.TRUE.equals(((Field<?>) part(field, rows.size(), 0)).getValue()) ? "[x] " : "[ ] ") + ((Field<?>) part(field, rows.size(), 1)).getValue());
        }
        return rows;
    }

    static AbstractAction<?> showDashboard(Node tag) throws Exception {
        ShowDashboardActionDefinition definition = new ShowDashboardActionDefinition();
        Shell shell = (type, timeout, message) -> notifications.add(type + " " + message);
        // Takes the first public constructor, so the arguments must follow its order: definition,
        // a null slot, shell, location controller, item, translator.
        return (AbstractAction<?>) definition.getImplementationClass().getConstructors()[0].newInstance(definition, null, shell, locations, new JcrNodeAdapter(tag), translator());
    }

    static String render(String path, boolean author) throws Exception {
        ServerConfiguration server = new ServerConfiguration();
        server.setAdmin(author);
        // The model class comes from the first area's configuration, so rendering uses
        // ScriptsAreaModel only after install has set it there.
        Object model = Class.forName(value("config", AREAS[0] + "/modelClass"))
                .getConstructor(Node.class, AreaDefinition.class, RenderingModelImpl.class, ServerConfiguration.class)
                .newInstance(MgnlContext.getJCRSession("website").getNode(path), (AreaDefinition) () -> "headerScripts", null, server);
        // Templates load from the classpath root, at the path held in the area's templateScript.
        Configuration freemarker = new Configuration(Configuration.VERSION_2_3_34);
        freemarker.setClassForTemplateLoading(MarketingTagsExample.class, "/");
        freemarker.setTagSyntax(Configuration.AUTO_DETECT_TAG_SYNTAX);
        StringWriter out = new StringWriter();
        freemarker.getTemplate(value("config", AREAS[0] + "/templateScript")).process(Collections.singletonMap("model", model), out);
        return out.toString().trim();
    }
}
