/*
 * Sends app events into the Tag Manager data layer. initialize starts loading a container,
 * preferring a saved or downloaded one over the bundled raw resource, and hands the result to
 * ContainerCallback. Most track methods build a small map and go through sendEvent, which pushes
 * the map under the event name. The others go through trackEvent, which pushes the name under the
 * key "event". Both push only while the analytics preference from Prefs allows it, while
 * trackAnalyticsConsent pushes without that check.
 */
package fi.valtavo.perheturva.analytics;

import android.content.Context;

import com.google.android.gms.tagmanager.DataLayer;
import com.google.android.gms.tagmanager.TagManager;

import fi.valtavo.perheturva.R;
import fi.valtavo.perheturva.Prefs;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Helpers for sending analytics events.
 */

public class Analytics {

    public static final String TAG = Analytics.class.getName();

    public static void initialize(Context context) {
        // If loading takes longer than two seconds, the callback receives a result whose status is
        // not successful.
        TagManager.getInstance(context).loadContainerPreferNonDefault("GTM-XXXXXX", R.raw.gtm_nsrg73_v2)
                .setResultCallback(new ContainerCallback(), 2L, TimeUnit.SECONDS);
    }

    public static void trackCircleCreated(Context context, int memberCount, String circleName) {
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("memberCount", memberCount);
        data.put("circleName", circleName);
        sendEvent(context, "createCircle", data);
    }

    public static void trackEvent(Context context, String eventName) {
        if (isEnabled(context)) {
            // Pushes the pair event=eventName rather than a map, so these events carry no extra
            // fields.
            TagManager.getInstance(context).getDataLayer().push("event", eventName);
        }
    }

    public static void sendEvent(Context context, String eventName, Map<String, Object> map) {
        if (isEnabled(context)) {
            // The whole map is the value stored under eventName, for example createCircle maps to
            // {memberCount=3, circleName=Home}.
            TagManager.getInstance(context).getDataLayer().push(eventName, map);
        }
    }

    public static void trackAnalyticsConsent(Context context, boolean isOn) {
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("toggle", (isOn ? "on" : "off"));
        // No isEnabled check here: the consent change is pushed whether analytics is currently
        // allowed or not, so switching it off is still recorded.
        TagManager.getInstance(context).getDataLayer().push("analyticsConsent", data);
    }

    public static void trackPlaceCreated(Context context, boolean notifyArrival, boolean notifyDeparture, String placeType, String placeName) {
        Map<String, Object> data = new HashMap<>();
        data.put("notifyArrival", notifyArrival);
        data.put("notifyDeparture", notifyDeparture);
        data.put("placeType", placeType);
        data.put("placeName", placeName);
        sendEvent(context, "createPlace", data);
    }

    public static void trackScreen(Context context, String screenName) {
        // DataLayer.mapOf builds the one-entry map screenName -> screenName.
        Map<String, Object> data = DataLayer.mapOf("screenName", screenName);
        sendEvent(context, "openScreen", data);
    }

    public static void trackLocationShare(Context context, boolean isOn) {
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("toggle", (isOn ? "on" : "off"));
        sendEvent(context, "locationShare", data);
    }

    public static boolean isEnabled(Context context) {
        // Every push in this class except the consent one is gated on this preference.
        return Prefs.getAnalyticsAllowed(context);
    }

    public static void trackRegister(Context context) {
        trackEvent(context, "register");
    }

    public static void trackJoinCircle(Context context) {
        trackEvent(context, "joinCircle");
    }

    public static void trackExitCircle(Context context) {
        trackEvent(context, "exitCircle");
    }

    public static void trackRemoveAccount(Context context) {
        trackEvent(context, "removeAccount");
    }

    public static void trackAddMember(Context context) {
        trackEvent(context, "addMember");
    }

    public static void trackRemoveMember(Context context) {
        trackEvent(context, "removeMember");
    }
}
