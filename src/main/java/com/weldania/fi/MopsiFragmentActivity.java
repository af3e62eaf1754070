/*
 * Ties each fragment-hosting screen to the app's event bus, like the plain screen base: it
 * subscribes once the platform's creation step is done and unsubscribes before its destruction
 * step.
 */
package com.weldania.fi;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragmentActivity;

/**
 * Base of the app's screens with fragments: the public onEvent methods of a subclass receive
 * events while the screen lives.
 */
public class MopsiFragmentActivity extends SherlockFragmentActivity {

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
