/*
 * Builds the app-wide services once per process and keeps them in static fields, so any class can
 * reach them through the getters without a Context. onCreate fills those fields before any screen
 * runs. exit() shuts the services down and raises the exited flag, which only a new onCreate
 * clears. The request manager is created here but bound lazily by getActivitySpiceManager, and
 * exit stops it only if that binding happened.
 */
package com.weldania.fi;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.UncachedSpiceService;
import com.weldania.fi.service.MopsiLocationService;
import com.weldania.fi.service.MopsiSoundManager;
import com.weldania.fi.service.MopsiTrackingService;
import com.weldania.fi.service.NetworkStateReceiver;

/**
 * Starts the parts the screens share: location, tracking, the request manager, the network
 * receiver and the sounds. exit() stops them; onCreate() starts them again.
 */
public class MopsiApplication extends Application {

    private static MopsiApplication application;
    private static boolean exited = false;

    private static MopsiLocationService locationService;
    private static MopsiTrackingService trackingService;
    private static SpiceManager spiceManager;
    private static NetworkStateReceiver networkStateReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so that getContext() and getApplication() return this application for
        // everything that follows.
        application = this;
        exited = false;

        locationService = new MopsiLocationService(this);
        trackingService = new MopsiTrackingService();
        // Subscribed before the location service starts, so location events posted from then on
        // already reach the tracking service.
        MopsiEventManager.register(trackingService);
        locationService.start();

        spiceManager = new SpiceManager(UncachedSpiceService.class);

        networkStateReceiver = new NetworkStateReceiver();
        registerReceiver(networkStateReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        MopsiSoundManager.load(this);
    }

    public static void exit() {
        exited = true;
        locationService.stop();
        MopsiEventManager.unregister(trackingService);
        // Only a started manager is stopped; one never fetched through getActivitySpiceManager was
        // never bound.
        if (spiceManager.isStarted()) {
            spiceManager.shouldStop();
        }
        application.unregisterReceiver(networkStateReceiver);
    }

    public static boolean isExited() {
        return exited;
    }

    public static Context getContext() {
        return application;
    }

    public static MopsiApplication getApplication() {
        return application;
    }

    public static MopsiLocationService getLocationService() {
        return locationService;
    }

    public static MopsiTrackingService getTrackingService() {
        return trackingService;
    }

    /**
     * Started on first use: it binds to the app's spice service.
     */
    public static SpiceManager getActivitySpiceManager() {
        if (!spiceManager.isStarted()) {
            spiceManager.start(application);
        }
        return spiceManager;
    }
}
