package fi.valtavo.perheturva.api;

import fi.valtavo.perheturva.api.models.CreateFamilyRequest;
import fi.valtavo.perheturva.api.models.CreateFamilyResponse;
import fi.valtavo.perheturva.api.models.InvitesResponse;
import fi.valtavo.perheturva.api.models.PlaceResponse;
import fi.valtavo.perheturva.api.models.RegistrationVerificationResponse;
import fi.valtavo.perheturva.api.models.VersionResponse;
import fi.valtavo.perheturva.database.dao.Circle;
import fi.valtavo.perheturva.database.dao.Notification;
import fi.valtavo.perheturva.database.dao.Place;

import java.util.List;
import java.util.Map;

import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.http.QueryMap;

import rx.Observable;

/**
 * Declares the REST endpoints as a Retrofit interface, with each method turned into an HTTP
 * request that returns an rx Observable. Apart from the client version check, register and verify,
 * every path starts with the session token as a path segment. Most arguments travel as query
 * parameters; only createFamily and addPlace send a JSON body. Methods returning Response give the
 * raw reply, and the others are parsed by the adapter's converter.
 */
public interface ApiService {
    @GET("/client-versions")
    Observable<VersionResponse> getLatestVersion();

    /**
     * Registration sends name, number and the marketing flag as query parameters on a POST with no
     * body and no token.
     */
    @POST("/register")
    Observable<Response> register(@Query("phone_number") String phoneNumber,
                                  @Query("name") String name, @Query("marketing") boolean marketing);

    @GET("/{token}/invites")
    Observable<InvitesResponse> getInvites(@Path("token") String token);

    /**
     * auth_code is the first parameter here, so callers must pass the code before the phone
     * number; ApiClient swaps its own order to match.
     */
    @POST("/verify")
    Observable<RegistrationVerificationResponse> verifyRegistration(
            @Query("auth_code") String authCode,
            @Query("phone_number") String phoneNumber);

    /**
     * Each map entry becomes one query parameter on the PUT, with the map key as the parameter
     * name.
     */
    @PUT("/{token}/status")
    Observable<Response> updateStatus(@Path("token") String token,
                                      @QueryMap Map<String, String> statusUpdates);

    @GET("/{token}/notifications")
    Observable<List<Notification>> getNotifications(@Path("token") String token);

    /**
     * Same path as removeUser but without the user id segment.
     */
    @DELETE("/{token}/circle/user")
    Observable<Response> leaveCircle(@Path("token") String token);

    @DELETE("/{token}/circle/user/{user_id}")
    Observable<Response> removeUser(@Path("token") String token,
                                    @Path("user_id") String userId);

    /**
     * The /{token}/circle path is created with POST, read with GET and renamed with PUT; only the
     * HTTP method tells them apart.
     */
    @POST("/{token}/circle")
    Observable<CreateFamilyResponse> createFamily(@Path("token") String token,
                                                  @Body CreateFamilyRequest request);

    /**
     * How Person entries inside the circle are read depends on the adapter's converter; ApiClient
     * supplies one that uses PersonDeserializer.
     */
    @GET("/{token}/circle")
    Observable<Circle> getCircle(@Path("token") String token);

    @PUT("/{token}/circle")
    Observable<Response> renameCircle(@Path("token") String token,
                                      @Query("name") String name);

    /**
     * The Place object is serialized as the JSON body by the adapter's converter.
     */
    @POST("/{token}/circle/place")
    Observable<PlaceResponse> addPlace(@Path("token") String token,
                                       @Body Place place);

    /**
     * Single places are deleted, renamed and given notify settings under the singular
     * /circle/place/{placeId} path.
     */
    @DELETE("/{token}/circle/place/{placeId}")
    Observable<Response> deletePlace(
            @Path("token") String token,
            @Path("placeId") String placeId);

    @PUT("/{token}/circle/place/{placeId}")
    Observable<Response> renamePlace(
            @Path("token") String token,
            @Path("placeId") String placeId,
            @Query("name") String name);

    /**
     * Both flags are always sent, so a call sets the enter and the leave notifications together.
     */
    @PUT("/{token}/circle/place/{placeId}/notify")
    Observable<Response> setPlaceNotifications(
            @Path("token") String token,
            @Path("placeId") String placeId,
            @Query("enter") boolean enter,
            @Query("leave") boolean leave);

    /**
     * Listing uses the plural /circle/places path, unlike the singular path used to add or change
     * one place.
     */
    @GET("/{token}/circle/places")
    Observable<List<Place>> getPlaces(@Path("token") String token);

    /**
     * Invites are sent under /{token}/invite, revoked under /{token}/circle/invite/{inviteId} and
     * accepted under /{token}/invite/{inviteId}.
     */
    @POST("/{token}/invite")
    Observable<Response> sendInvite(@Path("token") String token,
                                    @Query("phone_number") String phoneNumber, @Query("name") String name);

    @DELETE("/{token}/circle/invite/{inviteId}")
    Observable<Response> removeInvite(@Path("token") String token,
                                      @Path("inviteId") String inviteId);

    /**
     * accepted is a query flag on the PUT; ApiClient always passes true.
     */
    @PUT("/{token}/invite/{inviteId}")
    Observable<Response> acceptInvite(@Path("token") String token,
                                      @Path("inviteId") String inviteId,
                                      @Query("accepted") boolean accepted);

    /**
     * Admin status is set under /{token}/user/{userId}, while removeUser uses
     * /{token}/circle/user/{user_id}.
     */
    @PUT("/{token}/user/{userId}")
    Observable<Response> setUserAdmin(@Path("token") String token,
                                      @Path("userId") String userId,
                                      @Query("admin") boolean admin);

    @PUT("/{token}/account")
    Observable<Response> updateAccountName(@Path("token") String token,
                                           @Query("name") String name);

    /**
     * Same path as updateAccountName; the HTTP method alone decides between renaming and deleting
     * the account.
     */
    @DELETE("/{token}/account")
    Observable<Response> deleteAccount(@Path("token") String token);
}
