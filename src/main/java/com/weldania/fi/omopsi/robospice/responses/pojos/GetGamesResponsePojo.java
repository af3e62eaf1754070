/*
 * Maps a games-list response: the games themselves plus two lists of game IDs, idgame and
 * finished, which toGames uses to set each game's ongoing and finished state.
 */
package com.weldania.fi.omopsi.robospice.responses.pojos;

import com.google.api.client.util.Key;
import com.weldania.fi.omopsi.models.MopsiGame;

import java.util.ArrayList;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

public class GetGamesResponsePojo  {
	

	@Key
	List<GamePojo> games;
	

	@Key
	List<String> finished;
	
	public List<String> getFinished() {
		return finished;
	}

	public void setFinished(List<String> finished) {
		this.finished = finished;
	}

	public List<String> getIdgame() {
		return idgame;
	}

	public void setIdgame(List<String> idgame) {
		this.idgame = idgame;
	}

	@Key
	List<String> idgame;
	
	public List<MopsiGame> toGames(){
		
		
		SortedSet<MopsiGame> results=new TreeSet<MopsiGame>();
		for(GamePojo g:games){
			MopsiGame mopsiGame = g.toGame();
						
			// Games already finished by their own flag are left as they are. Otherwise an ID in
			// idgame marks the game ongoing, an ID in finished marks it finished, and any other ID
			// clears both. For example, ID "7" with finished flag 0 and idgame ["7"] becomes
			// ongoing.
			if(!mopsiGame.isFinished())
			{
				if(idgame.contains(g.getID())){
					mopsiGame.setOnGoing(true);
				}
				else if(finished.contains(g.getID())){
					mopsiGame.setFinished(true);
				}
				else{			
					mopsiGame.setOnGoing(false);
					mopsiGame.setFinished(false);				
				}
			}
					
			// The TreeSet orders games by MopsiGame's ordering and keeps one of any games that
			// compare equal.
			results.add(mopsiGame);
			
		}
		
		return new ArrayList<MopsiGame>(results);
	}

	public List<GamePojo> getGames() {
		return games;
	}

	public void setGames(List<GamePojo> games) {
		this.games = games;
	}

	

		
}
