package info.magnolia.module.delta;

import info.magnolia.module.InstallContext;

import javax.jcr.RepositoryException;

/**
 * Stand-in for Magnolia's SetPropertyTask: sets a property of the node at a path.
 */
public class SetPropertyTask extends AbstractTask {

    private final String workspace;
    private final String path;
    private final String property;
    private final String value;

    public SetPropertyTask(String workspace, String path, String property, String value) {
        super("Set property", path + "/" + property);
        this.workspace = workspace;
        this.path = path;
        this.property = property;
        this.value = value;
    }

    @Override
    public void execute(InstallContext installContext) throws TaskExecutionException {
        try {
            installContext.getJCRSession(workspace).getNode(path).setProperty(property, value);
        } catch (RepositoryException e) {
            throw new TaskExecutionException("Could not set " + path + "/" + property, e);
        }
    }
}
