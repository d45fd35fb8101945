package info.magnolia.license;

/**
 * Stand-in for Magnolia's LicenseStatus: a licensed module's answer to a licence check.
 */
public class LicenseStatus {

    private final int status;
    private final License license;

    public LicenseStatus(int status, String message, License license) {
        this.status = status;
        this.license = license;
    }

    public int getStatus() {
        return status;
    }

    public License getLicense() {
        return license;
    }
}
