/*
 * Follows GoalMapActivity through a game's life. Before joining, it shows the game's area as one
 * polygon with no goal markers. Starting joins on the GameServer, begins tracking and replaces the
 * area with goal markers, and leaving reverses all three. The static helpers open, map and marker
 * are package-visible so GameScreensTest can reuse them.
 */
package com.weldania.fi.omopsi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.weldania.fi.AppTest;
import com.weldania.fi.MopsiApplication;
import com.weldania.fi.fragment.MopsiCustomMapFragment;
import com.weldania.fi.omopsi.R;
import com.weldania.fi.omopsi.manager.MopsiGameManager;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;

public class GoalMapActivityTest extends AppTest {

    static GoalMapActivity open(int selected) {
        Intent intent = new Intent().putExtra(GoalMapActivity.SELECTED, selected);
        return Robolectric.buildActivity(GoalMapActivity.class, intent).setup().get();
    }

    static GoogleMap map(GoalMapActivity activity) {
        return ((MopsiCustomMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
    }

    static Marker marker(GoogleMap map, String title) {
        for (Marker marker : map.getMarkers()) {
            // Titles are matched exactly. A missing title fails the test with an AssertionError
            // rather than returning null.
            if (marker.getTitle().equals(title)) return marker;
        }
        throw new AssertionError("no marker " + title);
    }

    @Test
    public void showsTheAreaThenPlaysWithTheClosestGoalAndLeaves() throws Exception {
        loadAlicesGames();
        moveTo(62.5990, 29.7630);
        GoalMapActivity activity = open(1);
        GoogleMap map = map(activity);

        // Game 1's area is a four-point polygon. showall is disabled here and becomes enabled for
        // finished game 2 below.
        assertEquals(1, map.getPolygons().size());
        assertEquals(4, map.getPolygons().get(0).getPoints().size());
        assertTrue(map.getMarkers().isEmpty());
        assertFalse(activity.findViewById(R.id.showall).isEnabled());

        activity.findViewById(R.id.start).performClick();
        assertTrue(MopsiApplication.getTrackingService().isTracking());
        assertEquals(1, MopsiGameManager.instance().getCurrentGame());
        assertTrue(map.getPolygons().isEmpty());
        // Starting swaps the polygon for three goal markers, told apart by hue: Market square is
        // azure, Church red.
        assertEquals(3, map.getMarkers().size());
        assertEquals(BitmapDescriptorFactory.HUE_AZURE, marker(map, "Market square").getIcon().getHue(), 0);
        assertEquals(BitmapDescriptorFactory.HUE_RED, marker(map, "Church").getIcon().getHue(), 0);
        TextView distance = (TextView) activity.findViewById(R.id.distance);
        // From the fix at 62.5990, 29.7630, the closest goal is shown as 223 m to the north, in
        // the form "distance, compass point".
        assertEquals("223 m, N", distance.getText().toString());
        assertEquals(R.drawable.gps_location, shadowOf(distance.getBackground()).getCreatedFromResId());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.topView).getVisibility());
        // The join reaches the server after the click, so the test waits for it.
        waitFor(() -> server.hasJoined("1", "1"));

        ArrayList<View> found = new ArrayList<View>();
        // The my-location button is found by its "Me" text inside the map fragment's view.
        activity.getSupportFragmentManager().findFragmentById(R.id.map).getView().findViewsWithText(found, "Me", View.FIND_VIEWS_WITH_TEXT);
        View showLocation = found.get(0);
        // Successive clicks move the camera in turn: first to the fix itself, then to latitude
        // 62.60235, then to 62.60135.
        showLocation.performClick();
        assertEquals(new LatLng(62.5990, 29.7630), map.getCameraPosition().target);
        showLocation.performClick();
        assertEquals(62.60235, map.getCameraPosition().target.latitude, 1e-9);
        showLocation.performClick();
        assertEquals(62.60135, map.getCameraPosition().target.latitude, 1e-9);

        // Game 1's best time is 00:30:00, and the best button opens its results.
        assertEquals("best\n00:30:00", text(activity, R.id.best));
        activity.findViewById(R.id.best).performClick();
        assertEquals(GameResultsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.goals).performClick();
        assertEquals(GameGoalsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Leaving stops tracking, clears the current game and brings the polygon back. The server
        // records the leave afterwards, so the test waits.
        activity.findViewById(R.id.leave).performClick();
        assertFalse(MopsiApplication.getTrackingService().isTracking());
        assertEquals(-1, MopsiGameManager.instance().getCurrentGame());
        assertEquals(1, map.getPolygons().size());
        waitFor(() -> !server.hasJoined("1", "1"));
        // Rejoining shows the three markers again, and after leaving, results opens
        // GameResultsActivity.
        activity.findViewById(R.id.start).performClick();
        assertEquals(3, map.getMarkers().size());
        activity.findViewById(R.id.leave).performClick();
        activity.findViewById(R.id.results).performClick();
        assertEquals(GameResultsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // For finished game 2, showall centres the camera on longitude 29.7460.
        GoalMapActivity finished = open(2);
        assertTrue(finished.findViewById(R.id.showall).isEnabled());
        finished.findViewById(R.id.showall).performClick();
        assertEquals(29.7460, map(finished).getCameraPosition().target.longitude, 1e-9);
    }
}
