package info.magnolia.ui.api.app;

/**
 * Stand-in for Magnolia's SubAppContext, handed in by the host: the sub-app an action runs in.
 */
public interface SubAppContext {
}
