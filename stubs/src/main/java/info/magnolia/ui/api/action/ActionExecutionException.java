package info.magnolia.ui.api.action;

/**
 * Stand-in for Magnolia's ActionExecutionException: an action that failed.
 */
public class ActionExecutionException extends Exception {
}
