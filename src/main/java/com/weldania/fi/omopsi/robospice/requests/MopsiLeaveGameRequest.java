/*
 * Sends a request to take a user, given by id and name, out of a game, without reporting anything
 * back to the caller.
 */
package com.weldania.fi.omopsi.robospice.requests;

import com.weldania.fi.MopsiApplication;
import com.weldania.fi.omopsi.robospice.requests.pojos.LeaveGameRequestPojo;
import com.weldania.fi.robospice.requests.MopsiHttpJsonRequest;

public class MopsiLeaveGameRequest extends MopsiHttpJsonRequest<String> {

	public static MopsiLeaveGameRequest newInstance(int userid, String username, int idgame) {
		LeaveGameRequestPojo pojo = new LeaveGameRequestPojo();
		// The game id is stored in the pojo's end field.
		pojo.setEnd(idgame);
		pojo.setIduser(userid);
		pojo.setName(username);
		return new MopsiLeaveGameRequest(pojo);
	}

	private MopsiLeaveGameRequest(Object requestObject) {
		super(String.class, requestObject);
	}

	public MopsiLeaveGameRequest execute() {
		// The listener is null, so neither the reply nor a failure reaches the caller.
		MopsiApplication.getActivitySpiceManager().execute(this, null);
		return this;
	}
}
