/*
 * startTracking creates a fresh route and posts a start event; onEvent receives GpsLocationEvent
 * and appends the current location while tracking once the delay has passed; stopTracking ends the
 * route. isTracking and getCurrentRoute let callers read the state at any time.
 */
package com.weldania.fi.service;

import android.os.SystemClock;

import com.weldania.fi.MopsiEventManager;
import com.weldania.fi.Settings;
import com.weldania.fi.common.util.Utils;
import com.weldania.fi.events.GpsLocationEvent;
import com.weldania.fi.events.TrackingEndEvent;
import com.weldania.fi.events.TrackingPointEvent;
import com.weldania.fi.events.TrackingStartedEvent;
import com.weldania.fi.models.MopsiRoute;

/**
 * Records the player's route: while tracking, a location adds a point at most once each
 * Settings.trackingDelay() seconds. The last route stays readable after tracking stops.
 */
public class MopsiTrackingService {

    private boolean tracking = false;
    /**
     * Null until the first startTracking, so stopTracking must come after a start.
     */
    private MopsiRoute route = null;
    private long lastPointTime = 0;

    public boolean isTracking() {
        return tracking;
    }

    public MopsiRoute getCurrentRoute() {
        return route;
    }

    public void startTracking() {
        route = new MopsiRoute();
        tracking = true;
        // Reset to 0 so the first location after a start is recorded at once.
        lastPointTime = 0;
        MopsiEventManager.postEvent(new TrackingStartedEvent());
    }

    /**
     * notify posts TrackingEndEvent.
     */
    public void stopTracking(boolean notify) {
        tracking = false;
        route.end();
        if (notify) {
            MopsiEventManager.postEvent(new TrackingEndEvent());
        }
    }

    public void onEvent(GpsLocationEvent event) {
        long now = SystemClock.elapsedRealtime();
        // trackingDelay is a string of seconds, e.g. "5" requires 5000 ms between points; a
        // non-numeric value throws NumberFormatException.
        if (tracking && now - lastPointTime >= Long.parseLong(Settings.trackingDelay()) * 1000) {
            lastPointTime = now;
            // The point is read from Utils.getCurrentLocation, not from the event.
            route.addPoint(Utils.getCurrentLocation().getLatLng());
            MopsiEventManager.postEvent(new TrackingPointEvent());
        }
    }
}
