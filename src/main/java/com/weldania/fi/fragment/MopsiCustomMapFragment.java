/*
 * Wraps the Google map in a frame with two overlays, a show-location button and a GPS status
 * label, and offers camera moves to a point, to the user or to a set of points. The map type and
 * label text are read again on every resume, so changes made on other screens show when the user
 * comes back. What the button does is left to the host, through setShowLocationClickListener.
 */
package com.weldania.fi.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.weldania.fi.Settings;
import com.weldania.fi.common.util.Utils;
import com.weldania.fi.lib.R;

import java.util.List;

/**
 * The map with a show-location button and a GPS label over it, in the map type of the settings.
 */
public class MopsiCustomMapFragment extends SupportMapFragment {

    /**
     * Pixels left between the bounds and the map's edges.
     */
    private static final int BOUNDS_PADDING = 50;

    private Button showLocationButton;
    private TextView gpsLabel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout layout = new FrameLayout(getActivity());
        // Added first, so the button and label added after it are drawn above the map.
        layout.addView(super.onCreateView(inflater, layout, savedInstanceState));

        showLocationButton = new Button(getActivity());
        showLocationButton.setText(R.string.show_location);
        layout.addView(showLocationButton, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));

        gpsLabel = new TextView(getActivity());
        layout.addView(gpsLabel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT));

        // Shows the platform's own location dot until hideUser turns it off.
        getMap().setMyLocationEnabled(true);
        return layout;
    }

    @Override
    public void onResume() {
        super.onResume();
        // MAPTYPE's order follows the map's types: 1 normal, 2 satellite, 3 terrain, 4 hybrid.
        getMap().setMapType(Settings.getMapType().ordinal() + 1);
        // The gps_status array must list its texts in the order of GpsStatusType's values, since
        // the status ordinal indexes it.
        gpsLabel.setText(getResources().getStringArray(R.array.gps_status)[Utils.getGpsStatus().ordinal()]);
    }

    public void showMyLocation() {
        showLocation(Utils.getCurrentLocation().getLatLng());
    }

    public void showLocation(LatLng location) {
        getMap().moveCamera(CameraUpdateFactory.newLatLng(location));
    }

    /**
     * Moves the camera over the points, and the user's own location when withUser.
     */
    public void showBounds(List<LatLng> points, boolean withUser) {
        // build() needs at least one point, so an empty list needs withUser set to true.
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng point : points) {
            builder.include(point);
        }
        if (withUser) {
            // Before the first fix this point is 0, 0, which widens the view to take it in.
            builder.include(Utils.getCurrentLocation().getLatLng());
        }
        getMap().moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), BOUNDS_PADDING));
    }

    public void setShowLocationClickListener(View.OnClickListener listener) {
        showLocationButton.setOnClickListener(listener);
    }

    public void setHiddenGPSLabel(boolean hidden) {
        gpsLabel.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }

    /**
     * Hides the user's own location on the map.
     */
    public void hideUser() {
        getMap().setMyLocationEnabled(false);
    }
}
