package droid.musicplayer.myphotomusicplayer.activities;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import droid.musicplayer.myphotomusicplayer.R;

/** The dark_theme switch, kept in the default SharedPreferences that MainActivity reads. */
public class SettingsActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings);
    }
}
