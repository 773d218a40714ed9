package fi.valtavo.perheturva.models;

/**
 * A snapshot of a person's last known position, named by the person and tied to them by their
 * server id.
 */
public class PersonLocation extends MapLocation {

    private String name;
    private Double latitude;
    private Double longitude;
    /**
     * The person's identity. The name is only the marker label.
     */
    private String serverId;

    public PersonLocation(String name, Double latitude, Double longitude, String serverId) {
        this.name = name;
        this.latitude = latitude;
        this.longitude = longitude;
        this.serverId = serverId;
    }

    @Override
    public Double getLatitude() {
        return latitude;
    }

    @Override
    public Double getLongitude() {
        return longitude;
    }

    @Override
    public String getMarkerName() {
        return name;
    }

    public String getServerId() {
        return serverId;
    }

    /**
     * The setters move a snapshot in place; name and server id stay as constructed.
     */
    @Override
    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    @Override
    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

}
