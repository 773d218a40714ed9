/*
 * Gson adapter that builds a Notification from one JSON object; ApiClient.getNotifications
 * registers it. It copies id, type and member_id, which must be present, and sets member name,
 * place id and place name only when their keys exist. The timestamp is tried against two patterns
 * in turn. A timestamp that fits neither is logged and left unset, and the notification is still
 * returned.
 */
package fi.valtavo.perheturva.api;

import android.util.Log;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import fi.valtavo.perheturva.database.dao.Notification;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

class NotificationDeserializer implements JsonDeserializer<Notification> {
    final ApiClient client;

    NotificationDeserializer(ApiClient client) {
        this.client = client;
    }

    public Notification deserializeNotification(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        Notification notification = new Notification();

        JsonObject data = json.getAsJsonObject();

        // id, type, member_id and timestamp are read without a has() check. If one is missing, get
        // returns null and the call throws, which fails the whole list.
        notification.setServerId(data.get("id").getAsString());
        notification.setNotificationType(data.get("type").getAsString());

        notification.setMemberId(data.get("member_id").getAsString());
        // Optional keys are checked with has() only; when a key is absent, the Notification keeps
        // whatever its constructor set.
        if (data.has("member_name")) {
            notification.setMemberName(data.get("member_name").getAsString());
        }

        if (data.has("place_id")) {
            notification.setPlaceId(data.get("place_id").getAsString());
        }
        if (data.has("place_name")) {
            notification.setPlaceName(data.get("place_name").getAsString());
        }

        String timestamp = data.get("timestamp").getAsString();
        try {
            // XXX parses an offset such as +03:00, as in 2015-01-02T10:00:00+03:00.
            SimpleDateFormat reader = new SimpleDateFormat(
                    "yyyy-MM-dd'T'HH:mm:ssXXX");
            // A string that matches this pattern carries its own offset, so the parsed instant
            // does not depend on the device time zone.
            Date parsed = reader.parse(timestamp);
            notification.setNotificationTimestamp(parsed);
        } catch (ParseException e) {
            Log.w(ApiClient.TAG,
                    "Could not parse modified timestamp as yyyy-MM-dd'T'HH:mm:ssXXX.");

            try {
                // Fallback for timestamps with milliseconds and no offset; these are read in the
                // device's default time zone.
                SimpleDateFormat reader = new SimpleDateFormat(
                        "yyyy-MM-dd'T'HH:mm:ss.SSS");
                Date parsed = reader.parse(timestamp);
                notification.setNotificationTimestamp(parsed);
            } catch (ParseException ee) {
                // When both patterns fail, the timestamp stays unset but the notification is still
                // returned.
                Log.w(ApiClient.TAG,
                        "Could not parse modified timestamp as yyyy-MM-dd'T'HH:mm:ss.SSS.");
            }
        }

        return notification;
    }

    /**
     * Gson calls this once for each Notification element, and it delegates to
     * deserializeNotification.
     */
    @Override
    public Notification deserialize(JsonElement json, Type typeOfT,
                                    JsonDeserializationContext context) {
        return deserializeNotification(json, typeOfT, context);
    }
}
