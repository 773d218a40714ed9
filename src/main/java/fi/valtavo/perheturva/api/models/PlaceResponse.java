package fi.valtavo.perheturva.api.models;

import com.google.gson.annotations.SerializedName;

/**
 * Response to creating a place. The server's "id" field maps to placeId.
 */
public class PlaceResponse {
    /**
     * Null when the response has no "id" field.
     */
    @SerializedName("id")
    public String placeId;
}
