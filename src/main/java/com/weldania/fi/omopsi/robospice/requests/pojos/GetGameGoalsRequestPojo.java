/*
 * Request body that Gson writes as JSON by field name, so the field names, request_type included,
 * are the keys the server sees.
 */
package com.weldania.fi.omopsi.robospice.requests.pojos;

/**
 * Request for one game's goals and those the user has visited. Both ints are stored as decimal
 * strings.
 */
public class GetGameGoalsRequestPojo {

	private String request_type="game_goals";
	private String id;
	private String userid;

	public void setId(int id) {
		this.id = String.valueOf(id);
	}

	public void setUserid(int userid) {
		this.userid = String.valueOf(userid);
	}
}
