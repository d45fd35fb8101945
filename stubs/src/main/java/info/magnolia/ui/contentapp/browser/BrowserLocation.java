package info.magnolia.ui.contentapp.browser;

import info.magnolia.ui.api.location.Location;

/**
 * Stand-in for Magnolia's BrowserLocation: the location of a content app's sub-app.
 */
public class BrowserLocation extends Location {

    public BrowserLocation(String appName, String subAppId, String parameter) {
        super(appName, subAppId, parameter);
    }
}
