/*
 * Drives the main menu screen under Robolectric: each test builds a fresh MainActivity, clicks its
 * buttons or sends key events, and then checks labels, visibilities, the next started activity and
 * toasts. Which screen the Games button opens depends on whether a user's games were loaded first.
 * Joining or leaving a game through the game manager singleton changes the menu that is already
 * shown, without building it again.
 */
package com.weldania.fi.omopsi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;

import com.weldania.fi.AppTest;
import com.weldania.fi.MopsiApplication;
import com.weldania.fi.activity.LoginActivity;
import com.weldania.fi.omopsi.R;
import com.weldania.fi.omopsi.manager.MopsiGameManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTest {

    /**
     * With nobody logged in, Games and Profile both lead to the login screen and Settings and
     * About open their own screens. The leave link stays hidden because no game has been joined.
     */
    @Test
    public void opensWithItsMenuAndAsksALoggedOutUserToLogIn() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Login", text(activity, R.id.buttonProfile));
        assertEquals("Settings", text(activity, R.id.buttonSettings));
        assertEquals("Games", text(activity, R.id.buttonGames));
        assertEquals(View.GONE, activity.findViewById(R.id.leaveTextView).getVisibility());

        activity.findViewById(R.id.buttonGames).performClick();
        // getNextStartedActivity removes the intent it returns, so each check sees only the start
        // caused by the click just before it.
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.buttonProfile).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.buttonSettings).performClick();
        assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.aboutButton).performClick();
        assertEquals(AboutActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void showsTheCurrentGameAndLeavesIt() throws Exception {
        loadAlicesGames();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Once the games are loaded, Games opens the game list instead of the login screen.
        activity.findViewById(R.id.buttonGames).performClick();
        assertEquals(GamesActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The screen already shown must react to the join: the button takes the game's name and
        // the duration view appears.
        MopsiGameManager.instance().joinGame(1);
        assertEquals("Town centre", text(activity, R.id.buttonGames));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.duration).getVisibility());
        moveTo(62.59, 29.76);
        assertEquals("00:00:03", text(activity, R.id.duration));

        // Leaving resets the manager's current game to -1 and brings back the plain Games label
        // and the hidden leave link.
        activity.findViewById(R.id.leaveTextView).performClick();
        assertEquals(-1, MopsiGameManager.instance().getCurrentGame());
        assertEquals("Games", text(activity, R.id.buttonGames));
        assertEquals(View.GONE, activity.findViewById(R.id.leaveTextView).getVisibility());
    }

    @Test
    public void backTwiceExitsAndTheNextStartRestartsTheApplication() {
        // The first back press only shows a warning toast. The second press finishes the activity
        // and marks the application as exited. Building MainActivity again clears that mark.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
        assertTrue(MopsiApplication.isExited());

        Robolectric.buildActivity(MainActivity.class).setup();
        assertFalse(MopsiApplication.isExited());
    }
}
