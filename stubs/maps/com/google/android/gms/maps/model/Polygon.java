package com.google.android.gms.maps.model;

import java.util.List;

/** Stand-in for a polygon of the maps API: its points, kept on the map until removed. */
public final class Polygon {

    private final List<LatLng> points;
    private final List<Polygon> map;

    public Polygon(List<LatLng> points, List<Polygon> map) {
        this.points = points;
        this.map = map;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public void remove() {
        map.remove(this);
    }
}
