package fi.valtavo.perheturva;

/**
 * Holds the fixed base address for API requests; callers append their own paths.
 */
public class ApiConfig {

    public static String getBaseUrl() {
        return "https://api.family-service.example/mm";
    }
}
