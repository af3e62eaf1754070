package com.weldania.fi.events;

/**
 * Posted by MopsiUserManager when the user logs out.
 */
public class LogoutEvent {
}
