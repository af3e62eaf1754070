/*
 * Adds a reader for the location-sharing preference to the shared Settings.
 */
package com.weldania.fi.omopsi;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.weldania.fi.MopsiApplication;
import com.weldania.fi.Settings;

public class OMopsiSettings extends Settings {

    /**
     * Reads the default shared preferences through the application context; an unset preference
     * counts as on.
     */
    public static boolean isShareLocation() {
        Context context = MopsiApplication.getContext();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean(context.getString(R.string.settings_share_location_key), true);
    }
}
