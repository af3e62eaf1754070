package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the maps API's polygon options: the points; the fill colour is not drawn. */
public final class PolygonOptions {

    private final List<LatLng> points = new ArrayList<LatLng>();

    public PolygonOptions addAll(Iterable<LatLng> points) {
        for (LatLng point : points) {
            this.points.add(point);
        }
        return this;
    }

    /**
     * Here the colour is dropped; the maps API keeps it for getFillColor.
     */
    public PolygonOptions fillColor(int color) {
        return this;
    }

    public List<LatLng> getPoints() {
        return points;
    }
}
