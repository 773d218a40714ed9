package fi.valtavo.perheturva;

/**
 * Holds the base address for API requests, read from the system property family.service.url with
 * the default address as fallback; callers append their own paths.
 */
public class ApiConfig {

    public static String getBaseUrl() {
        return System.getProperty("family.service.url", "https://api.family-service.example/mm");
    }
}
