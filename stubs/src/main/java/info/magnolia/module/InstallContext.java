package info.magnolia.module;

import javax.jcr.RepositoryException;
import javax.jcr.Session;

/**
 * Stand-in for Magnolia's InstallContext, handed in by the host to install tasks.
 */
public interface InstallContext {

    Session getJCRSession(String workspace) throws RepositoryException;
}
