package info.magnolia.license;

/**
 * Stand-in for Magnolia's EnterpriseLicensedModule: a module whose licence the host checks.
 */
public interface EnterpriseLicensedModule {

    String[] getSupportedEditions();

    boolean isDemoAllowed();

    boolean isForceCheck();

    LicenseStatus checkLicense(License license);
}
