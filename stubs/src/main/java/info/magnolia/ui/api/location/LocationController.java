package info.magnolia.ui.api.location;

/**
 * Stand-in for Magnolia's LocationController: keeps the location that the admin UI went to.
 */
public class LocationController {

    private Location where;

    public void goTo(Location location) {
        this.where = location;
    }

    public Location getWhere() {
        return where;
    }
}
