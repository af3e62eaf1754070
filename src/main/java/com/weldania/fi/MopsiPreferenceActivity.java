/*
 * Ties each settings screen to the app's event bus, like the other screen bases: it subscribes
 * after the platform's creation step and unsubscribes before the destruction step, which ends
 * delivery.
 */
package com.weldania.fi;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockPreferenceActivity;

/**
 * Base of the app's screens: the public onEvent methods of a subclass receive events while the
 * screen lives.
 */
public class MopsiPreferenceActivity extends SherlockPreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MopsiEventManager.register(this);
    }

    @Override
    protected void onDestroy() {
        MopsiEventManager.unregister(this);
        super.onDestroy();
    }
}
