package fi.valtavo.perheturva.api;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import fi.valtavo.perheturva.database.dao.Notification;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Builds a Notification by hand from the JSON fields.
 */
class NotificationDeserializer implements JsonDeserializer<Notification> {
    final ApiClient client;

    NotificationDeserializer(ApiClient client) {
        this.client = client;
    }

    public Notification deserializeNotification(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        Gson gson = new Gson();
        Notification notification = new Notification();

        JsonObject data = json.k();

        // The id, type, member_id and timestamp fields are read without a presence check. The name
        // and place fields are optional.
        notification.setServerId(data.b("id").b());
        notification.setNotificationType(data.b("type").b());

        notification.setMemberId(data.b("member_id").b());
        if (data.a("member_name")) {
            notification.setMemberName(data.b("member_name").b());
        }

        if (data.a("place_id")) {
            notification.setPlaceId(data.b("place_id").b());
        }
        if (data.a("place_name")) {
            notification.setPlaceName(data.b("place_name").b());
        }

        // The timestamp is tried first with a zone offset, then as local time with milliseconds.
        String timestamp = data.b("timestamp").b();
        try {
            // ZZZZZ parses an offset such as +03:00, as in 2015-01-02T10:00:00+03:00.
            SimpleDateFormat reader = new SimpleDateFormat(
                    "yyyy-MM-dd'T'HH:mm:ssZZZZZ");
            Date parsed = reader.parse(timestamp);
            notification.setNotificationTimestamp(parsed);
        } catch (ParseException e) {
            Log.w(ApiClient.TAG,
                    "Could not parse modified timestamp as yyyy-MM-dd'T'HH:mm:ssZZZZZ.");

            try {
                // The fallback covers values such as 2015-01-02T10:00:00.123 with no zone, read in
                // the device's default time zone.
                SimpleDateFormat reader = new SimpleDateFormat(
                        "yyyy-MM-dd'T'HH:mm:ss.SSS");
                Date parsed = reader.parse(timestamp);
                notification.setNotificationTimestamp(parsed);
            } catch (ParseException ee) {
                Log.w(ApiClient.TAG,
                        "Could not parse modified timestamp as yyyy-MM-dd'T'HH:mm:ss.SSS.");
            }
        }

        return notification;
    }

    @Override
    public Notification deserialize(JsonElement json, Type typeOfT,
                                    JsonDeserializationContext context) {
        return deserializeNotification(json, typeOfT, context);
    }
}
