/*
 * Reads and writes the user's settings as single keys in the app's default shared preferences.
 * Each setter or clear method opens an editor, changes one key and commits it synchronously,
 * ignoring the boolean result. Each getter reads the same key with a fixed default. A setter and
 * its getter are paired only by the repeated key string, so the two literals must stay identical.
 */
package fi.valtavo.perheturva;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class Prefs {

    /**
     * commit writes to storage before returning, unlike apply, so this blocks the calling thread.
     * Under the Android editor contract, passing null removes the key, the same as
     * clearPhoneNumber.
     */
    public static void setPhoneNumber (String number, Context context) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("preferences_phone_number", number);
        editor.commit();
    }

    public static void setShareLocation (boolean share, Context context) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("preferences_share_location", share);
        editor.commit();
    }

    /**
     * After this, getPhoneNumber returns null again.
     */
    public static void clearPhoneNumber(Context context) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = settings.edit();
        editor.remove("preferences_phone_number");
        editor.commit();
    }

    public static void setName (String name, Context context)  {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("preferences_name", name);
        editor.commit();
    }

    public static void setAnalyticsAllowed(boolean analyticsAllowed, Context context) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("preferences_analytics_allowed", analyticsAllowed);
        editor.commit();
    }

    public static void setSoundEnabled(boolean soundEnabled, Context context) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("preferences_sound_enabled", soundEnabled);
        editor.commit();
    }

    public static void setSmsSent (boolean sent, Context context) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("preferences_sms_sent", sent);
        editor.commit();
    }

    public static void clearName(Context context) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = settings.edit();
        editor.remove("preferences_name");
        editor.commit();
    }

    /**
     * Returns null when no number has been stored or after clearPhoneNumber.
     */
    public static String getPhoneNumber(Context context) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        return settings.getString("preferences_phone_number", null);
    }

    public static String getName(Context context) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        return settings.getString("preferences_name", null);
    }

    /**
     * Defaults to true, so location sharing counts as on until it is set to false. The primitive
     * result is boxed, so it is never null.
     */
    public static Boolean getShareLocation(Context context) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        return settings.getBoolean("preferences_share_location", true);
    }

    /**
     * Defaults to true until setAnalyticsAllowed stores false.
     */
    public static Boolean getAnalyticsAllowed(Context context) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        return settings.getBoolean("preferences_analytics_allowed", true);
    }

    /**
     * Defaults to true, so sound is on until disabled.
     */
    public static Boolean isSoundEnabled(Context context) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        return settings.getBoolean("preferences_sound_enabled", true);
    }

    /**
     * Unlike the other flags this defaults to false, so a fresh install reads as no SMS sent.
     */
    public static Boolean isSmsSent(Context context) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        return settings.getBoolean("preferences_sms_sent", false);
    }

    public static void setToken(String token, Context context) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("preferences_token",token);
        editor.commit();
    }

    /**
     * Returns null until setToken has run, and again after clearToken.
     */
    public static String getToken(Context context) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        return settings.getString("preferences_token", null);
    }

    public static void clearToken(Context context) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = settings.edit();
        editor.remove("preferences_token");
        editor.commit();
    }

    public static void setCircleId(String id, Context context) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("preferences_circleid",id);
        editor.commit();
    }

    /**
     * Returns null until setCircleId has run, and again after clearCircleId.
     */
    public static String getCircleId(Context context) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        return settings.getString("preferences_circleid", null);
    }

    public static void clearCircleId(Context context) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = settings.edit();
        editor.remove("preferences_circleid");
        editor.commit();
    }

    /**
     * To drop the stored own id, pass null; under the editor contract that removes the key.
     */
    public static void setOwnId(String id, Context context) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("preferences_ownid",id);
        editor.commit();
    }

    public static String getOwnId(Context context) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        return settings.getString("preferences_ownid", null);
    }

}
