package fi.valtavo.perheturva.api.models;

import com.google.gson.annotations.SerializedName;

/**
 * The newest client version code the server knows.
 */
public class VersionResponse {

    @SerializedName("version")
    private Integer version;

    public Integer getVersion() {
        return version;
    }
}
