/*
 * Builds the settings screen from the preferences XML resource. Choices are stored in the default
 * shared preferences, so they take effect on the next start of App.
 */
package net.melrobex.FindTheSun;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import net.melrobex.Sun.R;

/**
 * Settings screen; CameraStartup reads its NePasUtiliserGyros switch from the default preferences.
 */
public class Preferences extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	}
}
