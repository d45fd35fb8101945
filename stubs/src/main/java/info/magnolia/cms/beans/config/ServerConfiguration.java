package info.magnolia.cms.beans.config;

/**
 * Stand-in for Magnolia's ServerConfiguration: whether this instance is an author (admin) one.
 */
public class ServerConfiguration {

    private boolean admin;

    public boolean isAdmin() {
        return admin;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }
}
