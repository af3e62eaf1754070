/*
 * Static accessors over the app's default SharedPreferences, each reading or writing one key whose
 * name is a string resource resolved through the Context from MopsiApplication.getContext().
 * Getters return a fixed default when the key is absent. Enum settings are stored as small
 * integers through explicit if-chains, and their getters map unknown numbers, or a value stored
 * under another type, back to a default. Setters write through an Editor and commit synchronously,
 * so a read right after a write sees the new value. The class holds no state of its own, so every
 * caller shares the one preference file.
 */
package com.weldania.fi;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;

import com.weldania.fi.lib.R;

public class Settings {
	/**
	 * Stored by the setters as NO=0, ASK_ALWAYS=1, FACEBOOK=2 through explicit branches, not
	 * ordinal(), so the getter and setter mappings must be changed together.
	 */
	public static enum SHAREMODE {NO, ASK_ALWAYS, FACEBOOK };
	/**
	 * Stored as ENGLISH=0 and FINNISH=1.
	 */
	public static enum LANGUAGE {ENGLISH, FINNISH};
	/**
	 * Stored as 0 to 3 in declaration order by setMapType.
	 */
	public static enum MAPTYPE {STANDARD, SITELLITE, TERRAIN, HYBRID};
	
	/** The game server's address; runs and tests set it to the server's stand-in. */
	public static String serverAddress(){
		Context context = MopsiApplication.getContext();
		// Both the key and the fallback address are resource strings, so renaming the key resource
		// loses any saved address and returns R.string.server_address instead.
		return PreferenceManager.getDefaultSharedPreferences(context).getString(context.getString(R.string.settings_server_address_key), context.getString(R.string.server_address));
	}
	
	public static boolean isOnlineMode(){
		Context context = MopsiApplication.getContext();
		SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(context);
		// Defaults to true, so the app is online until the user switches it off.
		return preference.getBoolean(context.getString(R.string.settings_online_mode_key), true);
	}
	
	public static boolean enableNotifications(){
		Context context = MopsiApplication.getContext();
		SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(context);
		return preference.getBoolean(context.getString(R.string.settings_notifications_key), true);
	}
	
	public static SHAREMODE sharePhotosMode(){
		Context context = MopsiApplication.getContext();
		SHAREMODE sharePhoto = SHAREMODE.ASK_ALWAYS;
		try {
			// getInt throws ClassCastException when the key holds another type, such as a String.
			// The default 1 maps to ASK_ALWAYS.
			int sharebyInt = PreferenceManager.getDefaultSharedPreferences(context).getInt(context.getString(R.string.settings_share_photos_key), 1);
			if (sharebyInt == 0){
				sharePhoto = SHAREMODE.NO;
			} else if (sharebyInt == 2){
				sharePhoto = SHAREMODE.FACEBOOK;
			} else {
				sharePhoto = SHAREMODE.ASK_ALWAYS;
			}
		} catch (ClassCastException e) {
			sharePhoto = SHAREMODE.ASK_ALWAYS;
		}
		return sharePhoto;
	}

	public static void setSharePhotosMode(SHAREMODE mode){
		Context context = MopsiApplication.getContext();
		Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		// A null mode fails both comparisons and falls to the else branch, storing 2 (FACEBOOK).
		if (mode == SHAREMODE.NO){
			editor.putInt(context.getString(R.string.settings_share_photos_key), 0);
		} else if (mode == SHAREMODE.ASK_ALWAYS){
			editor.putInt(context.getString(R.string.settings_share_photos_key), 1);
		} else {
			editor.putInt(context.getString(R.string.settings_share_photos_key), 2);
		}
		// commit writes synchronously before returning, unlike apply.
		editor.commit();
	}
	
	
	/**
	 * Same mapping and fallbacks as sharePhotosMode, but kept under its own key.
	 */
	public static SHAREMODE shareRoutesMode(){
		Context context = MopsiApplication.getContext();
		SHAREMODE shareRoute = SHAREMODE.ASK_ALWAYS;
		try {
			int shareByInt = PreferenceManager.getDefaultSharedPreferences(context).getInt(context.getString(R.string.settings_share_routes_key), 1);
			if (shareByInt == 0){
				shareRoute = SHAREMODE.NO;
			} else if (shareByInt == 2){
				shareRoute = SHAREMODE.FACEBOOK;
			} else {
				shareRoute = SHAREMODE.ASK_ALWAYS;
			}
		} catch (ClassCastException e) {
			shareRoute = SHAREMODE.ASK_ALWAYS;
		}
		
		return shareRoute;
	}
	
	public static void setShareRoutesMode(SHAREMODE mode){
		Context context = MopsiApplication.getContext();
		Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		if (mode == SHAREMODE.NO){
			editor.putInt(context.getString(R.string.settings_share_routes_key), 0);
		} else if (mode == SHAREMODE.ASK_ALWAYS){
			editor.putInt(context.getString(R.string.settings_share_routes_key), 1);
		} else {
			editor.putInt(context.getString(R.string.settings_share_routes_key), 2);
		}
		editor.commit();
	}
	

	public static String trackingDelay(){
		Context context = MopsiApplication.getContext();
		SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(context);
		// Kept as a String with default "2", so callers must parse it themselves.
		return preference.getString(context.getString(R.string.settings_tracking_delay_key), "2");
	}
	
	public static boolean storePhotoToPhone(){
		Context context = MopsiApplication.getContext();
		SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(context);
		return preference.getBoolean(context.getString(R.string.settings_store_photo_to_phone_key), true);
	}
	
	public static LANGUAGE language(){
		Context context = MopsiApplication.getContext();
		LANGUAGE language;
		try {
			// The default 0 means ENGLISH.
			int languageInt = PreferenceManager.getDefaultSharedPreferences(context).getInt(context.getString(R.string.settings_language_key), 0);
			
			// Only 1 selects FINNISH, so a stored 2 also reads as ENGLISH.
			if (languageInt == 1){
				language =  LANGUAGE.FINNISH;
			}else {
				language = LANGUAGE.ENGLISH;
			}
		} catch (ClassCastException e) {
			language = LANGUAGE.ENGLISH;
		}
		return language;
	}
	
	public static void setLanguage(LANGUAGE language){
		Context context = MopsiApplication.getContext();
		Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		// Any value other than FINNISH, null included, stores 0.
		if (language == LANGUAGE.FINNISH){
			editor.putInt(context.getString(R.string.settings_language_key), 1);
		} else {
			editor.putInt(context.getString(R.string.settings_language_key), 0);
		}
		editor.commit();
	}
	
	public static String username(){
		Context context = MopsiApplication.getContext();
		// Returns an empty string when no name has been stored.
		return PreferenceManager.getDefaultSharedPreferences(context).getString(context.getString(R.string.settings_user_name_key), "");
	}
	
	public static void setUsername(String username){
		Context context = MopsiApplication.getContext();
		Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putString(context.getString(R.string.settings_user_name_key), username);
		editor.commit();
	}
	
	

	public static String userIconlink(){
		Context context = MopsiApplication.getContext();
		return PreferenceManager.getDefaultSharedPreferences(context).getString(context.getString(R.string.settings_user_iconlink_key), "");
	}
	
	public static void setUserIconlink(String iconlink){
		Context context = MopsiApplication.getContext();
		Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putString(context.getString(R.string.settings_user_iconlink_key), iconlink);
		editor.commit();
	}
	
	public static int userid(){
		Context context = MopsiApplication.getContext();
		// Returns -1 when no id has been stored.
		return PreferenceManager.getDefaultSharedPreferences(context).getInt(context.getString(R.string.settings_user_id_key), -1);
	}
	
	public static void setUserid(int userid){
		Context context = MopsiApplication.getContext();
		Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putInt(context.getString(R.string.settings_user_id_key), userid);
		editor.commit();
	}
	
	public static String password(){
		Context context = MopsiApplication.getContext();
		return PreferenceManager.getDefaultSharedPreferences(context).getString(context.getString(R.string.settings_user_password_key), "");
	}
	
	public static void setPassword(String password){
		Context context = MopsiApplication.getContext();
		Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putString(context.getString(R.string.settings_user_password_key), password);
		editor.commit();
	}
	
	public static boolean rememberUser(){
		Context context = MopsiApplication.getContext();
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(context.getString(R.string.settings_remember_user_key), false);
	}
	
	public static void setRememberUser(boolean rememberuser){
		Context context = MopsiApplication.getContext();
		Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putBoolean(context.getString(R.string.settings_remember_user_key), rememberuser);
		editor.commit();
	}
	
	public static boolean rememberUserFb(){
		Context context = MopsiApplication.getContext();
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(context.getString(R.string.settings_remember_user_fb_key), false);
	}
	public static MAPTYPE getMapType(){
		Context context = MopsiApplication.getContext();
		MAPTYPE mapType = MAPTYPE.STANDARD;
		int mapTypeInt;
		try {
			mapTypeInt = PreferenceManager.getDefaultSharedPreferences(context).getInt(context.getString(R.string.settings_map_type_key), 0);
			if (mapTypeInt == 0){
				mapType = MAPTYPE.STANDARD;
			} else if (mapTypeInt == 1){
				mapType = MAPTYPE.SITELLITE;
			} else if (mapTypeInt == 2){
				mapType = MAPTYPE.TERRAIN;
			} else {
				mapType = MAPTYPE.HYBRID;
			}
		} catch (ClassCastException e){
			// A non-int value under the key falls back to STANDARD rather than HYBRID.
			mapType = MAPTYPE.STANDARD;
		}
		return mapType;
	}
	
	
	public static void setMapType(MAPTYPE type){
		Context context = MopsiApplication.getContext();
		Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		if (type == MAPTYPE.STANDARD){
			editor.putInt(context.getString(R.string.settings_map_type_key), 0);
		} else if (type == MAPTYPE.SITELLITE){
			editor.putInt(context.getString(R.string.settings_map_type_key), 1);
		} else if (type == MAPTYPE.TERRAIN){
			editor.putInt(context.getString(R.string.settings_map_type_key), 2);
		} else {
			// A null type also lands here and stores 3.
			editor.putInt(context.getString(R.string.settings_map_type_key), 3);
		}
		editor.commit();
	}
	
	public static void setRememberUserFb(boolean rememberuser){
		Context context = MopsiApplication.getContext();
		Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putBoolean(context.getString(R.string.settings_remember_user_fb_key), rememberuser);
		editor.commit();
	}
	
	public static boolean facebookConfirmed(){
		Context context = MopsiApplication.getContext();
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(context.getString(R.string.settings_facebook_confirmed_key), false);
	}
	
	public static void setFacebookConfirmed(boolean confirmed){
		Context context = MopsiApplication.getContext();
		Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putBoolean(context.getString(R.string.settings_facebook_confirmed_key), confirmed);
		editor.commit();
	}
	
	public static boolean userIsConfirmed(){
		Context context = MopsiApplication.getContext();
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(context.getString(R.string.settings_user_is_confirmed_key), false);
	}
	
	public static void setUserIsConfirmed(boolean confirmed){
		Context context = MopsiApplication.getContext();
		Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putBoolean(context.getString(R.string.settings_user_is_confirmed_key), confirmed);
		editor.commit();
	}
	
	
}
