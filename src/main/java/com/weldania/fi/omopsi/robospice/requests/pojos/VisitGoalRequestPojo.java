/*
 * Body for a visit report, written by Gson with the field names as keys; request_type names the
 * action and any unset field is left out.
 */
package com.weldania.fi.omopsi.robospice.requests.pojos;

/**
 * Request to record a visited goal; timestamp is in seconds. The numbers are stored as decimal
 * strings.
 */
public class VisitGoalRequestPojo {

	private String request_type="visit_goal";
	private String idgame;
	private String userid;
	private String timestamp;
	private String idgoal;

	public void setIdgame(int idgame) {
		this.idgame = String.valueOf(idgame);
	}

	public void setUserid(int userid) {
		this.userid = String.valueOf(userid);
	}

	/**
	 * The parameter is a long, so values past the int range still become exact decimal strings,
	 * e.g. 3000000000 becomes "3000000000".
	 */
	public void setTimestamp(long timestamp) {
		this.timestamp = String.valueOf(timestamp);
	}

	public void setIdgoal(int idgoal) {
		this.idgoal = String.valueOf(idgoal);
	}
}
