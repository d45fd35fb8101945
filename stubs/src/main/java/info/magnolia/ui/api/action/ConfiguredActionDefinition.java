package info.magnolia.ui.api.action;

/**
 * Stand-in for Magnolia's ConfiguredActionDefinition: names the class that the host makes for an
 * action.
 */
public class ConfiguredActionDefinition {

    private Class<?> implementationClass;

    public Class<?> getImplementationClass() {
        return implementationClass;
    }

    public void setImplementationClass(Class<?> implementationClass) {
        this.implementationClass = implementationClass;
    }
}
