/*
 * Maps one player's result entry from a JSON response and turns it into a MopsiGameResult. It
 * copies player, icon, time and seconds and normalizes distance to a string.
 */
package com.weldania.fi.omopsi.robospice.responses.pojos;

import com.google.api.client.util.Key;
import com.weldania.fi.omopsi.models.MopsiGameResult;

import java.math.BigDecimal;

public class GameResultPojo{

	@Key
	private String player;
	
	@Key
	private String time;
	
	@Key
	private String icon;
	
	/**
	 * Object because toGameResult accepts the value either as a BigDecimal or as a String.
	 */
	@Key
	private Object distance;
	
	@Key
	private long seconds;

	public String getPlayer() {
		return player;
	}

	public void setPlayer(String player) {
		this.player = player;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public Object getDistance() {
		return distance;
	}

	public void setDistance(Object distance) {
		this.distance = distance;
	}

	public long getSeconds() {
		return seconds;
	}

	public void setSeconds(int seconds) {
		this.seconds = seconds;
	}
	
	
	public MopsiGameResult toGameResult(){
		MopsiGameResult result=new MopsiGameResult();
		
		result.setPlayer(this.player);
		result.setIcon(this.icon);
		
		// A BigDecimal goes through toPlainString, so no exponent appears: 1.5E+3 becomes "1500".
		// A String passes through unchanged, and null or any other type becomes "NAN".
		if(this.distance!=null && this.distance instanceof BigDecimal)
			result.setDistance(((BigDecimal)this.distance).toPlainString());
		else if (this.distance!=null && this.distance instanceof String)
			result.setDistance(((String)this.distance));
		else
			result.setDistance("NAN");
		
		result.setSeconds(this.seconds);
		result.setTime(this.time);
		
		return result;
	}
}
