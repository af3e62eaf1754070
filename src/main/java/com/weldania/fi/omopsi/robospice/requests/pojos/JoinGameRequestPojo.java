/*
 * Holds the parameters of a join-game request. setId and setUserid take ints and store their
 * decimal text, so 5 becomes "5", while request_type stays "join_game" unless it is replaced.
 */
package com.weldania.fi.omopsi.robospice.requests.pojos;

public class JoinGameRequestPojo {

	private String request_type="join_game";
	private String id;
	private String userid;

	
	
	public String getUserid() {
		return userid;
	}

	public void setUserid(int  userid) {
		this.userid = String.valueOf(userid);
	}

	public String getId() {
		return id;
	}

	public void setId(int id) {
		this.id = String.valueOf(id);
	}

	public String getRequest_type() {
		return request_type;
	}

	public void setRequest_type(String request_type) {
		this.request_type = request_type;
	}

}
