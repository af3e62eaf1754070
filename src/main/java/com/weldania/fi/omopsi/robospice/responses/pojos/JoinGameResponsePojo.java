/*
 * Maps the goals returned on joining a game and converts them into MopsiGameGoal objects, marking
 * those whose idgoal matches an entry in visited.
 */
package com.weldania.fi.omopsi.robospice.responses.pojos;

import com.google.api.client.util.Key;
import com.weldania.fi.models.MopsiGameGoal;

import java.util.ArrayList;
import java.util.List;

public class JoinGameResponsePojo {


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
	 * Unlike the TreeSet-based versions, the results keep the order of goals and any duplicates.
	 * Goals with no match are never set to unvisited, so they keep the state toGameGoal gave them.
	 */
	public List<MopsiGameGoal> toGoals(){
		
		List<MopsiGameGoal> results=new ArrayList<MopsiGameGoal>();
		for(GameGoalPojo goal:goals){
			
			MopsiGameGoal gameGoal = goal.toGameGoal();
			// Goals that toGameGoal cannot convert are dropped, as in the other responses.
			if(gameGoal == null) continue;
			for (GameGoalPojo gameGoalPojo : visited) {
				if(gameGoalPojo.getIdgoal()==goal.getIdgoal()){
					gameGoal.setVisited(true);
					break;
				}
			}
				
			results.add(gameGoal);
		}
		
		return results;
	}
}
