/*
 * Gson reads the response's JSON "id" field into circleId.
 */
package fi.valtavo.perheturva.api.models;

import com.google.gson.annotations.SerializedName;

public class CreateFamilyResponse {
    @SerializedName("id")
    public String circleId;
}
