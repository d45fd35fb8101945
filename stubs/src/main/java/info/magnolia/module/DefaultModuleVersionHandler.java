package info.magnolia.module;

import info.magnolia.module.delta.Task;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Magnolia's DefaultModuleVersionHandler: the install tasks that the host runs for a
 * module, a subclass adding its own.
 */
public class DefaultModuleVersionHandler {

    public List<Task> getInstallTasks(InstallContext installContext) {
        return getExtraInstallTasks(installContext);
    }

    protected List<Task> getExtraInstallTasks(InstallContext installContext) {
        return new ArrayList<>();
    }
}
