package fi.valtavo.perheturva.models;

/**
 * A point that the map can show as a marker: a pair of coordinates and the name drawn with it.
 */
public abstract class MapLocation {

    /**
     * Boxed, so a location may have no coordinates. Check for null before unboxing.
     */
    public abstract Double getLatitude();

    public abstract Double getLongitude();

    /**
     * The text shown with the marker.
     */
    public abstract String getMarkerName();

    public abstract void setLatitude(Double latitude);

    public abstract void setLongitude(Double longitude);

}
