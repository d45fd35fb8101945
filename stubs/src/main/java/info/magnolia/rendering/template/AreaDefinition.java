package info.magnolia.rendering.template;

/**
 * Stand-in for Magnolia's AreaDefinition: the definition of a page area.
 */
public interface AreaDefinition {

    String getName();
}
