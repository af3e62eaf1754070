/*
 * Shows the logged-in user's name and thumbnail on one button and logs out through the other,
 * closing the screen afterwards.
 */
package com.weldania.fi.omopsi.activity;

import android.os.Bundle;
import android.view.View;

import com.weldania.fi.MopsiActivity;
import com.weldania.fi.common.util.Utils;
import com.weldania.fi.custom.NetworkImageButton;
import com.weldania.fi.omopsi.R;
import com.weldania.fi.service.MopsiUserManager;

/** Shows the logged-in user, who can log out here */
public class UserProfileActivity extends MopsiActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_profile);

		NetworkImageButton userButton = (NetworkImageButton) findViewById(R.id.user);
		userButton.setText(Utils.getLoginUser().getUsername());
		// Set before the URL, so the placeholder shows while the image loads. It also stays when
		// there is no icon link, since getThumbUrl then gives null and setImageUrl does nothing.
		userButton.setDefaultImage(R.drawable.thumb_nophoto);
		userButton.setImageUrl(Utils.getThumbUrl(Utils.getLoginUser().getIconLink()));

		findViewById(R.id.logout).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MopsiUserManager.getInstance().logout();
				finish();
			}
		});
	}
}
