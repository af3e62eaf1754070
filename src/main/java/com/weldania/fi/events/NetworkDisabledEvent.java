package com.weldania.fi.events;

/**
 * Posted by NetworkStateReceiver when the network goes down.
 */
public class NetworkDisabledEvent {
}
