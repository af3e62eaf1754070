/*
 * Checks the games list screen. After login it loads the user's games, and MopsiGameManager holds
 * them in sorted order, so list positions equal manager indexes. A finished game opens its results
 * and any other game opens the goal map, each with the position as extra. A failed load is told by
 * a toast. The last test checks that compareTo is antisymmetric for Bob's games.
 */
package com.weldania.fi.omopsi.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.weldania.fi.AppTest;
import com.weldania.fi.omopsi.R;
import com.weldania.fi.omopsi.manager.MopsiGameManager;
import com.weldania.fi.omopsi.models.MopsiGame;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class GamesActivityTest extends AppTest {

    @Test
    public void listsTheUsersGamesSortedAndOpensThem() throws Exception {
        login("alice", "secret");
        GamesActivity activity = Robolectric.buildActivity(GamesActivity.class).setup().get();
        View progress = activity.findViewById(R.id.progress);
        ListView list = (ListView) activity.findViewById(R.id.results);
        // The progress bar hides when the load finishes, so its visibility is the signal to wait
        // on.
        waitFor(() -> progress.getVisibility() == View.GONE);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Riverside", MopsiGameManager.instance().get(0).getDescription());
        assertEquals("Town centre", MopsiGameManager.instance().get(1).getDescription());
        assertEquals("Campus", MopsiGameManager.instance().get(2).getDescription());

        shadowOf(list).populateItems();
        // Row 2 is Campus, the finished game, so it opens GameResultsActivity with "selected" set
        // to 2.
        list.getChildAt(2).performClick();
        Intent results = shadowOf(activity).getNextStartedActivity();
        assertEquals(GameResultsActivity.class.getName(), results.getComponent().getClassName());
        assertEquals(2, results.getIntExtra("selected", -1));

        // Row 1, Town centre, is not finished, so it opens GoalMapActivity with its index.
        list.getChildAt(1).performClick();
        Intent map = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoalMapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals(1, map.getIntExtra(GoalMapActivity.SELECTED, -1));
    }

    @Test
    public void aFailedLoadIsTold() throws Exception {
        login("alice", "secret");
        // Stopping the server before the screen opens makes its load fail.
        server.stop();
        GamesActivity activity = Robolectric.buildActivity(GamesActivity.class).setup().get();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Loading failed", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.progress).getVisibility());
    }

    @Test
    public void gamesNeitherOngoingNorFinishedCompareOppositeWaysRound() throws Exception {
        login("bob", "hunter2");
        MopsiGameManager.instance().loadGames();
        waitFor(() -> MopsiGameManager.instance().count() == 3);
        // Per the test name, Bob's first two games are neither ongoing nor finished. The assertion
        // requires a.compareTo(b) to equal minus b.compareTo(a), the Comparable rule that sorting
        // relies on.
        MopsiGame town = MopsiGameManager.instance().get(0), riverside = MopsiGameManager.instance().get(1);
        assertEquals(-town.compareTo(riverside), riverside.compareTo(town));
    }
}
