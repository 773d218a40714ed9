package fi.valtavo.perheturva.api;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import fi.valtavo.perheturva.database.dao.Person;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Builds a Person by hand, with optional and nullable fields.
 */
class PersonDeserializer implements JsonDeserializer<Person> {

    final ApiClient client;

    PersonDeserializer(ApiClient client) {
        this.client = client;
    }

    public Person deserializePerson(JsonElement json, Type typeOfT,
                                JsonDeserializationContext context) {
        Gson gson = new Gson();
        Person person = new Person();

        JsonObject data = json.k();
        // The id, name, admin, location_sharing and number fields are read without a presence
        // check.
        person.setServerId(data.b("id").b());
        person.setName(data.b("name").b());
        person.setAdmin(data.b("admin").f());
        person.setLocationSharing(data.b("location_sharing").f());
        person.setPhoneNumber(data.b("number").b());

        // Each date is parsed only when present and not JSON null. A parse failure leaves just
        // that field unset.
        try {
            if (data.a("updated")
                    && !data.b("updated").j()) {
                // ZZZZZ expects an offset such as +03:00; dates without one fail to parse and are
                // logged.
                SimpleDateFormat reader = new SimpleDateFormat(
                        "yyyy-MM-dd'T'HH:mm:ssZZZZZ");
                Date parsed = reader.parse(data.b("updated").b());
                person.setUpdated(parsed);
            }
        } catch (ParseException e) {
            Log.w(ApiClient.TAG, "Could not parse modified timestamp.");
        }

        try {
            if (data.a("location_updated")
                    && !data.b("location_updated").j()) {
                SimpleDateFormat reader = new SimpleDateFormat(
                        "yyyy-MM-dd'T'HH:mm:ssZZZZZ");
                Date parsed = reader.parse(data.b("location_updated")
                        .b());
                person.setLocationUpdated(parsed);
            }
        } catch (ParseException e) {
            Log.w(ApiClient.TAG, "Could not parse modified location timestamp.");
        }
        try {
            if (data.a("battery_updated")
                    && !data.b("battery_updated").j()) {
                SimpleDateFormat reader = new SimpleDateFormat(
                        "yyyy-MM-dd'T'HH:mm:ssZZZZZ");
                Date parsed = reader.parse(data.b("battery_updated")
                        .b());
                person.setBatteryUpdated(parsed);
            }
        } catch (ParseException e) {
            Log.w(ApiClient.TAG, "Could not parse modified battery timestamp.");
        }
        // Coordinates, battery and accuracy are set only when present and not null, otherwise left
        // at the Person defaults.
        if (data.a("lat")
                && !data.b("lat").j()) {
            person.setLatitude(data.b("lat").c());
        }
        if (data.a("lon")
                && !data.b("lon").j()) {
            person.setLongitude(data.b("lon").c());
        }
        if (data.a("battery")
                && !data.b("battery").j()) {
            person.setBatteryLevel(data.b("battery").c());
        }
        if (data.a("accuracy")
                && !data.b("accuracy").j()) {
            person.setAccuracy(data.b("accuracy").c());
        }

        return person;
    }

    @Override
    public Person deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        return deserializePerson(json, typeOfT, context);
    }

}
