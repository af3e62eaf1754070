/*
 * Builds an upload body from the user id, place, description, share flag and photo text, and
 * submits it through the activity spice manager with the caller's listener. The String result type
 * makes MopsiHttpJsonRequest return the body without parsing.
 */
package com.weldania.fi.robospice.requests;

import com.weldania.fi.MopsiApplication;
import com.weldania.fi.models.GeoPhoto;
import com.weldania.fi.robospice.requests.pojos.UploadPhotoRequestPojo;

/**
 * Uploads a photo. The String answer is not read.
 */
public class MopsiUploadPhotoRequest extends MopsiHttpJsonRequest<String> {

	/**
	 * photo is expected as text already; MopsiCameraManager passes Base64 without line breaks.
	 */
	public static MopsiUploadPhotoRequest newInstance(int userid, GeoPhoto geoPhoto, String description, boolean publish, String photo) {
		UploadPhotoRequestPojo pojo = new UploadPhotoRequestPojo();
		pojo.setUserid(userid);
		pojo.setGeoPhoto(geoPhoto);
		pojo.setDescription(description);
		pojo.setPublish(publish);
		pojo.setPhoto(photo);
		return new MopsiUploadPhotoRequest(pojo);
	}

	private MopsiUploadPhotoRequest(Object requestObject) {
		super(String.class, requestObject);
	}

	public MopsiUploadPhotoRequest execute(AbsMopsiRequestListener<String> requestListener) {
		MopsiApplication.getActivitySpiceManager().execute(this, requestListener);
		// Returned so the caller can cancel it, as the upload dialog does.
		return this;
	}
}
