package com.google.android.gms.maps.model;

/** Stand-in for a marker's image in the maps API: the hue of the default marker. */
public final class BitmapDescriptor {

    private final float hue;

    BitmapDescriptor(float hue) {
        this.hue = hue;
    }

    public float getHue() {
        return hue;
    }
}
