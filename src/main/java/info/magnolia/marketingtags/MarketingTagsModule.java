/*
 * Declares the Marketing Tags module to the licensing system: it limits the module to the
 * enterprise edition, allows demo use and does not force a license check. It also holds the
 * identifier that ShowDashboardAction uses to build its navigation target.
 */
package info.magnolia.marketingtags;

import info.magnolia.license.EnterpriseLicensedModule;
import info.magnolia.license.License;
import info.magnolia.license.LicenseStatus;

/**
 * Module descriptor class of the Marketing Tags module.
 */
public class MarketingTagsModule implements EnterpriseLicensedModule {

    /**
     * ShowDashboardAction passes this as the first argument of its BrowserLocation, so changing it
     * changes where that action navigates.
     */
    public static final String WORKSPACE = "marketing-tags";

    @Override
    public String[] getSupportedEditions() {
        return new String[] {"enterprise"};
    }

    @Override
    public boolean isDemoAllowed() {
        return true;
    }

    @Override
    public boolean isForceCheck() {
        return false;
    }

    @Override
    public LicenseStatus checkLicense(License license) {
        // The status is built from fixed values plus the given license, without reading anything
        // from the license itself.
        return new LicenseStatus(0, "", license);
    }
}
