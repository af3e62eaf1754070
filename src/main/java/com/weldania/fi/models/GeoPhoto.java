/*
 * Plain holder for a photo's position and optional facing, filled through setters and read when
 * its map marker is built.
 */
package com.weldania.fi.models;

/**
 * Where a photo was taken, and the direction it looks in degrees (-1 for none).
 */
public class GeoPhoto {

    private double latitude;
    private double longitude;
    /**
     * Starts at -1, so a photo whose direction was never set reads as having none.
     */
    private double direction = -1;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getDirection() {
        return direction;
    }

    public void setDirection(double direction) {
        this.direction = direction;
    }
}
