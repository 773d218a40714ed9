package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Play services maps' Circle: a circle kept in its map's list.
 */
public final class Circle {

    private final LatLng center;
    private final double radius;
    private final int fillColor;
    private final float strokeWidth;

    /**
     * Made by the map from the options.
     */
    public Circle(CircleOptions options) {
        this.center = options.center;
        this.radius = options.radius;
        this.fillColor = options.fillColor;
        this.strokeWidth = options.strokeWidth;
    }

    public LatLng getCenter() {
        return center;
    }

    public double getRadius() {
        return radius;
    }

    public int getFillColor() {
        return fillColor;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }
}
