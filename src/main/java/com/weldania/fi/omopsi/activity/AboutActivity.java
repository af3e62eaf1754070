/*
 * Fills the version line of the about screen with the versionName that the package manager reports
 * for this app's own package.
 */
package com.weldania.fi.omopsi.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.weldania.fi.MopsiActivity;
import com.weldania.fi.omopsi.R;

/** Shows the application's name and version */
public class AboutActivity extends MopsiActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);

		try {
			// Flags of 0 ask for the basic package info, which is enough for versionName.
			String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			((TextView) findViewById(R.id.version)).setText(getString(R.string.about_version, version));
		} catch (PackageManager.NameNotFoundException e) {
			// The running package always has its own info.
		}
	}
}
