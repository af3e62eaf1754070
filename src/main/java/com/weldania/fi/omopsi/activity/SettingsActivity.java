/*
 * Builds the settings screen from an XML preference resource and sets the language and map type
 * lists from the values stored in Settings. One change listener writes later choices back to
 * Settings by comparing the chosen entry with localized string resources. For a logged-in user
 * whose Facebook name is empty, tapping the connect entry opens a verification page in a browser;
 * when the name is known, the entry shows it as a summary.
 */
package com.weldania.fi.omopsi.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import com.weldania.fi.MopsiPreferenceActivity;
import com.weldania.fi.Settings;
import com.weldania.fi.common.util.ResourceUtils;
import com.weldania.fi.common.util.Utils;
import com.weldania.fi.models.User;
import com.weldania.fi.omopsi.R;
import com.weldania.fi.service.MopsiUserManager;

/** Settings tab view displays settings for the applicatin */
public class SettingsActivity extends MopsiPreferenceActivity {

	private Preference connectFacebookPreference;
	private SharedPreferences sharedPreferences;
	private ListPreference languageListPreference;
	private ListPreference mapTypeListPreference;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupContent();
	}

	@Override
	protected void onResume() {
		super.onResume();
		setTitle(R.string.settings_title);
	};

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
			Preference preference) {
		
		final String key = preference.getKey();
		
		// Only the connect entry is handled here; every other click returns false so default
		// preference handling still takes place.
		if (key.equals(getString(R.string.settings_share_connect_key))) {
			User user = MopsiUserManager.getInstance().loginUser();
			if (user.getUserid() != -1) {
				// A blank or whitespace-only Facebook name counts as not linked; the page address
				// carries the user id and the URI-encoded password, and returning true marks the
				// click as handled.
				if (user.getFbName() == null
						|| user.getFbName().trim().length() == 0) {
					String url = "http://mapservice.example/mopsi/facebook/mobileVerify.php?id="
							+ user.getUserid() + "&pass=" + Uri.encode(user.getPassword());
					Intent intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(url));
					startActivity(intent);
					return true;
				}
			}
		}

		return false;
	}

	private Preference.OnPreferenceChangeListener preferenceChangeListener = new Preference.OnPreferenceChangeListener() {

		@Override
		public boolean onPreferenceChange(Preference preference,
				Object newValue) {
			final String key = preference.getKey();
	
			// The new value is compared with the localized Finnish label; any other value,
			// including the English label, selects English.
			if (key.equals(getString(R.string.settings_language_key))) {
				languageListPreference
						.setSummary((String) newValue);
				languageListPreference
						.setValue((String) newValue);
				final String language = (String) newValue;
				if (language.equals(ResourceUtils
						.getString(R.string.settings_language_finnish))) {
					Settings.setLanguage(Settings.LANGUAGE.FINNISH);
				} else {
					Settings.setLanguage(Settings.LANGUAGE.ENGLISH);
				}
			} else if (key.equals(getString(R.string.settings_share_connect_key))) {

			} else if (key.equals(getString(R.string.settings_map_type_key))) {
				// Values are matched against the standard, sitellite and terrain labels in turn,
				// and anything else falls through to HYBRID.
				mapTypeListPreference.setSummary((String) newValue);
				mapTypeListPreference.setValue((String) newValue);
				final String mapType = (String) newValue;
				if (mapType.equals(ResourceUtils
						.getString(R.string.standard))) {
					Settings.setMapType(Settings.MAPTYPE.STANDARD);
				} else if (mapType.equals(ResourceUtils
						.getString(R.string.sitellite))) {
					Settings.setMapType(Settings.MAPTYPE.SITELLITE);
				} else if (mapType.equals(ResourceUtils
						.getString(R.string.terrain))) {
					Settings.setMapType(Settings.MAPTYPE.TERRAIN);
				} else {
					Settings.setMapType(Settings.MAPTYPE.HYBRID);
				}
			}
			
			// Returning true accepts the change, so the preference also keeps the new value
			// itself.
			return true;
		}
	};

	private void setupContent() {

		// The XML must be loaded before the findPreference calls below, which look up entries by
		// the same key strings used in the listener.
		addPreferencesFromResource(R.xml.preferences);

		sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(this);
		languageListPreference = (ListPreference) findPreference(getString(R.string.settings_language_key));
		languageListPreference
				.setOnPreferenceChangeListener(preferenceChangeListener);

		/** Map type **/
		mapTypeListPreference = (ListPreference) findPreference(getString(R.string.settings_map_type_key));
		mapTypeListPreference
				.setOnPreferenceChangeListener(preferenceChangeListener);

		connectFacebookPreference = findPreference(getString(R.string.settings_share_connect_key));
		connectFacebookPreference.setOnPreferenceChangeListener(preferenceChangeListener);

		/** Language **/
		Settings.LANGUAGE language = Settings.language();

		// Any stored language other than ENGLISH is shown as Finnish, so the list and summary
		// always match one of the two labels.
		if (language == Settings.LANGUAGE.ENGLISH) {
			languageListPreference
					.setSummary(R.string.settings_language_english);
			languageListPreference.setValue(ResourceUtils
					.getString(R.string.settings_language_english));
		} else {
			languageListPreference
					.setSummary(R.string.settings_language_finnish);
			languageListPreference.setValue(ResourceUtils
					.getString(R.string.settings_language_finnish));
		}

		/** Map Type **/
		Settings.MAPTYPE mapType = Settings.getMapType();

		// The summary and value are set from the same string resource, so a later change arrives
		// with a label the listener can match.
		if (mapType == Settings.MAPTYPE.STANDARD) {
			mapTypeListPreference.setSummary(R.string.standard);
			mapTypeListPreference.setValue(ResourceUtils
					.getString(R.string.standard));
		} else if (mapType == Settings.MAPTYPE.SITELLITE) {
			mapTypeListPreference.setSummary(R.string.sitellite);
			mapTypeListPreference.setValue(ResourceUtils
					.getString(R.string.sitellite));
		} else if (mapType == Settings.MAPTYPE.TERRAIN) {
			mapTypeListPreference.setSummary(R.string.terrain);
			mapTypeListPreference.setValue(ResourceUtils
					.getString(R.string.terrain));
		} else {
			mapTypeListPreference.setSummary(R.string.hybrid);
			mapTypeListPreference.setValue(ResourceUtils
					.getString(R.string.hybrid));
		}

		/** Check FB account **/
		if (Utils.getLoginUser().getUserid() != -1) {
			// The summary is replaced only for a logged-in user with a non-empty Facebook name;
			// otherwise the summary from the XML stays.
			if (Utils.getLoginUser().getFbName() != null
					&& Utils.getLoginUser().getFbName().length() > 0) {
				final CharSequence summary = "Facebook name: "
						+ Utils.getLoginUser().getFbName();
				connectFacebookPreference.setSummary(summary);
			}
		}
	}
}
