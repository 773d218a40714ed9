package fi.valtavo.perheturva.analytics;

/**
 * Gives access to the analytics tracker, which counts as initialized once the container that
 * Analytics.initialize loads is held by ContainerHolder.
 */
public class AnalyticsHolder {

    private static AnalyticsHolder instance = null;

    private final Tracker tracker = new Tracker();

    /**
     * Not synchronised: two threads calling at once can each create an instance. Call from one
     * thread.
     */
    public static AnalyticsHolder getInstance() {
        if (instance == null) {
            instance = new AnalyticsHolder();
        }
        return instance;
    }

    public Tracker getTracker() {
        return tracker;
    }

    /**
     * The analytics tracker.
     */
    public static class Tracker {

        /**
         * True once a container has loaded successfully.
         */
        public boolean isInitialized() {
            // A container that is held but failed to load still leaves this false.
            return ContainerHolder.getContainer() != null
                    && ContainerHolder.getContainer().getStatus().isSuccess();
        }
    }
}
