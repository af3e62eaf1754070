/*
 * Screen for reviewing a photo before upload. It launches the external camera when no photo is
 * held, shows a scaled preview, and offers a description box that completes from descriptions
 * saved earlier. A map lets the user drag the photo marker to move the location and tap to set the
 * facing direction. All photo state (hasPhoto, the image, the geo photo) lives statically in
 * MopsiCameraManager, which onActivityResult updates after the camera returns. On upload, the
 * login check and Settings.sharePhotosMode decide between the login screen, a publish dialog or a
 * direct upload, and a finished upload closes the screen.
 */
package com.weldania.fi.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.weldania.fi.MopsiFragmentActivity;
import com.weldania.fi.Settings;
import com.weldania.fi.builder.MarkerBuilder;
import com.weldania.fi.common.util.DatabaseUtils;
import com.weldania.fi.common.util.UIUtils;
import com.weldania.fi.common.util.Utils;
import com.weldania.fi.custom.NetworkImageButton;
import com.weldania.fi.fragment.MopsiCustomMapFragment;
import com.weldania.fi.lib.R;
import com.weldania.fi.models.HistoryDescription;
import com.weldania.fi.service.MopsiCameraManager;

public class CameraActivity extends MopsiFragmentActivity {
	private NetworkImageButton cameraButton;
	private TextView uploadButton;
	private NetworkImageButton deleteButton;
	private ImageButton image;
	private AutoCompleteTextView descriptionText;
	private MopsiCustomMapFragment mapFragment;
	/**
	 * Preview size captured on the first layout pass. It stays 0 until then, which onResume checks
	 * before scaling.
	 */
	private int width;
	private int height;
	/**
	 * The marker and line are kept so they can be removed before each redraw and on pause.
	 */
	private Marker photoMarker = null;
	private Polyline directionPolyline = null;

	/**
	 * These are the activity life cycle (create, start, resume, pause, stop) <br/>
	 * onCreate is called at the first time <br/>
	 * @param savedInstanceState  
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_camera);
		
		mapFragment  = (MopsiCustomMapFragment)this.getSupportFragmentManager().findFragmentById(R.id.map);

		image = (ImageButton)findViewById(R.id.photo);

		uploadButton = (TextView)findViewById(R.id.upload);
		uploadButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Closes the suggestion list before the upload flow starts.
				descriptionText.dismissDropDown();
				// Deleting duplicate description because we gonna save newer description
				DatabaseUtils.deleteDescriptions(Utils.getLoginUser().getUserid(), descriptionText.getText().toString());
				// The description is saved before the login check, so with no user it is stored
				// under id -1.
				HistoryDescription d = new HistoryDescription();
				d.setDescription(descriptionText.getText().toString());
				d.setUserid(Utils.getLoginUser().getUserid());
				// Insert a copy of description to database
				d.insert();
				// A user id of -1 means no login. The screen opens LoginActivity without uploading
				// and leaves hasPhoto as it is.
				if (Utils.getLoginUser().getUserid() == -1){
					// User have to login first.
					Intent intent = new Intent(CameraActivity.this,
							LoginActivity.class);
					startActivity(intent);
				} else if (Settings.sharePhotosMode() == Settings.SHAREMODE.ASK_ALWAYS){
					// Asking for user if user want to share the photo or not.
					UIUtils.showPublishDialog(CameraActivity.this, new com.weldania.fi.common.util.UIUtils.PublishDialogListener() {
						@Override
						public void onYes() {
							uploadPhoto(true);
						}
								
						@Override
						public void onNo() {
							uploadPhoto(false);
						}
						
						@Override
						public void onCancel() {
							// Cancelling the dialog still uploads, unpublished, the same as
							// answering No.
							uploadPhoto(false);
						}
					});		
				} else if (Settings.sharePhotosMode() == Settings.SHAREMODE.NO){
					// User have set the settings to don't share
					uploadPhoto(false);
				} else {
					// User have set the settings to share 
					uploadPhoto(true);
				}
			}
		});
		//Discard the photo and close
		deleteButton = (NetworkImageButton)findViewById(R.id.delete);
		deleteButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clears the MopsiCameraManager photo state before the screen closes.
				MopsiCameraManager.reset();
				finish();
			}
		});
		cameraButton = (NetworkImageButton)findViewById(R.id.camera);
		cameraButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MopsiCameraManager.startCamera(CameraActivity.this);
			}
		});

		//TextView for user to tender his/her message
		descriptionText = (AutoCompleteTextView)this.findViewById(R.id.description);
		// Suggestions appear after the first typed character.
		descriptionText.setThreshold(1);
		updateCompletionAdapter();
		descriptionText.setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handle = false;
				// Returns true only for these actions, so every other editor action keeps its
				// default handling.
				if (actionId == R.id.upload 
						|| actionId == EditorInfo.IME_NULL){
					resignKeyboard();
					descriptionText.dismissDropDown();
					handle = true;
				}
				return handle;
			}
		});
		
		//Display the image 
		ViewTreeObserver vto = image.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// A view's size is known only after layout, so it is read here rather than in
				// onCreate, where getWidth still returns 0.
				width = image.getWidth();
				height = image.getHeight();
				//Scale the image to display sufficiently
				if (MopsiCameraManager.hasPhoto()){
					image.setImageBitmap(Utils.resizeBitmap(MopsiCameraManager.getCurrentImage(), width, height));
				}
				// Removed after the first call so the bitmap is not rescaled on every later layout
				// pass.
				image.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
		});
	}

	
	@Override
	protected void onStart() {
		super.onStart();
		
		if (MopsiCameraManager.hasPhoto() == false){
			//Invoke an external camera
			MopsiCameraManager.startCamera(this);
		}
		mapFragment.hideUser();
		// This is to enable user to update the direction towards the object
		mapFragment.getMap().setOnMapClickListener(new GoogleMap.OnMapClickListener() {
			
			@Override
			public void onMapClick(LatLng pos) {
				if (MopsiCameraManager.hasPhoto()){
					LatLng post2 = new LatLng(MopsiCameraManager.getGeoPhoto().getLatitude(), MopsiCameraManager.getGeoPhoto().getLongitude());
					double deltaLat = post2.latitude - pos.latitude;
					double deltaLon = post2.longitude - pos.longitude;
					// Gives the bearing from the photo toward the tapped point in degrees,
					// clockwise from north. A tap due north gives deltaLat < 0 and deltaLon = 0,
					// so atan2 = 180 and the result is 360. A tap due east gives atan2 = -90, so
					// the result is 90.
					double angle = Math.atan2(deltaLon, deltaLat) * 180 / Math.PI + 180;

					MopsiCameraManager.getGeoPhoto().setDirection(angle);
					showPhotoAndDirection();
				}
			}
		});
		//On click go, if location is set, move to the location
		mapFragment.setShowLocationClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (MopsiCameraManager.hasPhoto()){
					LatLng post = new LatLng(MopsiCameraManager.getGeoPhoto().getLatitude(), MopsiCameraManager.getGeoPhoto().getLongitude());
					mapFragment.showLocation(post);
				}
			}
		});
		//On marker is dragged, update the location option
		mapFragment.getMap().setOnMarkerDragListener(new GoogleMap.OnMarkerDragListener() {
			
			@Override
			public void onMarkerDragStart(Marker arg0) {
				
			}
			
			@Override
			public void onMarkerDragEnd(Marker arg0) {
				if (MopsiCameraManager.hasPhoto()){
					// Copies the dragged marker's position into the geo photo, then redraws so the
					// direction line starts from the new spot.
					LatLng post = arg0.getPosition();
					MopsiCameraManager.getGeoPhoto().setLatitude(post.latitude);
					MopsiCameraManager.getGeoPhoto().setLongitude(post.longitude);
					showPhotoAndDirection();
				}
			}
			
			@Override
			public void onMarkerDrag(Marker arg0) {
			}
		});
	}
	/***
	 * Function is executed after entering the activity 
	 */
	@Override
	protected void onResume() {
		super.onResume();
		
		// Scales only once the first layout has stored a size. Before that, the global layout
		// listener in onCreate does the scaling.
		if((MopsiCameraManager.hasPhoto())&&(width != 0)&&(height != 0)) {
			image.setImageBitmap(Utils.resizeBitmap(MopsiCameraManager.getCurrentImage(), width, height));
		}
		if (MopsiCameraManager.hasPhoto()){
			showPhotoAndDirection();
		}
		// The label shows whether the photo goes to the server now or is only saved locally.
		if (Settings.isOnlineMode()){
			uploadButton.setText(R.string.upload);
		} else {
			uploadButton.setText(R.string.save);
		}
		setTitle(R.string.title_activity_camera);
	}
	//Draw the photo marker and direction line, then move to the photo location
	private void showPhotoAndDirection(){
		if (photoMarker != null){
			photoMarker.remove();
		}
		if (directionPolyline != null){
			directionPolyline.remove();
		}
		photoMarker = mapFragment.getMap().addMarker(MarkerBuilder.builder(MopsiCameraManager.getGeoPhoto()));

		LatLng post = photoMarker.getPosition();
		// The line end lies 0.004 degrees from the photo along the direction, cos for latitude and
		// sin for longitude, matching the bearing above. Direction 90 moves only the longitude, by
		// +0.004, to the east.
		LatLng post2 = new LatLng(post.latitude + 0.004 * Math.cos(MopsiCameraManager.getGeoPhoto().getDirection() * Math.PI / 180), post.longitude + 0.004 * Math.sin(MopsiCameraManager.getGeoPhoto().getDirection() * Math.PI / 180));
		
		PolylineOptions options = new PolylineOptions();
		
		directionPolyline = this.mapFragment.getMap().addPolyline(
				options.add(post, post2).width(5).color(Color.RED));
		
		mapFragment.showLocation(post);
	}
	//Remove the photo marker and direction line
	@Override
	protected void onPause() {
		super.onPause();
		// Takes the overlays off the map while paused. onResume redraws them through
		// showPhotoAndDirection.
		if (photoMarker != null){
			photoMarker.remove();
		}
		if (directionPolyline != null){
			directionPolyline.remove();
		}
	}
	
	/**
	 * @param requestCode
	 *            The integer request code originally supplied to startActivity (), identifying who this result came from.
	 * @param resultCode
	 *            The integer result code returned by the child activity through its setResult().
	 * @param data             
	 *            An Intent, which can return result data to the caller (various data can be attached to Intent "extras").
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RESULT_OK from the camera marks a photo as present. Any other result clears it and
        // closes the screen, since there is nothing to review.
        if (resultCode == RESULT_OK) {
        	switch (requestCode){
        	//If the request is from Camera
        	case MopsiCameraManager.CAMERA_REQUEST:
        		MopsiCameraManager.setHasPhoto(true);
				MopsiCameraManager.setInCamera(false);
				break;
			}
        	
        } else { 
        	switch (requestCode){
        	case MopsiCameraManager.CAMERA_REQUEST:
        		MopsiCameraManager.setHasPhoto(false);
				MopsiCameraManager.setInCamera(false);
				finish();
        		break;
			}
        }
	}
	//Reload Autocomplete adapter
	private void updateCompletionAdapter(){
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_dropdown_item_1line,
				DatabaseUtils.getHistoryDescriptions(Utils.getLoginUser().getUserid()));
		descriptionText.setAdapter(adapter);
	}
	//Upload photo to server
	public void uploadPhoto(boolean isPublish) {
		// On success, hasPhoto is cleared and the screen closes. On cancel, it stays open so the
		// user can try again.
		MopsiCameraManager.uploadPhoto(descriptionText.getText().toString(), isPublish, new MopsiCameraManager.UploadListener() {
			
			@Override
			public void uploaded() {
				MopsiCameraManager.setHasPhoto(false);
				finish();
			}
			
			@Override
			public void cancelled() {
				// Do nothing.
			}
		}, this);
	}
	//Hide the soft keyboard
	private void resignKeyboard(){
		InputMethodManager inputManager = 
				(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		// With no focused view there is no window token to pass, so the keyboard is left alone.
		if (getCurrentFocus() != null){
			// HIDE_NOT_ALWAYS leaves the keyboard open if the user opened it explicitly.
			inputManager.hideSoftInputFromWindow(getCurrentFocus().
											getWindowToken(), 
											InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
}
