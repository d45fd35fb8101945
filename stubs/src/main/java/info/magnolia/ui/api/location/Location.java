package info.magnolia.ui.api.location;

/**
 * Stand-in for Magnolia's Location: an app, a sub-app and a parameter.
 */
public class Location {

    private final String appName;
    private final String subAppId;
    private final String parameter;

    public Location(String appName, String subAppId, String parameter) {
        this.appName = appName;
        this.subAppId = subAppId;
        this.parameter = parameter;
    }

    @Override
    public String toString() {
        return appName + ":" + subAppId + ";" + parameter;
    }
}
