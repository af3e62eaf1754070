/*
 * Pins FormatUtils' text and MapUtils.distance to worked values, so any change in rounding, units
 * or compass thresholds shows up here.
 */
package com.weldania.fi.common.util;

import static org.junit.Assert.assertEquals;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FormatAndMapUtilsTest {

    @Test
    public void formatsDurationsDistancesAndSpeeds() {
        assertEquals("00:00:00", FormatUtils.formatDiffTracking(0));
        // 3725 s is 1 h, 2 min and 5 s.
        assertEquals("01:02:05", FormatUtils.formatDiffTracking(3725));
        assertEquals("0 m", FormatUtils.formatDistance(0));
        // Below 1000 m the distance is whole metres, so 999.4 gives 999 m. From there it is
        // kilometres with one decimal, so 1234 gives 1.2 km.
        assertEquals("999 m", FormatUtils.formatDistance(999.4));
        assertEquals("1.2 km", FormatUtils.formatDistance(1234));
        // 2.5 m/s times 3.6 gives 9.0 km/h.
        assertEquals("9.0 km/h", FormatUtils.formatSpeedMs(2.5));
    }

    @Test
    public void givesTheCompassPointTowardsAPlace() {
        LatLng here = new LatLng(62.60, 29.76);
        assertEquals("N", FormatUtils.formatDirection(here, new LatLng(62.61, 29.76)));
        // At latitude 62.6, 0.021 degrees of longitude is about 1.08 km and 0.01 degrees of
        // latitude about 1.11 km. The bearing is therefore close to 45 degrees.
        assertEquals("NE", FormatUtils.formatDirection(here, new LatLng(62.61, 29.781)));
        assertEquals("E", FormatUtils.formatDirection(here, new LatLng(62.60, 29.78)));
        assertEquals("S", FormatUtils.formatDirection(here, new LatLng(62.59, 29.76)));
        assertEquals("SW", FormatUtils.formatDirection(here, new LatLng(62.59, 29.739)));
        assertEquals("W", FormatUtils.formatDirection(here, new LatLng(62.60, 29.74)));
    }

    @Test
    public void measuresMetresOnTheEarthsSurface() {
        // 0.0027 degrees of latitude, due north, is about 300 m.
        assertEquals(300.6, MapUtils.distance(new LatLng(62.6010, 29.7630), new LatLng(62.6037, 29.7630)), 0.5);
        // 0.01 degrees of longitude is only about 513 m here, because east-west distance shrinks
        // with the cosine of the latitude.
        assertEquals(513.2, MapUtils.distance(new LatLng(62.6010, 29.7630), new LatLng(62.6010, 29.7730)), 0.5);
    }
}
