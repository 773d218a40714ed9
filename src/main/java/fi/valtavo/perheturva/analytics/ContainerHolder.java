package fi.valtavo.perheturva.analytics;

/**
 * Holds the most recently loaded container.
 */
public class ContainerHolder {
    /**
     * Static, so there is a single holder per process; it is null until the callback first runs.
     */
    private static com.google.android.gms.tagmanager.ContainerHolder container;

    /**
     * @return the current container.
     */
    public static com.google.android.gms.tagmanager.ContainerHolder getContainer() {
        return container;
    }

    /**
     * Sets a new container
     * @param container the container to keep
     */
    public static void setContainer(com.google.android.gms.tagmanager.ContainerHolder container) {
        ContainerHolder.container = container;
    }
}
