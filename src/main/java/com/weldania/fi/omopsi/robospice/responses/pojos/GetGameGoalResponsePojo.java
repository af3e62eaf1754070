/*
 * Maps a goals response that holds all goals of a game and those already visited, and merges them
 * into MopsiGameGoal objects marked visited or not.
 */
package com.weldania.fi.omopsi.robospice.responses.pojos;

import com.google.api.client.util.Key;
import com.weldania.fi.models.MopsiGameGoal;

import java.util.ArrayList;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

public class GetGameGoalResponsePojo {

		
	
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

	@Key
	List<GameGoalPojo> visited;
	
	
	/**
	 * Both lists must be set. The TreeSet sorts the output by MopsiGameGoal's ordering and keeps
	 * only one of any goals that compare equal, and goals that convert to null are skipped.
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
}
