/*
 * Extends the platform location with a conversion to the maps library's point type, building a new
 * point on each call, and can copy an existing fix.
 */
package com.weldania.fi.models;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;

/**
 * A location that gives its place as a map point.
 */
public class MopsiLocation extends Location {

    public MopsiLocation(String provider) {
        super(provider);
    }

    public MopsiLocation(Location location) {
        super(location);
    }

    public LatLng getLatLng() {
        return new LatLng(getLatitude(), getLongitude());
    }
}
