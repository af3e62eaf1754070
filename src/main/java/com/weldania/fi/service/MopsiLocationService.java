/*
 * start registers this listener with whichever of the GPS and network providers exist, at
 * one-second intervals, and each fix replaces the stored location, stamps its time and is posted.
 * updateStatus derives the status from the enabled providers, the age of the fix and its source,
 * and posts only on a change. Because expiry depends on time alone, getStatus recomputes it on
 * each read. stop unregisters from all providers at once.
 */
package com.weldania.fi.service;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.SystemClock;

import com.weldania.fi.MopsiEventManager;
import com.weldania.fi.events.GpsLocationEvent;
import com.weldania.fi.events.GpsStatusChangedEvent;
import com.weldania.fi.models.MopsiLocation;

/**
 * Listens to the GPS and network providers, keeps the current location and the GPS status, and
 * posts GpsLocationEvent for each location and GpsStatusChangedEvent when the status changes.
 */
public class MopsiLocationService implements LocationListener {

    public enum GpsStatusType {
        LOCATION_UNKNOWN, WAITING_FOR_GPS, GPS_LOCATION, NETWORK_LOCATION, EXPIRED_LOCATION, DISABLED
    }

    /** A fix older than this has expired. */
    private static final long EXPIRY_MILLIS = 60 * 1000;
    /**
     * Both providers are requested, and the newest fix from either one wins.
     */
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    private final LocationManager locationManager;
    /**
     * Before any fix the location is built from the passive provider name, and fixTime stays 0 to
     * mark that no fix has come.
     */
    private MopsiLocation location = new MopsiLocation(LocationManager.PASSIVE_PROVIDER);
    /**
     * Taken from elapsedRealtime, which keeps counting through deep sleep and is not moved by
     * wall-clock changes, so fix ages stay comparable.
     */
    private long fixTime = 0;
    private GpsStatusType status = GpsStatusType.LOCATION_UNKNOWN;

    public MopsiLocationService(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void start() {
        for (String provider : PROVIDERS) {
            // Providers absent on the device are skipped, since requesting updates from one that
            // does not exist throws.
            if (locationManager.getAllProviders().contains(provider)) {
                // A minimum of 1000 ms and 0 m between updates, so fixes keep coming about once a
                // second even when the player stands still.
                locationManager.requestLocationUpdates(provider, 1000, 0, this);
            }
        }
        // Computed once at start, so subscribers learn the initial state before any fix arrives.
        updateStatus();
    }

    public void stop() {
        locationManager.removeUpdates(this);
    }

    public MopsiLocation getCurrentLocation() {
        return location;
    }

    public GpsStatusType getStatus() {
        // Recomputed on read because a fix expires only as time passes, and no callback reports
        // that.
        updateStatus();
        return status;
    }

    @Override
    public void onLocationChanged(Location newLocation) {
        location = new MopsiLocation(newLocation);
        // Stamped before updateStatus runs, so the new fix counts as fresh and is not judged
        // expired.
        fixTime = SystemClock.elapsedRealtime();
        updateStatus();
        // Posted after the status update, so a subscriber reading getStatus here sees the new fix
        // already counted.
        MopsiEventManager.postEvent(new GpsLocationEvent());
    }

    @Override
    public void onProviderEnabled(String provider) {
        updateStatus();
    }

    @Override
    public void onProviderDisabled(String provider) {
        updateStatus();
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    private void updateStatus() {
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        GpsStatusType newStatus;
        // With both providers off the status is DISABLED, whatever fixes came before.
        if (!gps && !locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            newStatus = GpsStatusType.DISABLED;
        } else if (fixTime == 0) {
            // Without any fix, an enabled GPS means waiting, while network alone is simply
            // unknown.
            newStatus = gps ? GpsStatusType.WAITING_FOR_GPS : GpsStatusType.LOCATION_UNKNOWN;
        } else if (SystemClock.elapsedRealtime() - fixTime > EXPIRY_MILLIS) {
            newStatus = GpsStatusType.EXPIRED_LOCATION;
        } else if (LocationManager.GPS_PROVIDER.equals(location.getProvider())) {
            newStatus = GpsStatusType.GPS_LOCATION;
        } else {
            newStatus = GpsStatusType.NETWORK_LOCATION;
        }

        // Posting only on a change keeps repeated calls, such as one per getStatus, from flooding
        // subscribers.
        if (newStatus != status) {
            status = newStatus;
            MopsiEventManager.postEvent(new GpsStatusChangedEvent());
        }
    }
}
