/*
 * Checks Settings for a fresh install and checks that each setter's value comes back from its
 * getter. The class runs without AppTest, so no server address is written and serverAddress must
 * report its built-in default. Robolectric gives each test a new application with empty
 * preferences, so the setter test cannot leak into the defaults test.
 */
package com.weldania.fi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.weldania.fi.omopsi.OMopsiSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void aNewInstallGivesTheDefaults() {
        assertTrue(Settings.isOnlineMode());
        assertTrue(Settings.enableNotifications());
        assertEquals(Settings.SHAREMODE.ASK_ALWAYS, Settings.sharePhotosMode());
        assertEquals(Settings.SHAREMODE.ASK_ALWAYS, Settings.shareRoutesMode());
        // trackingDelay is held as a string, so the default compares as "2", not as a number.
        assertEquals("2", Settings.trackingDelay());
        assertTrue(Settings.storePhotoToPhone());
        assertEquals(Settings.LANGUAGE.ENGLISH, Settings.language());
        assertEquals("", Settings.username());
        assertEquals("", Settings.userIconlink());
        // -1 is the same userid that AppTest.login treats as nobody logged in.
        assertEquals(-1, Settings.userid());
        assertEquals("", Settings.password());
        assertFalse(Settings.rememberUser());
        assertFalse(Settings.rememberUserFb());
        assertEquals(Settings.MAPTYPE.STANDARD, Settings.getMapType());
        assertFalse(Settings.facebookConfirmed());
        assertFalse(Settings.userIsConfirmed());
        assertTrue(OMopsiSettings.isShareLocation());
        assertEquals("http://mapservice.example/mopsi/server.php", Settings.serverAddress());
    }

    @Test
    public void theGettersGiveWhatTheSettersStored() {
        // Looping over values() checks every constant the enum declares, including both share
        // settings for each mode.
        for (Settings.SHAREMODE mode : Settings.SHAREMODE.values()) {
            Settings.setSharePhotosMode(mode);
            Settings.setShareRoutesMode(mode);
            assertEquals(mode, Settings.sharePhotosMode());
            assertEquals(mode, Settings.shareRoutesMode());
        }
        for (Settings.MAPTYPE type : Settings.MAPTYPE.values()) {
            Settings.setMapType(type);
            assertEquals(type, Settings.getMapType());
        }
        for (Settings.LANGUAGE language : Settings.LANGUAGE.values()) {
            Settings.setLanguage(language);
            assertEquals(language, Settings.language());
        }
        // All user fields are set before any is read back. A setter that wrote another setter's
        // key would therefore show up as a wrong value below.
        Settings.setUsername("alice");
        Settings.setUserIconlink("alice.png");
        Settings.setUserid(7);
        Settings.setPassword("secret");
        Settings.setRememberUser(true);
        Settings.setRememberUserFb(true);
        Settings.setFacebookConfirmed(true);
        Settings.setUserIsConfirmed(true);
        assertEquals("alice", Settings.username());
        assertEquals("alice.png", Settings.userIconlink());
        assertEquals(7, Settings.userid());
        assertEquals("secret", Settings.password());
        assertTrue(Settings.rememberUser());
        assertTrue(Settings.rememberUserFb());
        assertTrue(Settings.facebookConfirmed());
        assertTrue(Settings.userIsConfirmed());
    }
}
