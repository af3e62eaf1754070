/*
 * Serialized by Gson field name as the upload body; the coordinates and direction stay JSON
 * numbers, while the id and the flags go as strings.
 */
package com.weldania.fi.robospice.requests.pojos;

import com.weldania.fi.models.GeoPhoto;

/**
 * Request to store a photo, Base64 encoded, with its place, direction, description and whether it
 * is shared.
 */
public class UploadPhotoRequestPojo {

	private String request_type="upload_photo";
	private String userid;
	private double latitude;
	private double longitude;
	private double direction;
	private String description;
	private String publish;
	private String photo;

	public void setUserid(int userid) {
		this.userid = String.valueOf(userid);
	}

	/**
	 * Copies the three values at call time, so later changes to the GeoPhoto do not reach this
	 * body.
	 */
	public void setGeoPhoto(GeoPhoto geoPhoto) {
		this.latitude = geoPhoto.getLatitude();
		this.longitude = geoPhoto.getLongitude();
		this.direction = geoPhoto.getDirection();
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Stored as "1" or "0".
	 */
	public void setPublish(boolean publish) {
		this.publish = publish ? "1" : "0";
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}
}
