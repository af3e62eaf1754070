/*
 * Gson writes the fields by name as the JSON body, with request_type fixing the action; fields
 * never set stay null and are left out, since Gson skips nulls by default.
 */
package com.weldania.fi.omopsi.robospice.requests.pojos;

/**
 * Request to leave a game: end holds the game id. The ints are stored as decimal strings.
 */
public class LeaveGameRequestPojo {

	private String request_type="leave_game";
	private String end;
	private String iduser;
	private String name;

	public void setEnd(int end) {
		this.end = String.valueOf(end);
	}

	public void setIduser(int iduser) {
		this.iduser = String.valueOf(iduser);
	}

	public void setName(String name) {
		this.name = name;
	}
}
