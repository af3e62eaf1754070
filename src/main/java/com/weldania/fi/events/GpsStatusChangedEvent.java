package com.weldania.fi.events;

/**
 * Posted by MopsiLocationService when the GPS status changes.
 */
public class GpsStatusChangedEvent {
}
