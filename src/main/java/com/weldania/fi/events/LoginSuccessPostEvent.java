package com.weldania.fi.events;

/**
 * Posted by MopsiUserManager once a user has logged in.
 */
public class LoginSuccessPostEvent {
}
