package fi.valtavo.perheturva.api.models;

import com.google.gson.annotations.SerializedName;

/**
 * Response returned when a registration is verified.
 */
public class RegistrationVerificationResponse {

    /**
     * Maps the client_token and id keys from the verification response.
     */
    @SerializedName("client_token")
    public String clientToken;

    @SerializedName("id")
    public String ownId;

}
