package info.magnolia.ui.api.app;

import info.magnolia.ui.api.location.Location;
import info.magnolia.ui.api.view.View;

/**
 * Stand-in for Magnolia's SubApp: started by the host for a location, it answers its view.
 */
public interface SubApp {

    View start(Location location);
}
