/*
 * Serves as the home screen, with buttons leading to the profile or login, settings, games and
 * about screens. The profile and games buttons check the logged-in user, and the games button also
 * shows the current game. Every resume refreshes the login button and the game controls, and may
 * start an automatic login on the first login. The onEvent handlers update the same widgets when
 * login, registration, game start, game leave or tracking events are delivered. Pressing back
 * twice within two seconds exits the application.
 */
package com.weldania.fi.omopsi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.weldania.fi.MopsiActivity;
import com.weldania.fi.MopsiApplication;
import com.weldania.fi.Settings;
import com.weldania.fi.activity.LoginActivity;
import com.weldania.fi.common.util.FormatUtils;
import com.weldania.fi.common.util.Utils;
import com.weldania.fi.custom.NetworkImageButton;
import com.weldania.fi.events.GpsStatusChangedEvent;
import com.weldania.fi.events.LoginSuccessPostEvent;
import com.weldania.fi.events.RegisterSuccessPostEvent;
import com.weldania.fi.events.TrackingPointEvent;
import com.weldania.fi.omopsi.R;
import com.weldania.fi.omopsi.events.LeaveGameEvent;
import com.weldania.fi.omopsi.events.StartGameEvent;
import com.weldania.fi.omopsi.manager.MopsiGameManager;
import com.weldania.fi.service.MopsiUserManager;

/** 
 * Displaying first view for the application
 */
public class MainActivity extends MopsiActivity {

	private TextView timeTextView;
	private TextView leaveTextView;
	private NetworkImageButton loginButton;
	private NetworkImageButton settingButton;
	private NetworkImageButton gamesButton;
	private ImageView aboutButton;

	/**
	 * Time in milliseconds of the last back press that showed the exit toast; starting at 0 makes
	 * the first press always fall outside the two second window.
	 */
	private long exitTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main);

		timeTextView = (TextView) findViewById(R.id.duration);
		leaveTextView = (TextView) findViewById(R.id.leaveTextView);
		leaveTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A current game of -1 means no game is active, so leaving is attempted only for a
				// real game, and the labels are then refreshed to hide the leave and time views.
				if (MopsiGameManager.instance().getCurrentGame() != -1) {
					MopsiGameManager.instance().leaveGame();
					updateLeaveTextView();
				}
			}
		});

		aboutButton = (ImageView) findViewById(R.id.aboutButton);
		aboutButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainActivity.this,
						AboutActivity.class);
				startActivity(intent);

			}
		});

		// login button
		loginButton = (NetworkImageButton) findViewById(R.id.buttonProfile);
		loginButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A user id of -1 means nobody is logged in, so the login screen opens instead of
				// the profile.
				if (Utils.getLoginUser().getUserid() == -1) {
					Intent intent = new Intent(MainActivity.this,
							LoginActivity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(MainActivity.this,
							UserProfileActivity.class);
					startActivity(intent);
				}
			}
		});

		// settings button
		settingButton = (NetworkImageButton) findViewById(R.id.buttonSettings);
		settingButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainActivity.this,
						SettingsActivity.class);
				startActivity(intent);
			}
		});

		// games button
		gamesButton = (NetworkImageButton) findViewById(R.id.buttonGames);
		gamesButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Games also need a logged-in user; without one the login screen opens instead.
				if (Utils.getLoginUser().getUserid() == -1) {
					Intent intent = new Intent(MainActivity.this,
							LoginActivity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(MainActivity.this,
							GamesActivity.class);
					startActivity(intent);
				}
			}
		});

		// After MopsiApplication.exit() has marked the application as exited, the application's
		// own onCreate is run again so that its setup is redone when this screen is created anew.
		if (MopsiApplication.isExited())
			MopsiApplication.getApplication().onCreate();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Default labels are reset on every resume; updateLeaveTextView at the end may then
		// replace the games label with the active game's description.
		settingButton.setText(R.string.main_button_setting);
		gamesButton.setText(R.string.menu_games);

		if (MopsiUserManager.getInstance().loginUser().getUserid() != -1) {
			login();
		} else {
			logout();
		}

		// Setup auto login if availabe
		if (MopsiUserManager.getInstance().isFirstTimeLogin()) {
			if (Settings.rememberUser()) {
				MopsiUserManager.getInstance().login(Settings.username(),
						Settings.password());
			} else if (Settings.rememberUserFb()) {
				MopsiUserManager.getInstance().fbLogin(this);
			}
		}
		/**
		 * Update leave text view
		 */
		updateLeaveTextView();

	}

	/**
	 * Update leave game text view
	 */
	public void updateLeaveTextView() {
		// With no game, the games button gets its title and the leave and duration views are
		// hidden; otherwise the button shows the description of the game that getCurrentGame
		// returns.
		if (MopsiGameManager.instance().getCurrentGame() == -1) {
			leaveTextView.setVisibility(View.GONE);
			timeTextView.setVisibility(View.GONE);
			gamesButton.setText(R.string.title_activity_games);
		} else {
			gamesButton
					.setText(MopsiGameManager
							.instance()
							.get(MopsiGameManager.instance().getCurrentGame())
							.getDescription());
			leaveTextView.setVisibility(View.VISIBLE);
			timeTextView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	private void logout() {
		loginButton.setDefaultImage(R.drawable.menu_login);
		loginButton.setText(R.string.main_button_login);
	}

	private void login() {
		// In offline mode the button keeps whatever text and image it already had.
		if (Settings.isOnlineMode()) {
			loginButton.setText(Utils.getLoginUser().getUsername());
			loginButton
					.setImageUrl(Utils.getThumbUrl(MopsiUserManager
							.getInstance().loginUser().getIconLink()));
		}
	}

	/**
	 * After a successful login, the name and icon are filled in, and the default image changes
	 * from the login drawable set by logout() to the no-photo thumbnail.
	 */
	public void onEvent(final LoginSuccessPostEvent successEvent) {
		login();
		loginButton.setDefaultImage(R.drawable.thumb_nophoto);

	}

	public void onEvent(final RegisterSuccessPostEvent successEvent) {
		login();
		loginButton.setDefaultImage(R.drawable.thumb_nophoto);
	}

	public void onEvent(final GpsStatusChangedEvent statusEvent) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed = false;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// Example: with exitTime 0, a press at 10000 ms gives a gap of 10000, which is over
			// 2000, so the time is stored and a toast is shown; a press at 11500 ms gives a gap of
			// 1500 and exits, while a press at 12500 ms would start the window again.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				exitTime = System.currentTimeMillis();
				Utils.showToast(R.string.press_again_to_exit_application_no_data);
			} else {
				MopsiApplication.exit();
				finish();
			}
			// The back press is always consumed, so the first press only shows the toast and the
			// activity does not finish.
			consumed = true;
		} else {
			consumed = super.onKeyDown(keyCode, event);
		}
		return consumed;
	}

	/**
	 * Displaying time duration when the user on the trip
	 * 
	 * @param point
	 */
	public void onEvent(final TrackingPointEvent point) {
		// The duration is shown only while the tracking service has a current route; otherwise the
		// last text stays.
		if (MopsiApplication.getTrackingService().getCurrentRoute() != null)
			timeTextView.setText(FormatUtils.formatDiffTracking(MopsiApplication
					.getTrackingService().getCurrentRoute().getDuration()));
	}

	public void onEvent(StartGameEvent event) {
		// This event is post when user access a game
		updateLeaveTextView();
	}

	public void onEvent(LeaveGameEvent event) {
		// This event is post when user leave a game
		updateLeaveTextView();
	}

}
