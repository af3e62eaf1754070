/*
 * Turns every broadcast it receives into one event on MopsiEventManager. The choice comes from
 * asking ConnectivityManager for the active network at that moment, not from the intent's extras.
 */
package com.weldania.fi.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.weldania.fi.MopsiEventManager;
import com.weldania.fi.events.NetworkDisabledEvent;
import com.weldania.fi.events.NetworkEnabledEvent;

/**
 * Posts NetworkEnabledEvent or NetworkDisabledEvent when the connectivity changes.
 */
public class NetworkStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // With no active network, getActiveNetworkInfo returns null. So no network and a network
        // that is not yet connected both post the disabled event.
        if (info != null && info.isConnected()) {
            MopsiEventManager.postEvent(new NetworkEnabledEvent());
        } else {
            MopsiEventManager.postEvent(new NetworkDisabledEvent());
        }
    }
}
