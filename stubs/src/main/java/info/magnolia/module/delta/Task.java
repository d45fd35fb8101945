package info.magnolia.module.delta;

import info.magnolia.module.InstallContext;

/**
 * Stand-in for Magnolia's Task: one step of a module's install.
 */
public interface Task {

    void execute(InstallContext installContext) throws TaskExecutionException;
}
