package info.magnolia.marketingtags.setup;

import info.magnolia.module.DefaultModuleVersionHandler;
import info.magnolia.module.InstallContext;
import info.magnolia.module.delta.Task;

import java.util.List;

/**
 * Version handler of the Marketing Tags module: points the STK script areas at the marketing tags
 * model and script.
 */
public class MarketingTagsModuleVersionHandler extends DefaultModuleVersionHandler {

    @Override
    protected List<Task> getExtraInstallTasks(InstallContext installContext) {
        List<Task> tasks = super.getExtraInstallTasks(installContext);
        tasks.add(new ReplaceDefaultSTKAreaScriptsTask());
        return tasks;
    }
}
