/*
 * Turns raw numbers into short display strings with Locale.US, so the decimal mark stays a point
 * whatever the phone's language.
 */
package com.weldania.fi.common.util;

import com.google.android.gms.maps.model.LatLng;

import java.util.Locale;

public class FormatUtils {

    /**
     * Clockwise from north in 45-degree steps, so the index is the bearing divided by 45, rounded.
     */
    private static final String[] DIRECTIONS = {"N", "NE", "E", "SE", "S", "SW", "W", "NW"};

    /**
     * Seconds as "HH:MM:SS", e.g. 3725 gives "01:02:05".
     */
    public static String formatDiffTracking(long seconds) {
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /**
     * Metres as "850 m", or from 1000 m on as kilometres, "1.2 km".
     */
    public static String formatDistance(double metres) {
        if (metres < 1000) {
            // The test uses the unrounded value, so 999.6 prints as "1000 m".
            return String.format(Locale.US, "%d m", Math.round(metres));
        }
        return String.format(Locale.US, "%.1f km", metres / 1000);
    }

    /**
     * A speed in m/s as km/h, e.g. 2.5 gives "9.0 km/h".
     */
    public static String formatSpeedMs(double metresPerSecond) {
        return String.format(Locale.US, "%.1f km/h", metresPerSecond * 3.6);
    }

    /**
     * The compass point, of eight, from one place towards the other.
     */
    public static String formatDirection(LatLng from, LatLng to) {
        double lat1 = Math.toRadians(from.latitude);
        double lat2 = Math.toRadians(to.latitude);
        double dLon = Math.toRadians(to.longitude - from.longitude);
        double bearing = Math.toDegrees(Math.atan2(Math.sin(dLon) * Math.cos(lat2),
                Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLon)));
        // atan2 gives -180 to 180, and adding 360 then taking %360 maps that to 0-360. For
        // example, -30 becomes 330, /45 gives 7.3, which rounds to 7, NW; 350 rounds to 8, which
        // %8 folds back to N.
        return DIRECTIONS[(int) Math.round((bearing + 360) % 360 / 45) % 8];
    }
}
