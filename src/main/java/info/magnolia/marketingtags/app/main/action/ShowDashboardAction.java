/*
 * Reads the dashboard URL and name from the selected tag node. When the URL is blank it shows a
 * warning and stops. Otherwise it stores both values as context attributes and navigates to the
 * "dashboard" sub-app, using the tag name as the location parameter. The attributes are set before
 * goTo, so whatever handles that location can read them from the context.
 */
package info.magnolia.marketingtags.app.main.action;

import info.magnolia.context.MgnlContext;
import info.magnolia.i18nsystem.SimpleTranslator;
import info.magnolia.jcr.util.ContentMap;
import info.magnolia.marketingtags.MarketingTagsModule;
import info.magnolia.marketingtags.app.TagsNodeTypes;
import info.magnolia.ui.api.action.AbstractAction;
import info.magnolia.ui.api.action.ActionExecutionException;
import info.magnolia.ui.api.app.SubAppContext;
import info.magnolia.ui.api.location.LocationController;
import info.magnolia.ui.api.shell.Shell;
import info.magnolia.ui.contentapp.browser.BrowserLocation;
import info.magnolia.ui.vaadin.integration.jcr.JcrItemAdapter;
import info.magnolia.ui.vaadin.overlay.MessageStyleTypeEnum;

import javax.inject.Inject;
import javax.jcr.Node;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ShowDashboardAction extends AbstractAction<ShowDashboardActionDefinition> {

    private Shell shell;
    private LocationController controller;
    private JcrItemAdapter itemAdapter;
    private SimpleTranslator i18n;

    private static final Logger log = LoggerFactory.getLogger(ShowDashboardAction.class);

    @Inject
    public ShowDashboardAction(ShowDashboardActionDefinition definition, SubAppContext context, Shell shell, LocationController controller, JcrItemAdapter itemAdapter, SimpleTranslator i18n) {
        super(definition);
        this.shell = shell;
        this.controller = controller;
        this.itemAdapter = itemAdapter;
        this.i18n = i18n;
    }

    @Override
    public void execute() throws ActionExecutionException {
        // The cast assumes the selected item is a node.
        ContentMap cm = new ContentMap((Node)this.itemAdapter.getJcrItem());
        // The String casts assume both properties hold string values.
        String dashboard = (String) cm.get(TagsNodeTypes.Tag.PROPERTY_DASHBOARD_URL);
        String name = (String) cm.get(TagsNodeTypes.Tag.PROPERTY_NAME);
        // The location is built before the check but used only when a URL is present.
        BrowserLocation location = new BrowserLocation(MarketingTagsModule.WORKSPACE, "dashboard", name);

        // isBlank covers null, empty and whitespace-only values, so all three show the warning and
        // skip navigation.
        if(StringUtils.isBlank(dashboard)) {
            shell.openNotification(MessageStyleTypeEnum.WARNING, true, i18n.translate("marketing-tags.dashboard.url.message"));
            return;
        }
        // Must run before goTo so both values are already in the context when navigation happens.
        MgnlContext.setAttribute("dashboardUrl", dashboard);
        MgnlContext.setAttribute("dashboardName", name);
        log.debug((String) cm.get(TagsNodeTypes.Tag.PROPERTY_DASHBOARD_URL));
        this.controller.goTo(location);
    }
}
