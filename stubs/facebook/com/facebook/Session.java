package com.facebook;

import android.app.Activity;

/**
 * Stand-in for the Facebook SDK's sign-in, which no registry serves: nobody is ever signed in, so
 * no session opens.
 */
public class Session {

    /** Returns the opened session, or null when nobody is signed in: always null here. */
    public static Session openActiveSession(Activity activity, boolean allowLoginUI) {
        return null;
    }
}
