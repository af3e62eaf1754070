package com.google.android.gms.maps.model;

import java.util.List;

/** Stand-in for a polyline of the maps API: its points, kept on the map until removed. */
public final class Polyline {

    private final List<LatLng> points;
    private final List<Polyline> map;

    public Polyline(List<LatLng> points, List<Polyline> map) {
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
