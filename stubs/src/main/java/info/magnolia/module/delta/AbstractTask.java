package info.magnolia.module.delta;

/**
 * Stand-in for Magnolia's AbstractTask: an install task with a name.
 */
public abstract class AbstractTask implements Task {

    private final String name;

    public AbstractTask(String name, String description) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
