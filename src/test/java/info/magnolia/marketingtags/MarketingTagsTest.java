/*
 * Checks each feature of the module through the helpers of MarketingTagsExample, so all tests
 * share its static repositories, notifications, location controller and chooser fields. start
 * builds the area configuration, loads the module and installs once before any test runs. Nothing
 * is reset between tests, so each one creates its tags and pages under names no other test uses.
 */
package info.magnolia.marketingtags;

import static info.magnolia.marketingtags.MarketingTagsExample.*;
import static org.junit.Assert.*;

import info.magnolia.context.MgnlContext;
import info.magnolia.license.License;
import info.magnolia.marketingtags.app.dashboard.DashboardSubApp;
import info.magnolia.ui.vaadin.integration.jcr.JcrNewNodeAdapter;
import info.magnolia.ui.vaadin.integration.jcr.JcrNodeAdapter;

import javax.jcr.Node;

import org.junit.BeforeClass;
import org.junit.Test;

import com.vaadin.server.ExternalResource;
import com.vaadin.ui.BrowserFrame;
import com.vaadin.v7.ui.Field;

/**
 * The module's features, run as {@link MarketingTagsExample} runs them for the host.
 */
public class MarketingTagsTest {

    /**
     * startModule must come before install, which reads the version handler class from the
     * descriptor startModule parses.
     */
    @BeforeClass
    public static void start() throws Exception {
        makeConfig();
        startModule();
        install();
    }

    @Test
    public void checkLicenseAnswersStatusZeroWithTheLicence() throws Exception {
        License license = new License();
        assertSame(license, startModule().checkLicense(license).getLicense());
        // Each startModule call gives a new module instance; a status of 0 is expected here.
        assertEquals(0, startModule().checkLicense(license).getStatus());
    }

    @Test
    public void installReplacesTheStkDefaultsOnlyWhereTheyStand() throws Exception {
        // makeConfig restores the three areas, then the second is removed to show install does not
        // recreate it.
        makeConfig();
        MgnlContext.getJCRSession("config").getNode(AREAS[1]).remove();
        // Two runs must leave the same result, so the install is repeatable.
        for (int run = 0; run < 2; run++) {
            install();
            assertEquals("info.magnolia.marketingtags.model.ScriptsAreaModel", value("config", AREAS[0] + "/modelClass"));
            assertEquals("com.example.CustomScriptAreaModel", value("config", AREAS[2] + "/modelClass"));
            assertEquals("/templates/scriptsArea.ftl", value("config", AREAS[2] + "/templateScript"));
            assertFalse(MgnlContext.getJCRSession("config").nodeExists(AREAS[1]));
        }
    }

    @Test
    public void pageLinksOfANewTagAreAddedChosenDeletedAndSaved() throws Exception {
        // chosenId is the identifier of a page node, so choosing it should fill in that page's
        // path.
        chosenId = node("website", "/links/page", "mgnl:page").getIdentifier();
        JcrNodeAdapter tag = new JcrNewNodeAdapter(node("marketing-tags", "/", null), "mgnl:marketing-tag");
        tag.setNodeName("links");
        Field<?> field = pageLinkField(tag);
        for (int i = 0; i < 3; i++) {
            click(field, -1, 0);
        }
        set(field, 0, 1, "/typed");
        click(field, 1, 2);
        // The second row had no path yet, so the chooser opens in the pages app at the root.
        assertEquals("pages at /", chooserOpenedAt);
        set(field, 1, 0, true);
        click(field, 2, 3);
        // The third row is deleted before saving, so the reopened field shows only the first two
        // rows, in order.
        assertEquals("[[ ] /typed, [x] /links/page]", rows(pageLinkField(new JcrNodeAdapter(tag.applyChanges()))).toString());
    }

    @Test
    public void storedPageLinksTakeTheLowestFreeNameAndAreDeletedOnSave() throws Exception {
        // Moving entry "2" to "3" leaves the names "0", "1" and "3", with a gap at "2".
        Node stored = tag("stored", "headerScripts", "", false, false, "/a", "/b", "/c");
        stored.getSession().move("/stored/pageLink/2", "/stored/pageLink/3");
        JcrNodeAdapter item = new JcrNodeAdapter(stored);
        Field<?> field = pageLinkField(item);
        // The new row takes "2", the lowest free name.
        click(field, -1, 0);
        assertNotNull(item.getChild("pageLink").getChild("2"));
        chosenId = "unknown";
        click(field, 0, 2);
        // Choosing an unknown id clears row 0's path and deleting row 1 removes node "1"; the
        // asserts below show the empty new row saved as "/" under "2".
        click(field, 1, 3);
        item.applyChanges();
        assertEquals("/ /c", value("marketing-tags", "/stored/pageLink/2/path") + " " + value("marketing-tags", "/stored/pageLink/3/path"));
        assertFalse(stored.hasNode("pageLink/1") || stored.hasProperty("pageLink/0/path"));
    }

    @Test
    public void showDashboardOpensTheTagsDashboardInTheSubApp() throws Exception {
        showDashboard(tag("board", "headerScripts", "https://example.com/board", false, false)).execute();
        // The location reads app, sub-app and the tag's name as "app:subApp;parameter".
        assertEquals("marketing-tags:dashboard;board", locations.getWhere().toString());
        BrowserFrame frame = (BrowserFrame) new DashboardSubApp().start(locations.getWhere()).asVaadinComponent();
        assertEquals("https://example.com/board board", ((ExternalResource) frame.getSource()).getURL() + " " + frame.getCaption());
    }

    @Test
    public void showDashboardWithABlankUrlWarnsAndGoesNowhere() throws Exception {
        Object before = locations.getWhere();
        showDashboard(tag("blank", "headerScripts", " ", false, false)).execute();
        assertEquals("WARNING This tag has no dashboard URL.", notifications.get(notifications.size() - 1));
        // The location is the very same object as before, so no move took place.
        assertSame(before, locations.getWhere());
    }

    @Test
    public void headerScriptsWriteTheTagsLinkedToThePageThatAreActiveThere() throws Exception {
        // "shop" is active only on public instances; "shopSubPages" is active on author and covers
        // pages below "/shop/sub"; "footer" belongs to another area and must never appear here.
        tag("shop", "headerScripts", "", false, false, "/shop");
        tag("shopSubPages", "headerScripts", "", true, true, "/shop/sub");
        tag("footer", "footerScripts", "", true, true, "/shop");
        for (String page : new String[] {"/shop", "/shop/sub/deep", "/shop/subway"}) {
            node("website", page + "/headerScripts", "mgnl:contentNode");
        }
        assertEquals("<script>shop</script>", render("/shop/headerScripts", false));
        assertEquals("<script>shopSubPages</script>", render("/shop/sub/deep/headerScripts", false));
        // "/shop/subway" is not below "/shop/sub/", and "shop" links "/shop" without subpages.
        assertEquals("", render("/shop/subway/headerScripts", false));
        // On author, "shop" is not active, so nothing is written.
        assertEquals("", render("/shop/headerScripts", true));
        assertEquals("<script>shopSubPages</script>", render("/shop/sub/deep/headerScripts", true));
    }
}
