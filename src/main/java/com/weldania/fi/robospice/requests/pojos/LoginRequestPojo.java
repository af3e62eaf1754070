/*
 * Gson writes these fields by name, so request_type, username and password become the JSON keys of
 * the login body.
 */
package com.weldania.fi.robospice.requests.pojos;

/**
 * Request to log in with a username and a password.
 */
public class LoginRequestPojo {

	private String request_type="login";
	private String username;
	private String password;

	public void setUsername(String username) {
		this.username = username;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
