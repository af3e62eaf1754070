package com.weldania.fi.events;

/**
 * Posted by MopsiTrackingService when tracking starts.
 */
public class TrackingStartedEvent {
}
