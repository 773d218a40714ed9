package fi.valtavo.perheturva.status;

import android.content.Context;

import fi.valtavo.perheturva.Prefs;

/**
 * Reads the user's status from the stored token and circle id.
 */
public class CircleStatusResolver {

    /**
     * No token means the user is not yet verified; a token without a circle id means the user is
     * in no circle; both mean the user is in a circle.
     */
    public static CircleStatus getCircleStatus(Context context) {
        CircleStatus status;
        // Token first: a circle id stored without a token still counts as not verified.
        if (Prefs.getToken(context) == null) {
            status = CircleStatus.AUTH_CODE_NOT_VERIFIED;
        } else if (Prefs.getCircleId(context) == null) {
            status = CircleStatus.USER_NOT_IN_CIRCLE;
        } else {
            status = CircleStatus.USER_IN_CIRCLE;
        }
        return status;
    }
}
