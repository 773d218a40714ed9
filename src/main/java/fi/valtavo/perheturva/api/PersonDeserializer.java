/*
 * Gson adapter that builds a Person from one JSON member object; ApiClient.getCircle registers it.
 * The id, name, admin, location_sharing and number keys are required. The three timestamps and the
 * lat, lon, battery and accuracy numbers are optional and are skipped when missing or JSON null.
 * Each timestamp is parsed in its own try block, so one bad date is logged and left unset without
 * touching the others or failing the circle.
 */
package fi.valtavo.perheturva.api;

import android.util.Log;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import fi.valtavo.perheturva.database.dao.Person;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

class PersonDeserializer implements JsonDeserializer<Person> {

    final ApiClient client;

    PersonDeserializer(ApiClient client) {
        this.client = client;
    }

    public Person deserializePerson(JsonElement json, Type typeOfT,
                                JsonDeserializationContext context) {
        Person person = new Person();

        JsonObject data = json.getAsJsonObject();
        // The required keys are read without has(), so a member missing any of them makes the
        // whole circle fail to deserialize.
        person.setServerId(data.get("id").getAsString());
        person.setName(data.get("name").getAsString());
        person.setAdmin(data.get("admin").getAsBoolean());
        person.setLocationSharing(data.get("location_sharing").getAsBoolean());
        // The phone number is read from the JSON key "number".
        person.setPhoneNumber(data.get("number").getAsString());

        try {
            if (data.has("updated")
                    && !data.get("updated").isJsonNull()) {
                // XXX expects an offset such as +03:00; dates without one fail to parse and are
                // logged.
                SimpleDateFormat reader = new SimpleDateFormat(
                        "yyyy-MM-dd'T'HH:mm:ssXXX");
                Date parsed = reader.parse(data.get("updated").getAsString());
                person.setUpdated(parsed);
            }
        } catch (ParseException e) {
            Log.w(ApiClient.TAG, "Could not parse modified timestamp.");
        }

        try {
            // location_updated uses the same offset-bearing pattern as updated; a value without an
            // offset is logged and left unset.
            if (data.has("location_updated")
                    && !data.get("location_updated").isJsonNull()) {
                SimpleDateFormat reader = new SimpleDateFormat(
                        "yyyy-MM-dd'T'HH:mm:ssXXX");
                Date parsed = reader.parse(data.get("location_updated")
                        .getAsString());
                person.setLocationUpdated(parsed);
            }
        } catch (ParseException e) {
            Log.w(ApiClient.TAG, "Could not parse modified location timestamp.");
        }
        try {
            // battery_updated follows the same rule, again in its own try block, so its failure
            // does not affect the other dates.
            if (data.has("battery_updated")
                    && !data.get("battery_updated").isJsonNull()) {
                SimpleDateFormat reader = new SimpleDateFormat(
                        "yyyy-MM-dd'T'HH:mm:ssXXX");
                Date parsed = reader.parse(data.get("battery_updated")
                        .getAsString());
                person.setBatteryUpdated(parsed);
            }
        } catch (ParseException e) {
            Log.w(ApiClient.TAG, "Could not parse modified battery timestamp.");
        }
        // lat and lon are checked separately, so a Person can get a latitude without a longitude
        // if only one is sent.
        if (data.has("lat")
                && !data.get("lat").isJsonNull()) {
            person.setLatitude(data.get("lat").getAsDouble());
        }
        if (data.has("lon")
                && !data.get("lon").isJsonNull()) {
            person.setLongitude(data.get("lon").getAsDouble());
        }
        if (data.has("battery")
                && !data.get("battery").isJsonNull()) {
            // battery is read as a double and stored as sent; its scale is whatever the server
            // reports.
            person.setBatteryLevel(data.get("battery").getAsDouble());
        }
        if (data.has("accuracy")
                && !data.get("accuracy").isJsonNull()) {
            person.setAccuracy(data.get("accuracy").getAsDouble());
        }

        return person;
    }

    /**
     * Gson calls this once for each Person element in the circle, and it delegates to
     * deserializePerson.
     */
    @Override
    public Person deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        return deserializePerson(json, typeOfT, context);
    }

}
