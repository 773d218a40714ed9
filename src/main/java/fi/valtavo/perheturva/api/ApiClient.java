package fi.valtavo.perheturva.api;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import fi.valtavo.perheturva.ApiConfig;
import fi.valtavo.perheturva.api.models.CreateFamilyRequest;
import fi.valtavo.perheturva.api.models.CreateFamilyResponse;
import fi.valtavo.perheturva.api.models.InvitesResponse;
import fi.valtavo.perheturva.api.models.PlaceResponse;
import fi.valtavo.perheturva.api.models.RegistrationVerificationResponse;
import fi.valtavo.perheturva.api.models.VersionResponse;
import fi.valtavo.perheturva.database.dao.Circle;
import fi.valtavo.perheturva.database.dao.Notification;
import fi.valtavo.perheturva.database.dao.Person;
import fi.valtavo.perheturva.database.dao.Place;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import retrofit.RestAdapter;
import retrofit.RestAdapter.LogLevel;
import retrofit.android.AndroidLog;
import retrofit.client.Response;
import retrofit.converter.GsonConverter;

import rx.Observable;

/**
 * Wraps the Retrofit ApiService for the app. Each method forwards to the service, and all except
 * getLatestVersion and register pass the resulting Observable through ErrorHandler.handleErrors.
 * create builds a new client on every call and records it, with its context, in static fields.
 * getCircle and getNotifications each build their own adapter with a Gson converter that uses
 * PersonDeserializer or NotificationDeserializer; the other calls share one adapter with the
 * default converter.
 */
public class ApiClient {
    /**
     * Log tag for Retrofit logging on the shared adapter, also used by the deserializers'
     * warnings.
     */
    static final String TAG = ApiClient.class.getName();

    /**
     * Overwritten by every create call; nothing in this class reads it back.
     */
    private static ApiClient instance = null;
    /**
     * Static but assigned in the constructor, so it holds the context of the most recently created
     * client.
     */
    private static Context context = null;
    /**
     * Built once per client and reused by every call except getCircle and getNotifications.
     */
    private ApiService service = null;
    /**
     * Stored by setAuthenticated but read nowhere in this class; the visible effect of that call
     * is the error handler's silent mode.
     */
    private boolean authenticated = false;
    /**
     * NONE turns off Retrofit request logging on every adapter this class builds, because each
     * builder reads this field.
     */
    private LogLevel logLevel = LogLevel.NONE;

    private ErrorHandler errorHandler;

    private ApiClient(Context context) {
        this.context = context;

        // The base URL is read from ApiConfig at construction, so each client keeps the endpoint
        // it was built with.
        RestAdapter adapter = new RestAdapter.Builder().setEndpoint(ApiConfig.getBaseUrl())
                .setLogLevel(this.logLevel).setLog(new AndroidLog(TAG)).build();
        this.service = adapter.create(ApiService.class);
        // The error handler is built with the same context; setAuthenticated later switches its
        // silent mode.
        errorHandler = new ErrorHandler(context);
    }

    /**
     * Always returns a new client instead of a cached one, so setAuthenticated must be called on
     * the instance that is actually used.
     */
    public static ApiClient create(Context context) {
        instance = new ApiClient(context);
        return instance;
    }

    public ApiClient setAuthenticated(boolean authenticated) {
        this.authenticated = authenticated;
        // Authenticated mode puts the error handler into silent mode; what silent mode changes is
        // decided inside ErrorHandler.
        errorHandler.setSilent(authenticated);
        return this;
    }

    /**
     * Not passed through handleErrors, so failures of the version check reach subscribers without
     * the error handler.
     */
    public Observable<VersionResponse> getLatestVersion() {
        return service.getLatestVersion();
    }

    public Observable<Response> leaveCircle(String token) {
        return errorHandler.handleErrors(service.leaveCircle(token));
    }

    public Observable<CreateFamilyResponse> createFamily(String token, CreateFamilyRequest request) {
        return errorHandler.handleErrors(service.createFamily(token, request));
    }

    public Observable<PlaceResponse> addPlace(String token, Place place) {
        return errorHandler.handleErrors(service.addPlace(token, place));
    }

    public Observable<Response> acceptInvite(String token, String inviteId) {
        // Always sends accepted=true; this client has no call that declines an invite.
        return errorHandler.handleErrors(service.acceptInvite(token, inviteId, true));
    }

    public Observable<Response> sendInvite(String token, String phoneNumber, String name) {
        return errorHandler.handleErrors(service.sendInvite(token, phoneNumber, name));
    }

    /**
     * Takes the name first but passes the phone number first, matching the service's parameter
     * order. Like getLatestVersion, it skips handleErrors.
     */
    public Observable<Response> register(String name, String phoneNumber, boolean marketing) {
        return service.register(phoneNumber, name, marketing);
    }

    public Observable<Response> setPlaceNotifications(String token, String placeId,
                                                         boolean enter,
                                                         boolean leave) {
        return errorHandler.handleErrors(service.setPlaceNotifications(token, placeId, enter, leave));
    }

    public Observable<Response> updateStatus(String token, Map<String, String> statusUpdates) {
        // Passes a HashMap copy of the given entries
        Map<String, String> newStatusUpdates = new HashMap<String, String>();
        // The copy is a HashMap, so the query parameter order follows HashMap iteration rather
        // than the caller's map. A null map throws here, before any request is made.
        for(Entry<String, String> e : statusUpdates.entrySet()){
            newStatusUpdates.put(e.getKey(), e.getValue());
        }
        return errorHandler.handleErrors(service.updateStatus(token, newStatusUpdates));
    }

    public Observable<InvitesResponse> getInvites(String token) {
        return errorHandler.handleErrors(service.getInvites(token));
    }

    public Observable<Response> removeInvite(String token, String inviteId) {
        return errorHandler.handleErrors(service.removeInvite(token, inviteId));
    }

    public Observable<Response> renamePlace(String token, String placeId, String name) {
        return errorHandler.handleErrors(service.renamePlace(token, placeId, name));
    }

    public Observable<Response> setUserAdmin(String token, String userId, boolean admin) {
        return errorHandler.handleErrors(service.setUserAdmin(token, userId, admin));
    }

    /**
     * Builds a new Gson, converter and adapter on every call so that each Person in the circle
     * goes through PersonDeserializer. This adapter has no AndroidLog set, unlike the shared one.
     */
    public Observable<Circle> getCircle(String token) {
        // Only Person is registered, so the other parts of Circle use Gson's default field
        // mapping.
        Gson gw = new GsonBuilder()
                .registerTypeAdapter(Person.class, new PersonDeserializer(this)).create();
        GsonConverter gc = new GsonConverter(gw);
        RestAdapter adapter = new RestAdapter.Builder().setEndpoint(ApiConfig.getBaseUrl())
                .setLogLevel(this.logLevel).setConverter(gc).build();
        ApiService deserializing = adapter.create(ApiService.class);
        return errorHandler.handleErrors(deserializing.getCircle(token));
    }

    public Observable<RegistrationVerificationResponse> verifyRegistration(String phoneNumber,
                                                                           String authCode) {
        // The arguments arrive as phone number then code and are passed as code then phone number,
        // matching ApiService.verifyRegistration.
        return errorHandler.handleErrors(service.verifyRegistration(authCode, phoneNumber));
    }

    public Observable<List<Place>> getPlaces(String token) {
        return errorHandler.handleErrors(service.getPlaces(token));
    }

    public Observable<Response> deletePlace(String token, String placeId) {
        return errorHandler.handleErrors(service.deletePlace(token, placeId));
    }

    /**
     * Uses the same per-call adapter approach as getCircle, here so that each element of the list
     * goes through NotificationDeserializer.
     */
    public Observable<List<Notification>> getNotifications(String token) {
        Gson gw = new GsonBuilder()
                .registerTypeAdapter(Notification.class, new NotificationDeserializer(this)).create();
        GsonConverter gc = new GsonConverter(gw);
        RestAdapter adapter = new RestAdapter.Builder().setEndpoint(ApiConfig.getBaseUrl())
                .setLogLevel(this.logLevel).setConverter(gc).build();
        ApiService deserializing = adapter.create(ApiService.class);
        return errorHandler.handleErrors(deserializing.getNotifications(token));
    }

    public Observable<Response> removeUser(String token, String userId) {
        return errorHandler.handleErrors(service.removeUser(token, userId));
    }

    public Observable<Response> deleteAccount(String token) {
        return errorHandler.handleErrors(service.deleteAccount(token));
    }

    public Observable<Response> updateAccountName(String token, String name) {
        return errorHandler.handleErrors(service.updateAccountName(token, name));
    }

    public Observable<Response> renameCircle(String token, String name) {
        return errorHandler.handleErrors(service.renameCircle(token, name));
    }
}
