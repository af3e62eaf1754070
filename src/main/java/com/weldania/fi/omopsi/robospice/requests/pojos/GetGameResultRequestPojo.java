/*
 * Holds the parameters of a game-results request: a fixed request_type of "game_results" plus the
 * game id the caller sets.
 */
package com.weldania.fi.omopsi.robospice.requests.pojos;

public class GetGameResultRequestPojo {

	private String request_type="game_results";
	private String idgame;

	
	
	public String getIdgame() {
		return idgame;
	}

	public void setIdgame(String idgame) {
		this.idgame = idgame;
	}



	public String getRequest_type() {
		return request_type;
	}

	public void setRequest_type(String request_type) {
		this.request_type = request_type;
	}

}
