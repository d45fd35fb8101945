package info.magnolia.marketingtags.app.dashboard;

import info.magnolia.context.MgnlContext;
import info.magnolia.ui.api.app.SubApp;
import info.magnolia.ui.api.location.Location;
import info.magnolia.ui.api.view.View;

import com.vaadin.server.ExternalResource;
import com.vaadin.ui.BrowserFrame;

/**
 * Dashboard sub-app of the marketing tags app: shows the dashboard URL that
 * {@link info.magnolia.marketingtags.app.main.action.ShowDashboardAction} passed, captioned with
 * the tag's name.
 */
public class DashboardSubApp implements SubApp {

    @Override
    public View start(Location location) {
        BrowserFrame frame = new BrowserFrame((String) MgnlContext.getAttribute("dashboardName"),
                new ExternalResource((String) MgnlContext.getAttribute("dashboardUrl")));
        return () -> frame;
    }
}
