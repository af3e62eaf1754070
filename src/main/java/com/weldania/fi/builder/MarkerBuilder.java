/*
 * Turns a geotagged photo into map marker options at its latitude and longitude, ready to add to a
 * map; it keeps no state.
 */
package com.weldania.fi.builder;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.weldania.fi.models.GeoPhoto;

public class MarkerBuilder {

    /**
     * A marker at the photo, which the user can drag to its place.
     */
    public static MarkerOptions builder(GeoPhoto geoPhoto) {
        return new MarkerOptions().position(new LatLng(geoPhoto.getLatitude(), geoPhoto.getLongitude())).draggable(true);
    }
}
