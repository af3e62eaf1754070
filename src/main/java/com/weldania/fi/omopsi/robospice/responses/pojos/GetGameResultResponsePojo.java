/*
 * Wraps a JSON results list and converts each entry, in order, into a MopsiGameResult.
 */
package com.weldania.fi.omopsi.robospice.responses.pojos;

import com.google.api.client.util.Key;
import com.weldania.fi.omopsi.models.MopsiGameResult;

import java.util.ArrayList;
import java.util.List;

public class GetGameResultResponsePojo{
	
	
	@Key
	List<GameResultPojo> results;
	
	
	/**
	 * Never returns null: a missing results list yields an empty list.
	 */
	public List<MopsiGameResult> toResults(){
		
			
		List<MopsiGameResult> gameResults=new ArrayList<MopsiGameResult>();
		if(results!=null){
			for (GameResultPojo rpojo : results) {
				gameResults.add(rpojo.toGameResult());
			}
		
			return gameResults;
		}
		else{
			return gameResults;
		}
			
		
		
		
	}
}
