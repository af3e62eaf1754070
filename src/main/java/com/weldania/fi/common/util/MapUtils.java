/*
 * Measures the ground distance between two map points with the platform's Location helper.
 */
package com.weldania.fi.common.util;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;

public class MapUtils {

    /**
     * Metres between two places on the earth's surface.
     */
    public static double distance(LatLng from, LatLng to) {
        // A size of one asks only for the distance; longer arrays also get bearings.
        float[] results = new float[1];
        Location.distanceBetween(from.latitude, from.longitude, to.latitude, to.longitude, results);
        return results[0];
    }
}
