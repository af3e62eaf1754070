/*
 * Runs the game manager end to end. Location updates from moveTo visit goals, play sounds and
 * finish games. Visits are stored in the local database and uploaded to the fake server in the
 * background. Uploads are observed by waiting until the stored visits drain, and sounds through
 * the shadow of the sound manager's static pool. Uploads run on a timer that reaches the main
 * looper, so some tests sleep real time and then idle that looper.
 */
package com.weldania.fi.omopsi.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.util.Log;
import android.widget.ListView;

import com.weldania.fi.AppTest;
import com.weldania.fi.MopsiApplication;
import com.weldania.fi.common.util.DatabaseUtils;
import com.weldania.fi.events.NetworkEnabledEvent;
import com.weldania.fi.lib.R;
import com.weldania.fi.models.MopsiGameGoalModel;
import com.weldania.fi.omopsi.activity.GameResultsActivity;
import com.weldania.fi.omopsi.activity.GoalMapActivity;
import com.weldania.fi.omopsi.activity.MainActivity;
import com.weldania.fi.omopsi.models.MopsiGame;
import com.weldania.fi.service.MopsiSoundManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSoundPool;

public class MopsiGameManagerTest extends AppTest {

    /**
     * Reads MopsiSoundManager's private static soundPool by reflection and wraps it in
     * Robolectric's shadow, which records every resource played.
     */
    private ShadowSoundPool sounds() throws Exception {
        return shadowOf((SoundPool) field(MopsiSoundManager.class, "soundPool").get(null));
    }

    @Test
    public void walkingThroughTheGoalsVisitsThemAndFinishesTheGame() throws Exception {
        loadAlicesGames();
        // The start point is 0.002° of latitude, about 220 m, south of the first goal, well
        // outside visiting range.
        moveTo(62.5990, 29.7630);
        GoalMapActivity map = Robolectric.buildActivity(GoalMapActivity.class,
                new Intent().putExtra(GoalMapActivity.SELECTED, 1)).setup().get();
        map.findViewById(com.weldania.fi.omopsi.R.id.start).performClick();
        MopsiGame game = MopsiGameManager.instance().get(1);

        moveTo(62.6010, 29.7630);
        assertEquals(1, game.getVisited());
        // tada marks a visited goal, while applause is held back until the last goal finishes the
        // game.
        assertTrue(sounds().wasResourcePlayed(R.raw.tada));
        moveTo(62.6037, 29.7631);
        assertEquals(2, game.getVisited());
        assertFalse(game.isFinished());
        assertFalse(sounds().wasResourcePlayed(R.raw.applause));

        moveTo(62.6037, 29.7688);
        assertTrue(game.isFinished());
        assertTrue(sounds().wasResourcePlayed(R.raw.applause));
        // Finishing records the player's result, stops location tracking, clears the current game,
        // and must log no errors under the Event tag.
        assertEquals("alice", game.getResults().get(0).getPlayer());
        assertFalse(MopsiApplication.getTrackingService().isTracking());
        assertEquals(-1, MopsiGameManager.instance().getCurrentGame());
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Event")) assertTrue(item.msg, item.type != Log.ERROR);

        // The map screen closes itself and opens the results screen in loading mode. That screen
        // is built only after the visits have been uploaded, and its list then fills with two
        // results.
        assertTrue(map.isFinishing());
        Intent results = shadowOf(map).getNextStartedActivity();
        assertEquals(GameResultsActivity.class.getName(), results.getComponent().getClassName());
        assertTrue(results.getBooleanExtra(GameResultsActivity.LOADING, false));

        waitFor(() -> DatabaseUtils.getVisitedGameGoals(1).isEmpty());
        GameResultsActivity resultsActivity = Robolectric.buildActivity(GameResultsActivity.class, results).setup().get();
        ListView list = (ListView) resultsActivity.findViewById(com.weldania.fi.omopsi.R.id.results);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("alice", game.getResults().get(0).getPlayer());
    }

    private void setNetwork(boolean connected) {
        // Replaces the active network with either a connected Wi-Fi entry or none. It then
        // broadcasts the connectivity change and idles the main looper, so registered receivers
        // run before the caller goes on.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).clearAllNetworks();
        shadowOf(manager).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0,
                true, NetworkInfo.State.CONNECTED) : null);
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void visitsMadeOfflineAreUploadedWhenTheNetworkComesBack() throws Exception {
        loadAlicesGames();
        MopsiGameManager.instance().joinGame(1);
        setNetwork(false);
        moveTo(62.6010, 29.7630);
        // The visit counts in the game at once even though it cannot be uploaded.
        assertEquals(1, MopsiGameManager.instance().get(1).getVisited());

        // Real time passes for the uploader's timer and idling runs its work. The visit must still
        // be stored because there is no connection.
        Thread.sleep(3000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, DatabaseUtils.getVisitedGameGoals(1).size());

        setNetwork(true);
        waitFor(() -> DatabaseUtils.getVisitedGameGoals(1).isEmpty());
    }

    @Test
    public void visitsStoredBeforeALoginAreUploadedAfterIt() throws Exception {
        MopsiGameGoalModel stored = new MopsiGameGoalModel();
        stored.setUserid(1);
        stored.setIdgame(1);
        stored.setIdgoal(12);
        stored.setTimestamp(1400000000);
        stored.insert();

        // The visit was stored for user 1 before anyone logged in. It must drain once the launch
        // screen is up and the login succeeds.
        Robolectric.buildActivity(MainActivity.class).setup();
        login("alice", "secret");
        waitFor(() -> DatabaseUtils.getVisitedGameGoals(1).isEmpty());
    }

    @Test
    public void storedVisitsAreUploadedOneAtATime() throws Exception {
        login("alice", "secret");
        for (int idgoal = 11; idgoal <= 12; idgoal++) {
            MopsiGameGoalModel stored = new MopsiGameGoalModel();
            stored.setUserid(1);
            stored.setIdgame(1);
            stored.setIdgoal(idgoal);
            stored.insert();
        }
        // The uploader ticks at once and every 2 s; three ticks wait for the main looper.
        MopsiGameManager.instance().onEvent(new NetworkEnabledEvent());
        Thread.sleep(4500);
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(500);
        // Even after several ticks, only one visit_goal request has reached the server. The second
        // stored visit therefore waits until the first upload is done, and both arrive in the end.
        assertEquals(1, server.received("visit_goal"));
        waitFor(() -> DatabaseUtils.getVisitedGameGoals(1).isEmpty());
        assertEquals(2, server.received("visit_goal"));
    }

    @Test
    public void onlyAPointWithin20MetresVisitsAGoal() throws Exception {
        loadAlicesGames();
        MopsiGameManager.instance().joinGame(1);
        // Offsets are in degrees of latitude from the point that visits the first goal in the
        // walking test. At about 111.3 km per degree, 0.000189 is about 21 m and visits nothing,
        // while 0.000171 is about 19 m and visits.
        moveTo(62.6010 + 0.000189, 29.7630);
        assertEquals(0, MopsiGameManager.instance().get(1).getVisited());
        moveTo(62.6010 + 0.000171, 29.7630);
        assertEquals(1, MopsiGameManager.instance().get(1).getVisited());
    }

    @Test
    public void theSonarFollowsTheNearestUnvisitedGoal() throws Exception {
        loadAlicesGames();
        MopsiGameManager.instance().joinGame(1);
        // 0.00045° south of goal 2 is about 50 m and plays sonar1. At 0.0007°, about 78 m,
        // reported twice, sonar2 plays but sonar3 does not. Goal 1 is about 220 m away, so goal 2
        // is the nearest.
        moveTo(62.6037 - 0.00045, 29.7631);
        assertTrue(sounds().wasResourcePlayed(R.raw.sonar1));
        assertFalse(sounds().wasResourcePlayed(R.raw.sonar2));
        moveTo(62.6037 - 0.0007, 29.7631);
        moveTo(62.6037 - 0.0007, 29.7631);
        assertTrue(sounds().wasResourcePlayed(R.raw.sonar2));
        assertFalse(sounds().wasResourcePlayed(R.raw.sonar3));
    }
}
