/*
 * Keeps at most one map marker for a goal and redraws it on request: setGame and setClosest only
 * store state, and insertMap turns that state into a marker.
 */
package com.weldania.fi.omopsi.custom;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.weldania.fi.models.MopsiGameGoal;

/**
 * A goal's marker on the map: green once visited, azure while it is the closest, else red.
 */
public class GameGoalMarkerLayout {

    private final GoogleMap map;
    private MopsiGameGoal goal;
    private boolean closest = false;
    /**
     * Null while nothing is on the map; remove resets it, so a second remove does nothing.
     */
    private Marker marker = null;

    public GameGoalMarkerLayout(Context context, GoogleMap map) {
        this.map = map;
    }

    public void setGame(MopsiGameGoal goal) {
        this.goal = goal;
    }

    public MopsiGameGoal getGameGoal() {
        return goal;
    }

    public void setClosest(boolean closest) {
        this.closest = closest;
    }

    /**
     * Puts the marker on the map in its present look, replacing the one put there before.
     */
    public void insertMap() {
        // setGame must have been called before this, since the goal is read right below.
        remove();
        // Visited wins over closest, so a visited goal that is also the closest is green.
        float hue = goal.isVisited() ? BitmapDescriptorFactory.HUE_GREEN
                : (closest ? BitmapDescriptorFactory.HUE_AZURE : BitmapDescriptorFactory.HUE_RED);
        marker = map.addMarker(new MarkerOptions().position(goal.getLatLng()).title(goal.getName())
                .icon(BitmapDescriptorFactory.defaultMarker(hue)));
    }

    public void remove() {
        if (marker != null) {
            marker.remove();
            marker = null;
        }
    }
}
