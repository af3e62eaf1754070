/*
 * Maps one game object of a JSON response onto fields matched by their @Key names and converts it
 * into a MopsiGame. Most values arrive as strings, and toGame parses them, turning "1" flags into
 * booleans and numeric strings into numbers. It then pulls in results through
 * GetGameResultResponsePojo.toResults and goals through toGoals. toGame uses ID, CREATOR,
 * latitude, longitude, timestamp, results, goals and visited without null checks, so each of them
 * must be present.
 */
package com.weldania.fi.omopsi.robospice.responses.pojos;

import com.google.api.client.util.Key;
import com.weldania.fi.models.MopsiGameGoal;
import com.weldania.fi.omopsi.models.MopsiGame;

import java.util.ArrayList;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

public class GamePojo{
	

	public GetGameResultResponsePojo getResults() {
		return results;
	}

	public void setResults(GetGameResultResponsePojo results) {
		this.results = results;
	}

	@Key
	GetGameResultResponsePojo results;
	
	
	@Key
	List<GameGoalPojo> goals;
	
	public List<GameGoalPojo> getGoals() {
		return goals;
	}

	public void setGoals(List<GameGoalPojo> goals) {
		this.goals = goals;
	}
	
	
	public List<GameGoalPojo> getVisited() {
		return visited;
	}

	public void setVisited(List<GameGoalPojo> visited) {
		this.visited = visited;
	}

	/**
	 * Goals the player has reached. toGoals marks a goal visited when this list contains an equal
	 * GameGoalPojo, which relies on GameGoalPojo's own equals.
	 */
	@Key
	List<GameGoalPojo> visited;
	
	/**
	 * Collects the converted goals in a TreeSet, so the returned list follows MopsiGameGoal's
	 * ordering and goals that compare equal collapse to one. Goals whose toGameGoal returns null
	 * are dropped.
	 */
	public List<MopsiGameGoal> toGoals(){
		
		SortedSet<MopsiGameGoal> results=new TreeSet<MopsiGameGoal>();
		for(GameGoalPojo ggpojo:goals){
			MopsiGameGoal gameGoal = ggpojo.toGameGoal();
			if(gameGoal !=null){
				if(visited.contains(ggpojo))
					gameGoal.setVisited(true);
				else
					gameGoal.setVisited(false);
				
				results.add(gameGoal);
			}
				
		}
		
		return new ArrayList<MopsiGameGoal>(results);
	}
	
	
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getFinished_players() {
		return finished_players;
	}

	public void setFinished_players(String finished_players) {
		this.finished_players = finished_players;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public String getStarted() {
		return started;
	}

	public void setStarted(String started) {
		this.started = started;
	}

	public String getLocked() {
		return locked;
	}

	public void setLocked(String locked) {
		this.locked = locked;
	}

	public String getLurl() {
		return lurl;
	}

	public void setLurl(String lurl) {
		this.lurl = lurl;
	}

	public String getIsTravel() {
		return isTravel;
	}

	public void setIsTravel(String isTravel) {
		this.isTravel = isTravel;
	}

	public String getMAX_PLAYERS() {
		return MAX_PLAYERS;
	}

	public void setMAX_PLAYERS(String mAX_PLAYERS) {
		MAX_PLAYERS = mAX_PLAYERS;
	}

	public String getMin_players() {
		return min_players;
	}

	public void setMin_players(String min_players) {
		this.min_players = min_players;
	}

	public String getNum_players() {
		return num_players;
	}

	public void setNum_players(String num_players) {
		this.num_players = num_players;
	}

	public Object getFinished() {
		return finished;
	}

	public void setFinished(Object finished) {
		this.finished = finished;
	}

	
	
	

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	

	public String getCREATOR() {
		return CREATOR;
	}

	public void setCREATOR(String cREATOR) {
		CREATOR = cREATOR;
	}

	

	public String getCREATION_TIME() {
		return CREATION_TIME;
	}

	public void setCREATION_TIME(String cREATION_TIME) {
		CREATION_TIME = cREATION_TIME;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	@Key
	private String description;
	
	@Key
	private String finished_players;
	
	@Key
	private String timestamp;
	
	@Key
	private String started;
	
	@Key
	private String locked;
	
	@Key
	private String lurl;
	
	@Key
	private String isTravel;
	
	@Key
	private String MAX_PLAYERS;
	
	@Key
	private String num_players;
	
	@Key
	private String min_players;
	
	
	/**
	 * Declared as Object because toGame accepts this flag either as a String or as an Integer.
	 */
	@Key
	private Object finished;
	
	@Key
	private String ID;
	
	@Key
	private String CREATOR;
	
	@Key
	private String CREATION_TIME;
	
	@Key
	private String name;
	
	@Key
	private String latitude;
	
	@Key
	private String longitude;
	
	@Key
	private String thumb;
	
	public MopsiGame toGame(){
		MopsiGame game=new MopsiGame();
		
		// Integer.valueOf throws NumberFormatException for a null or non-numeric ID or CREATOR,
		// which ends the whole conversion.
		game.setId(Integer.valueOf(ID));
		
		game.setCreator(Integer.valueOf(CREATOR));
		
		game.setCreationTime(CREATION_TIME);
		
		game.setName(name);
		
		// The thumbnail comes from lurl, not from the thumb field.
		game.setThumb(lurl);
		
		game.setLatitude(Double.valueOf(latitude));
		
		game.setLongitude(Double.valueOf(longitude));

		game.setTimestamp(Long.valueOf(timestamp));
		
		game.setDescription(description);
		
		game.setResults(results.toResults());
		
		// Only the exact text "1" counts as true. "0", blank, null and " 1" with spaces all give
		// false, because the comparison runs on the untrimmed string.
		if(started!=null && started.trim().length()>0 && started.equalsIgnoreCase("1"))
			game.setStarted(true);
		else
			game.setStarted(false);

		
		if(locked!=null && locked.trim().length()>0 && locked.equalsIgnoreCase("1"))
			game.setLocked(true);
		else
			game.setLocked(false);
		
		// If finished is null, or is neither a String nor an Integer, setFinished is never called
		// and the MopsiGame keeps its default.
		if(finished !=null){
			
			if(finished instanceof String){
				String sFinished=(String) finished;
				if(sFinished.trim().length()>0 && sFinished.equals("1"))
					game.setFinished(true);
				else
					game.setFinished(false);
			}
			
			if(finished instanceof Integer){
				Integer iFinished=(Integer) finished;
				
				// Comparing the Integer with 1 unboxes it, so 1 gives true and any other value,
				// such as 0 or 2, gives false.
				if(iFinished==1)
					game.setFinished(true);
				else
					game.setFinished(false);
				
			}
			
		}
		
		
		
		if(isTravel!=null && isTravel.trim().length()>0 && isTravel.equalsIgnoreCase("1"))
			game.setTravel(true);
		else
			game.setTravel(false);
		
		
		// Player counts are set only when non-blank, so a missing count leaves the MopsiGame
		// default. A non-numeric count still throws NumberFormatException.
		if(MAX_PLAYERS!=null && MAX_PLAYERS.trim().length()>0)
			game.setMaxPlayers(Integer.valueOf(MAX_PLAYERS));
		
		if(min_players!=null && min_players.trim().length()>0)
			game.setMinPlayers(Integer.valueOf(min_players));
		
		if(num_players!=null && num_players.trim().length()>0)
			game.setNumPlayers(Integer.valueOf(num_players));
		
		if(finished_players!=null && finished_players.trim().length()>0)
			game.setFinishedPlayers(Integer.valueOf(finished_players));
		
		// Goals are converted last and need both goals and visited to be non-null.
		game.setGoals(toGoals());
		
						
		return game;
	}


}
