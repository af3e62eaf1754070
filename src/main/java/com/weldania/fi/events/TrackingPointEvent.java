package com.weldania.fi.events;

/**
 * Posted by MopsiTrackingService for each point added to the route.
 */
public class TrackingPointEvent {
}
