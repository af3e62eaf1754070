/*
 * Covers GameActivity, GameGoalsActivity and GameResultsActivity using Alice's three games from
 * AppTest.loadAlicesGames. Each screen picks a game through its SELECTED extra, as an index into
 * MopsiGameManager's sorted list. moveTo produces tracking figures, and stopping the GameServer
 * drives the failure paths.
 */
package com.weldania.fi.omopsi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.weldania.fi.AppTest;
import com.weldania.fi.omopsi.R;
import com.weldania.fi.omopsi.manager.MopsiGameManager;
import com.weldania.fi.models.MopsiGameGoal;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;

public class GameScreensTest extends AppTest {

    private static GameActivity openGame(int selected) {
        // setup runs the whole lifecycle, so the screen has already read its game when this
        // returns.
        return Robolectric.buildActivity(GameActivity.class, new Intent().putExtra(GameActivity.SELECTED, selected)).setup().get();
    }

    @Test
    public void theGameProfileJoinsShowsTheRouteAndLeaves() throws Exception {
        loadAlicesGames();
        // The fix is set before the map opens, so starting the game has a position.
        moveTo(62.5990, 29.7630);
        // The profile is reached the way the app does it: start game 1 on the map screen, press
        // stat, and build GameActivity from the intent that was fired.
        GoalMapActivity map = GoalMapActivityTest.open(1);
        map.findViewById(R.id.start).performClick();
        map.findViewById(R.id.stat).performClick();
        Intent profile = shadowOf(map).getNextStartedActivity();
        GameActivity activity = Robolectric.buildActivity(GameActivity.class, profile).setup().get();
        assertEquals("Leave", text(activity, R.id.start));
        assertEquals("Goals 0/3", text(activity, R.id.visited));
        assertTrue(activity.findViewById(R.id.visited).isEnabled());

        // Each moveTo adds 3 s, giving 00:00:06. 62.5990 to 62.5999 is 0.0009 degrees north, about
        // 100 m. 100 m in 6 s is roughly 60 km/h.
        moveTo(62.5990, 29.7630);
        moveTo(62.5999, 29.7630);
        assertEquals("00:00:06", text(activity, R.id.time));
        assertEquals("100 m", text(activity, R.id.distance));
        assertEquals("60.2 km/h", text(activity, R.id.speed));

        // Leave sets the current game to -1 and disables the goals counter. Pressing the same
        // button again rejoins game 1.
        activity.findViewById(R.id.start).performClick();
        assertEquals(-1, MopsiGameManager.instance().getCurrentGame());
        assertEquals("Play", text(activity, R.id.start));
        assertFalse(activity.findViewById(R.id.visited).isEnabled());
        activity.findViewById(R.id.start).performClick();
        assertEquals(1, MopsiGameManager.instance().getCurrentGame());
        assertEquals("Leave", text(activity, R.id.start));
    }

    @Test
    public void theGameProfileLoadsMissingGoals() throws Exception {
        loadAlicesGames();
        // An empty goals list makes the profile fetch the goals. Riverside has two on the server,
        // one visited, hence "Goals 1/2".
        MopsiGameManager.instance().get(0).setGoals(new ArrayList<MopsiGameGoal>());
        GameActivity activity = openGame(0);
        waitFor(() -> MopsiGameManager.instance().get(0).getGoals().size() == 2);
        assertEquals("Goals 1/2", text(activity, R.id.visited));
        assertEquals(View.GONE, activity.findViewById(R.id.progress).getVisibility());

        // With the server stopped, the fetch for game 1 fails. The progress bar still hides, and
        // the counter shows the failure text.
        server.stop();
        MopsiGameManager.instance().get(1).setGoals(new ArrayList<MopsiGameGoal>());
        GameActivity failed = openGame(1);
        waitFor(() -> failed.findViewById(R.id.progress).getVisibility() == View.GONE);
        assertEquals("Loading failed", text(failed, R.id.visited));
    }

    @Test
    public void aFinishedGameShowsTheUsersRank() throws Exception {
        loadAlicesGames();
        GameActivity activity = openGame(2);
        assertEquals("2", text(activity, R.id.rank));
        assertEquals("00:15:00", text(activity, R.id.time));
        assertEquals("302 m", text(activity, R.id.distance));
        assertEquals(View.GONE, activity.findViewById(R.id.start).getVisibility());

        // Marking game 1 finished makes its profile request results. Alice has no rank there, so
        // the rank stays empty. The two one-second pauses, each followed by a looper run, check
        // that the request count stops growing after the first reply.
        MopsiGameManager.instance().get(1).setFinished(true);
        GameActivity notRanked = openGame(1);
        waitFor(() -> server.received("game_results") > 0);
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        int requests = server.received("game_results");
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(requests, server.received("game_results"));
        assertEquals("", text(notRanked, R.id.rank));
    }

    @Test
    public void theGoalsListPutsUnvisitedAndNearestGoalsFirst() throws Exception {
        // The position is set first, so goal distances in the lists are measured from it.
        moveTo(62.6037, 29.7690);
        loadAlicesGames();
        // Each pair is {game index, which checks apply}. Game 1 checks order by distance; game 0
        // checks visited goals going last.
        for (int[] game : new int[][]{{1, 0}, {0, 1}}) {
            GameGoalsActivity activity = Robolectric.buildActivity(GameGoalsActivity.class,
                    new Intent().putExtra(GameGoalsActivity.SELECTED, game[0])).setup().get();
            ListView list = (ListView) activity.findViewById(R.id.results);
            // populateItems makes the ListView create its rows, so getChildAt has views to return.
            shadowOf(list).populateItems();
            CheckBox first = (CheckBox) list.getChildAt(0);
            CheckBox last = (CheckBox) list.getChildAt(list.getChildCount() - 1);
            if (game[1] == 0) {
                // Harbour is game 1's nearest goal, 10 m from the fix. Rows read "name, distance".
                assertEquals("Harbour, 10 m", first.getText().toString());
                assertTrue(last.getText().toString().startsWith("Market square"));
            } else {
                assertEquals("Mill", first.getText().toString().split(",")[0]);
                assertFalse(first.isChecked());
                assertTrue(last.isChecked());
            }
        }
    }

    private static ListView results(GameResultsActivity activity) {
        return (ListView) activity.findViewById(R.id.results);
    }

    @Test
    public void theResultsAreRankedWithTheTopThreeHighlighted() throws Exception {
        loadAlicesGames();
        GameResultsActivity activity = Robolectric.buildActivity(GameResultsActivity.class,
                new Intent().putExtra(GameResultsActivity.SELECTED, 2)).setup().get();
        ListView list = results(activity);
        shadowOf(list).populateItems();
        // Campus has four results. Row 2, the third place, gets argb(255,190,0,0), and row 3 is
        // grey. Alice is in row 1, the second place, matching rank "2" in
        // aFinishedGameShowsTheUsersRank. A row's first cell holds the rank.
        assertEquals(4, list.getChildCount());
        assertEquals(Color.argb(255, 190, 0, 0), ((ColorDrawable) list.getChildAt(2).getBackground()).getColor());
        assertEquals(Color.GRAY, ((ColorDrawable) list.getChildAt(3).getBackground()).getColor());
        assertTrue(((TextView) ((android.view.ViewGroup) list.getChildAt(1)).getChildAt(1)).getText().toString().startsWith("alice"));
        assertEquals("4", ((TextView) ((android.view.ViewGroup) list.getChildAt(3)).getChildAt(0)).getText().toString());
    }

    @Test
    public void loadingResultsWaitsForTheFetchAndTellsWhenThereAreNone() throws Exception {
        loadAlicesGames();
        GameResultsActivity activity = Robolectric.buildActivity(GameResultsActivity.class,
                new Intent().putExtra(GameResultsActivity.SELECTED, 0).putExtra(GameResultsActivity.LOADING, true)).setup().get();
        assertEquals("Waiting for the results of Riverside", text(activity, R.id.status));
        // The adapter appears only once the fetch returns. Riverside has no results, so noResults
        // is shown.
        waitFor(() -> results(activity).getAdapter() != null);
        assertEquals(View.GONE, activity.findViewById(R.id.progress).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.noResults).getVisibility());
    }

    @Test
    public void aFailedFetchIsTold() throws Exception {
        loadAlicesGames();
        server.stop();
        GameResultsActivity activity = Robolectric.buildActivity(GameResultsActivity.class,
                new Intent().putExtra(GameResultsActivity.SELECTED, 0).putExtra(GameResultsActivity.LOADING, true)).setup().get();
        // A failed fetch hides both progress and status and shows noResults.
        waitFor(() -> activity.findViewById(R.id.progress).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.noResults).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.status).getVisibility());
    }
}
