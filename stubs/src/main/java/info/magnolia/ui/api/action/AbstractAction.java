package info.magnolia.ui.api.action;

/**
 * Stand-in for Magnolia's AbstractAction: an admin UI action made from its definition.
 */
public abstract class AbstractAction<D extends ConfiguredActionDefinition> {

    protected final D definition;

    protected AbstractAction(D definition) {
        this.definition = definition;
    }

    public abstract void execute() throws ActionExecutionException;
}
