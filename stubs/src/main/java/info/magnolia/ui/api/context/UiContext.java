package info.magnolia.ui.api.context;

/**
 * Stand-in for Magnolia's UiContext, handed in by the host: where a dialog opens.
 */
public interface UiContext {
}
