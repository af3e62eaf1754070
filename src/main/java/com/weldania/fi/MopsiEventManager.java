/*
 * Wraps the process-wide default EventBus, so every class that registers or posts here shares one
 * bus.
 */
package com.weldania.fi;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.EventBusException;

/**
 * The app's event bus: a subscriber's public onEvent methods receive the posted events on the
 * posting thread.
 */
public class MopsiEventManager {

    public static void register(Object subscriber) {
        try {
            EventBus.getDefault().register(subscriber);
        } catch (EventBusException e) {
            // A subscriber without onEvent methods has nothing to receive.
        }
    }

    /**
     * Subscribers should unregister when they end, as the screen bases do in onDestroy, or the bus
     * keeps holding and calling them.
     */
    public static void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    public static void postEvent(Object event) {
        EventBus.getDefault().post(event);
    }
}
