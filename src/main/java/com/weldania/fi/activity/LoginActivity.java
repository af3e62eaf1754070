/*
 * Reads the login form, checks that both fields are filled and hands them to the user manager. The
 * manager's listener then either stores the remember choice and closes the screen, or reports why
 * the login failed.
 */
package com.weldania.fi.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.EditText;

import com.weldania.fi.MopsiActivity;
import com.weldania.fi.Settings;
import com.weldania.fi.common.util.Utils;
import com.weldania.fi.lib.R;
import com.weldania.fi.models.User;
import com.weldania.fi.robospice.requests.MopsiLoginRequest;
import com.weldania.fi.service.MopsiUserManager;

/**
 * Logs a user in; "remember me" keeps the username and password for the login at the next start.
 */
public class LoginActivity extends MopsiActivity {

	private EditText usernameText;
	private EditText passwordText;
	private CheckBox rememberBox;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		usernameText = (EditText) findViewById(R.id.username);
		passwordText = (EditText) findViewById(R.id.password);
		rememberBox = (CheckBox) findViewById(R.id.remember);

		findViewById(R.id.login).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only the username is trimmed, so "  " counts as empty, while spaces in the
				// password are sent as typed.
				final String username = usernameText.getText().toString().trim();
				final String password = passwordText.getText().toString();
				if (username.length() == 0 || password.length() == 0) {
					Utils.showToast(R.string.fill_all_fields);
					return;
				}

				MopsiUserManager.getInstance().login(username, password, new MopsiLoginRequest.LoginRequestListener() {

					@Override
					public void onSuccess(User user) {
						// The box is read when the server answers, not at the click, and the
						// remember flag is written on every success, so unchecking the box turns
						// the flag off.
						Settings.setRememberUser(rememberBox.isChecked());
						if (rememberBox.isChecked()) {
							Settings.setUsername(username);
							Settings.setPassword(password);
						}
						finish();
					}

					@Override
					public void onFailed(boolean invalid) {
						// When invalid is true the credentials were refused and login_failed is
						// shown; otherwise network_failed is shown.
						Utils.showToast(invalid ? R.string.login_failed : R.string.network_failed);
					}
				});
			}
		});
	}
}
