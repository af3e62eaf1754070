package com.weldania.fi.events;

/**
 * Posted by MopsiTrackingService when tracking stops.
 */
public class TrackingEndEvent {
}
