package info.magnolia.module.delta;

/**
 * Stand-in for Magnolia's TaskExecutionException: an install task that failed.
 */
public class TaskExecutionException extends Exception {

    public TaskExecutionException(String message, Throwable cause) {
        super(message, cause);
    }
}
