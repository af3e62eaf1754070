package com.weldania.fi.events;

/**
 * Posted by NetworkStateReceiver when the network comes up.
 */
public class NetworkEnabledEvent {
}
