package com.weldania.fi.events;

/**
 * Posted once a new user has registered and logged in.
 */
public class RegisterSuccessPostEvent {
}
