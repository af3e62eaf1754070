/*
 * Filled by the JSON parser through its @Key fields; toUser converts it into the app's User.
 */
package com.weldania.fi.robospice.responses.pojos;

import com.google.api.client.util.Key;
import com.weldania.fi.models.User;

/**
 * The user the server logged in.
 */
public class LoginResponsePojo {

	@Key
	private String id;

	@Key
	private String username;

	@Key
	private String icon;

	@Key
	private String fbname;

	public User toUser() {
		User user = new User();
		// Integer.valueOf throws NumberFormatException when the id is missing or not a number;
		// e.g. "42" becomes 42.
		user.setUserid(Integer.valueOf(id));
		user.setUsername(username);
		user.setIconLink(icon);
		user.setFbName(fbname);
		return user;
	}
}
