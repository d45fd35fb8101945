package info.magnolia.objectfactory;

/**
 * Stand-in for Magnolia's ComponentProvider, handed in by the host: answers the component of a type.
 */
public interface ComponentProvider {

    <T> T getComponent(Class<T> type);
}
