/*
 * Adds up a route's distance from consecutive points and times it with the monotonic clock, so a
 * change to the wall clock leaves durations as they are.
 */
package com.weldania.fi.models;

import android.os.SystemClock;

import com.google.android.gms.maps.model.LatLng;
import com.weldania.fi.common.util.MapUtils;

/**
 * A tracked route: it lasts from its start to its end (or now while tracking), and its distance
 * runs along its points.
 */
public class MopsiRoute {

    private final long startTime = SystemClock.elapsedRealtime();
    private long endTime = 0;
    private LatLng lastPoint = null;
    private double distance = 0;

    public void addPoint(LatLng point) {
        if (lastPoint != null) {
            // The first point only sets the anchor; for example, three points 100 m apart give 200
            // m.
            distance += MapUtils.distance(lastPoint, point);
        }
        lastPoint = point;
    }

    public void end() {
        endTime = SystemClock.elapsedRealtime();
    }

    /**
     * In whole seconds.
     */
    public long getDuration() {
        // Integer division truncates, so 1999 ms counts as 1 s.
        return ((endTime == 0 ? SystemClock.elapsedRealtime() : endTime) - startTime) / 1000;
    }

    /**
     * In metres.
     */
    public double getDistance() {
        return distance;
    }

    /**
     * In metres per second; 0 before a second has passed.
     */
    public double getSpeed() {
        long duration = getDuration();
        // For example, 2500 m over 1000 s gives 2.5 m/s.
        return duration == 0 ? 0 : distance / duration;
    }
}
