package com.weldania.fi.events;

/**
 * Posted by MopsiLocationService for each new location.
 */
public class GpsLocationEvent {
}
