package fi.valtavo.perheturva.status;

/**
 * Where the user stands: not yet verified, verified but in no circle, or in a circle.
 */
public enum CircleStatus {
    /**
     * Ordered from least to most set up.
     */
    AUTH_CODE_NOT_VERIFIED,
    USER_NOT_IN_CIRCLE,
    USER_IN_CIRCLE
}
