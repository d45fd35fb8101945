package info.magnolia.marketingtags.setup;

import info.magnolia.module.InstallContext;
import info.magnolia.module.delta.AbstractTask;
import info.magnolia.module.delta.PropertyValueDelegateTask;
import info.magnolia.module.delta.SetPropertyTask;
import info.magnolia.module.delta.TaskExecutionException;

/**
 * Replaces the default STK script area model class with the marketing tags area model and the ftl script.
 */
public class ReplaceDefaultSTKAreaScriptsTask extends AbstractTask {

    /**
     * The three paths differ only in the module root and all end in the headerScripts area. Each
     * one gets the same two checks below, so a new location needs both a model-class check and a
     * script check.
     */
    protected static final String MULTISITE_AREAS_PROTOTYPE = "/modules/multisite/config/sites/default/templates/prototype/areas/headerScripts";
    protected static final String STK_AREAS_PROTOTYPE = "/modules/standard-templating-kit/config/site/templates/prototype/areas/headerScripts";
    protected static final String SITE_AREAS_PROTOTYPE = "/modules/site/config/site/templates/prototype/areas/headerScripts";

    public ReplaceDefaultSTKAreaScriptsTask() {
        // The task name and description passed to AbstractTask.
        super("Replace the default STK script area model class and ftl in both STK and multisite", "Replaces the default STK script area model class with the marketing tags area model and the ftl script.");
    }

    /**
     * Six independent checks, one per path and property. The model class and the script are tested
     * separately, so a site that customised only one of them still gets the other replaced.
     */
    @Override
    public void execute(InstallContext installContext) throws TaskExecutionException {

        // ------------------
        // STK prototype
        // ------------------

        // If the modelClass is still the default class, override it with our ScriptsAreaModel
        PropertyValueDelegateTask deleg1 = new PropertyValueDelegateTask(
                "", "",
                "config",
                STK_AREAS_PROTOTYPE,
                "modelClass",
                "info.magnolia.module.templatingkit.templates.areas.DefaultScriptAreaModel",
                true, new SetPropertyTask("config", STK_AREAS_PROTOTYPE, "modelClass", "info.magnolia.marketingtags.model.ScriptsAreaModel")
        );
        // Each delegate is executed directly inside this task rather than registered as a separate
        // task. No two of them touch the same path and property, so their order does not matter.
        deleg1.execute(installContext);


        // If the ftl is still the default ftl, override it with the marketing tags ftl
        PropertyValueDelegateTask deleg2 = new PropertyValueDelegateTask(
                "", "",
                "config",
                STK_AREAS_PROTOTYPE,
                "templateScript",
                "/templating-kit/pages/global/scriptsArea.ftl",
                true, new SetPropertyTask("config", STK_AREAS_PROTOTYPE, "templateScript", "/templates/scriptsArea.ftl")
        );
        // The expected value must match the stock script path exactly. Any other value, including
        // one already set to the marketing tags script, leaves the property unchanged, so running
        // this again changes nothing.
        deleg2.execute(installContext);

        // ------------------
        // Multisite default site
        // ------------------

        // If the modelClass is still the default class, override it with our ScriptsAreaModel
        PropertyValueDelegateTask deleg3 = new PropertyValueDelegateTask(
                "", "",
                "config",
                MULTISITE_AREAS_PROTOTYPE,
                "modelClass",
                "info.magnolia.module.templatingkit.templates.areas.DefaultScriptAreaModel",
                true, new SetPropertyTask("config", MULTISITE_AREAS_PROTOTYPE, "modelClass", "info.magnolia.marketingtags.model.ScriptsAreaModel")
        );
        deleg3.execute(installContext);


        // If the ftl is still the default ftl, override it with the marketing tags ftl
        PropertyValueDelegateTask deleg4 = new PropertyValueDelegateTask(
                "", "",
                "config",
                MULTISITE_AREAS_PROTOTYPE,
                "templateScript",
                "/templating-kit/pages/global/scriptsArea.ftl",
                true, new SetPropertyTask("config", MULTISITE_AREAS_PROTOTYPE, "templateScript", "/templates/scriptsArea.ftl")
        );
        deleg4.execute(installContext);


        // ------------------
        // Site module prototype
        // ------------------

        // If the modelClass is still the default class, override it with our ScriptsAreaModel
        PropertyValueDelegateTask deleg5 = new PropertyValueDelegateTask(
                "", "",
                "config",
                SITE_AREAS_PROTOTYPE,
                "modelClass",
                "info.magnolia.module.templatingkit.templates.areas.DefaultScriptAreaModel",
                true, new SetPropertyTask("config", SITE_AREAS_PROTOTYPE, "modelClass", "info.magnolia.marketingtags.model.ScriptsAreaModel")
        );
        deleg5.execute(installContext);


        // If the ftl is still the default ftl, override it with the marketing tags ftl
        PropertyValueDelegateTask deleg6 = new PropertyValueDelegateTask(
                "", "",
                "config",
                SITE_AREAS_PROTOTYPE,
                "templateScript",
                "/templating-kit/pages/global/scriptsArea.ftl",
                true, new SetPropertyTask("config", SITE_AREAS_PROTOTYPE, "templateScript", "/templates/scriptsArea.ftl")
        );
        deleg6.execute(installContext);

    }

}
