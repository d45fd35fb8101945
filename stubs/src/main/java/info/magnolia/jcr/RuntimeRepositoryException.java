package info.magnolia.jcr;

import javax.jcr.RepositoryException;

/**
 * Stand-in for Magnolia's RuntimeRepositoryException: an unchecked wrapper of a RepositoryException.
 */
public class RuntimeRepositoryException extends RuntimeException {

    public RuntimeRepositoryException(RepositoryException cause) {
        super(cause);
    }
}
