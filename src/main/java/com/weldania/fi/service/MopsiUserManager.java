/*
 * A lazily created singleton owns the current User. login sends a request and, on success, swaps
 * in the returned user with its password and announces it; logout swaps in a new empty User and
 * clears the remember setting. firstTimeLogin flips on the first login or Facebook attempt and
 * never returns to true.
 */
package com.weldania.fi.service;

import android.app.Activity;

import com.facebook.Session;
import com.weldania.fi.MopsiEventManager;
import com.weldania.fi.Settings;
import com.weldania.fi.common.util.Utils;
import com.weldania.fi.events.LoginSuccessPostEvent;
import com.weldania.fi.events.LogoutEvent;
import com.weldania.fi.lib.R;
import com.weldania.fi.models.User;
import com.weldania.fi.robospice.requests.MopsiLoginRequest;

/**
 * Holds the logged-in user: logs in against the game server, and out.
 */
public class MopsiUserManager {

    private static MopsiUserManager instance = null;

    private User user = new User();
    private boolean firstTimeLogin = true;

    /**
     * Created on the first call and then reused for the life of the process.
     */
    public static MopsiUserManager getInstance() {
        if (instance == null) {
            instance = new MopsiUserManager();
        }
        return instance;
    }

    /**
     * The logged-in user, or a user with id -1.
     */
    public User loginUser() {
        return user;
    }

    /**
     * True until a login has been tried since the app started.
     */
    public boolean isFirstTimeLogin() {
        return firstTimeLogin;
    }

    public void login(String username, String password) {
        login(username, password, null);
    }

    /**
     * On success the user is kept and LoginSuccessPostEvent posted; the listener, if any, hears
     * either way.
     */
    public void login(String username, final String password, final MopsiLoginRequest.LoginRequestListener listener) {
        // Cleared before the request is sent, so a failed attempt counts too.
        firstTimeLogin = false;
        MopsiLoginRequest.newInstance(username, password).execute(new MopsiLoginRequest.LoginRequestListener() {

            @Override
            public void onSuccess(User loggedIn) {
                // toUser sets no password, so the one typed in is stored on the user.
                loggedIn.setPassword(password);
                user = loggedIn;
                // Posted after user is replaced, so subscribers calling loginUser see the new
                // user.
                MopsiEventManager.postEvent(new LoginSuccessPostEvent());
                // The optional listener hears last, after the event.
                if (listener != null) listener.onSuccess(loggedIn);
            }

            @Override
            public void onFailed(boolean invalid) {
                if (listener != null) listener.onFailed(invalid);
            }
        });
    }

    /**
     * Logs in through Facebook when it has a signed-in session; its stand-in never has one.
     */
    public void fbLogin(Activity activity) {
        firstTimeLogin = false;
        // With false, openActiveSession opens only an existing session and shows no login screen;
        // null means there is none.
        if (Session.openActiveSession(activity, false) == null) {
            Utils.showToast(R.string.facebook_login_failed);
        }
    }

    /**
     * Forgets the user, and the remembered login, and posts LogoutEvent.
     */
    public void logout() {
        // A new User takes the place of the old one, and loginUser returns it from now on.
        user = new User();
        Settings.setRememberUser(false);
        MopsiEventManager.postEvent(new LogoutEvent());
    }
}
