/*
 * Covers the profile, about and settings screens. Each is built fresh under Robolectric and
 * checked through its views, the static Settings store and the user and game manager singletons.
 * Settings changes go through a helper that plays a user's choice in a list preference. They are
 * then read back from Settings and from a newly built screen, which shows that they persist.
 */
package com.weldania.fi.omopsi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.ListPreference;
import android.preference.Preference;

import com.weldania.fi.AppTest;
import com.weldania.fi.Settings;
import com.weldania.fi.omopsi.R;
import com.weldania.fi.omopsi.manager.MopsiGameManager;
import com.weldania.fi.service.MopsiUserManager;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ProfileAboutSettingsTest extends AppTest {

    @Test
    public void theProfileShowsTheUserWhoLogsOut() throws Exception {
        loadAlicesGames();
        // Remember-user is switched on first so that the logout can be seen to clear it.
        Settings.setRememberUser(true);
        UserProfileActivity activity = Robolectric.buildActivity(UserProfileActivity.class).setup().get();
        assertEquals("alice", text(activity, R.id.user));

        // Logout finishes the screen, resets the logged-in user id to -1, empties the loaded games
        // and turns remember-user off.
        activity.findViewById(R.id.logout).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(-1, MopsiUserManager.getInstance().loginUser().getUserid());
        assertEquals(0, MopsiGameManager.instance().count());
        assertFalse(Settings.rememberUser());
    }

    @Test
    public void aboutShowsTheNameAndVersion() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("Version 1.0", text(activity, R.id.version));
    }

    @SuppressWarnings("deprecation")
    private static ListPreference choose(SettingsActivity activity, int key, String value) {
        ListPreference preference = (ListPreference) activity.findPreference(activity.getString(key));
        if (value != null && preference.getOnPreferenceChangeListener().onPreferenceChange(preference, value)) {
            preference.setValue(value);
        }
        return preference;
    }

    @Test
    public void chosenLanguageAndMapTypeAreKeptAndReachTheMaps() throws Exception {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals("English", choose(activity, R.string.settings_language_key, null).getSummary());
        choose(activity, R.string.settings_language_key, "Finnish");
        choose(activity, R.string.settings_map_type_key, "Hybrid");
        assertEquals(Settings.LANGUAGE.FINNISH, Settings.language());
        assertEquals(Settings.MAPTYPE.HYBRID, Settings.getMapType());

        // A second, newly built screen shows the stored choices as its summaries, so they outlive
        // the first activity.
        activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals("Finnish", choose(activity, R.string.settings_language_key, null).getSummary());
        assertEquals("Hybrid", choose(activity, R.string.settings_map_type_key, null).getSummary());

        loadAlicesGames();
        // The goal map opened for game 1 afterwards must apply the stored map type, which it
        // reports as 4.
        assertEquals(4, GoalMapActivityTest.map(GoalMapActivityTest.open(1)).getMapType());
    }

    @SuppressWarnings("deprecation")
    @Test
    public void connectFacebookOpensTheVerificationForALoggedInUser() throws Exception {
        login("alice", "secret");
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        Preference connect = activity.findPreference(activity.getString(R.string.settings_share_connect_key));
        // With a user logged in, the click is consumed and starts an ACTION_VIEW intent whose
        // query carries that user's id and password.
        assertTrue(activity.onPreferenceTreeClick(activity.getPreferenceScreen(), connect));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://mapservice.example/mopsi/facebook/mobileVerify.php?id=1&pass=secret", intent.getDataString());
    }
}
