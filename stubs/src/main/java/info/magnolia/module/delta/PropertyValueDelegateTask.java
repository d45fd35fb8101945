/*
 * Ignores propertyMustExist here, so a missing property silently skips the task, whereas
 * Magnolia's task reports it when that flag is true.
 */
package info.magnolia.module.delta;

import info.magnolia.module.InstallContext;

import javax.jcr.RepositoryException;
import javax.jcr.Session;

/**
 * Stand-in for Magnolia's PropertyValueDelegateTask: runs a task only when a property holds the
 * expected value.
 */
public class PropertyValueDelegateTask extends AbstractTask {

    private final String workspace;
    private final String propertyPath;
    private final String expectedValue;
    private final Task ifTrue;

    public PropertyValueDelegateTask(String name, String description, String workspace, String path, String property, String expectedValue, boolean propertyMustExist, Task ifTrue) {
        super(name, description);
        this.workspace = workspace;
        this.propertyPath = path + "/" + property;
        this.expectedValue = expectedValue;
        this.ifTrue = ifTrue;
    }

    @Override
    public void execute(InstallContext installContext) throws TaskExecutionException {
        try {
            Session session = installContext.getJCRSession(workspace);
            if (session.propertyExists(propertyPath) && expectedValue.equals(session.getProperty(propertyPath).getString())) {
                ifTrue.execute(installContext);
            }
        } catch (RepositoryException e) {
            throw new TaskExecutionException("Could not read " + propertyPath, e);
        }
    }
}
