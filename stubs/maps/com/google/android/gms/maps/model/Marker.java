package com.google.android.gms.maps.model;

import java.util.List;

/** Stand-in for a marker of the maps API: its options, kept on the map until removed. */
public final class Marker {

    private final MarkerOptions options;
    private final List<Marker> map;

    public Marker(MarkerOptions options, List<Marker> map) {
        this.options = options;
        this.map = map;
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public void setPosition(LatLng position) {
        // Writes into the options passed to addMarker, so they move too; the real marker keeps its
        // own state.
        options.position(position);
    }

    public String getTitle() {
        return options.getTitle();
    }

    public BitmapDescriptor getIcon() {
        return options.getIcon();
    }

    public boolean isDraggable() {
        return options.isDraggable();
    }

    public void remove() {
        map.remove(this);
    }
}
