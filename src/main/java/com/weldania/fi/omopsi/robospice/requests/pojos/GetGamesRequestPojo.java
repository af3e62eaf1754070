/*
 * Holds the parameters of a games-list request. The defaults ask for finished games, goals and
 * results, so a caller usually only sets the user.
 */
package com.weldania.fi.omopsi.robospice.requests.pojos;

public class GetGamesRequestPojo {

	private String request_type="games_list";
	private String user;
	/**
	 * Kept as the string "1" rather than a boolean, unlike the two flags below, and its getter
	 * returns that string.
	 */
	private String include_finished="1";
	private boolean include_goals=true;
	private boolean include_results=true;
	
	
	
	
	public boolean isInclude_results() {
		return include_results;
	}

	public void setInclude_results(boolean include_results) {
		this.include_results = include_results;
	}

	public boolean isInclude_goals() {
		return include_goals;
	}

	public void setInclude_goals(boolean include_goals) {
		this.include_goals = include_goals;
	}

	public String isInclude_finished() {
		return include_finished;
	}

	public void setInclude_finished(String include_finished) {
		this.include_finished = include_finished;
	}

	public String getUser() {
		return user;
	}

	/**
	 * The int id is stored as its decimal text, so 42 becomes "42".
	 */
	public void setUser(int user) {
		this.user = String.valueOf(user);
	}

	public String getRequest_type() {
		return request_type;
	}

	public void setRequest_type(String request_type) {
		this.request_type = request_type;
	}

}
