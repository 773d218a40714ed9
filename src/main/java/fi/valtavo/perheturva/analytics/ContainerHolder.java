package fi.valtavo.perheturva.analytics;

import com.google.android.gms.e.g;

/**
 * Holds the most recently loaded container.
 */
public class ContainerHolder {
    /**
     * Static, so there is a single holder per process; it is null until the callback first runs.
     */
    private static g container;

    /**
     * @return the current container.
     */
    public static g getContainer() {
        return container;
    }

    /**
     * Sets a new container
     * @param container the container to keep
     */
    public static void setContainer(g container) {
        ContainerHolder.container = container;
    }
}
