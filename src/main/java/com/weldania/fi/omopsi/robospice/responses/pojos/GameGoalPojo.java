/*
 * The Google HTTP client's JSON parser fills the @Key fields, and toGameGoal then turns them into
 * a MopsiGameGoal with a numeric id and coordinates. equals and hashCode both go through
 * getIdgoal, so they stay consistent with each other.
 */
package com.weldania.fi.omopsi.robospice.responses.pojos;

import com.google.api.client.util.Key;
import com.weldania.fi.models.MopsiGameGoal;

/**
 * One goal as parsed from the server's JSON, where numbers come as strings. Equal by goal id.
 */
public class GameGoalPojo {

	@Key
	private String idgoal;

	@Key
	private String name;

	@Key
	private String description;

	@Key
	private String latitude;

	@Key
	private String longitude;

	@Key
	private String photourl;

	@Key
	private String address;

	/**
	 * -1 when the id is missing or not a number.
	 */
	public int getIdgoal() {
		// parseInt throws NumberFormatException for null as well as for non-digits, so both cases
		// end at -1.
		try {
			return Integer.parseInt(idgoal);
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	/**
	 * Null when the goal has no id or no place.
	 */
	public MopsiGameGoal toGameGoal() {
		MopsiGameGoal goal = new MopsiGameGoal();
		try {
			goal.setIdgoal(Integer.parseInt(idgoal));
			goal.setLatitude(Double.parseDouble(latitude));
			goal.setLongitude(Double.parseDouble(longitude));
		} catch (NumberFormatException | NullPointerException e) {
			return null;
		}
		goal.setName(name);
		goal.setDescription(description);
		goal.setPhotourl(photourl);
		goal.setAddress(address);
		return goal;
	}

	@Override
	public boolean equals(Object o) {
		// Goals whose id is missing or not a number all map to -1, so they count as equal to one
		// another.
		return o instanceof GameGoalPojo && ((GameGoalPojo) o).getIdgoal() == getIdgoal();
	}

	@Override
	public int hashCode() {
		return getIdgoal();
	}
}
