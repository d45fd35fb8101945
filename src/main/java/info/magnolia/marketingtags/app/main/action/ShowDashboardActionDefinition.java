package info.magnolia.marketingtags.app.main.action;

import info.magnolia.ui.api.action.ConfiguredActionDefinition;

/**
 * Definition of the show dashboard action, implemented by {@link ShowDashboardAction}.
 */
public class ShowDashboardActionDefinition extends ConfiguredActionDefinition {

    public ShowDashboardActionDefinition() {
        setImplementationClass(ShowDashboardAction.class);
    }
}
