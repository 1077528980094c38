/*
 * Tests of two drawer items. The settings screen's dark theme switch makes a newly started main
 * screen use white drawer icons, and the privacy item opens the policy text. libraryIcon waits,
 * then reads which drawable resource the library item's icon was made from.
 */
package droid.musicplayer.myphotomusicplayer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.SwitchPreference;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;

import droid.musicplayer.myphotomusicplayer.activities.MainActivity;
import droid.musicplayer.myphotomusicplayer.activities.PrivacyPolicyActivity;
import droid.musicplayer.myphotomusicplayer.activities.SettingsActivity;

public class SettingsTest extends AppHarness {

    private static int libraryIcon(MainActivity activity) {
        idleFor(700);
        NavigationView navigation = activity.findViewById(R.id.nav_view);
        return shadowOf(navigation.getMenu().findItem(R.id.nav_library).getIcon()).getCreatedFromResId();
    }

    @Test
    public void darkThemeSwitchTurnsTheDrawerIconsWhite() {
        MainActivity activity = start(new Intent(Intent.ACTION_MAIN));
        assertEquals(R.drawable.library_music, libraryIcon(activity));
        clickDrawerItem(activity, R.id.nav_settings);
        idleFor(200);
        ((SwitchPreference) started(activity, SettingsActivity.class).findPreference("dark_theme")).setChecked(true);
        // The check uses a fresh MainActivity, so the theme is read when the main screen starts.
        assertEquals(R.drawable.library_music_white, libraryIcon(start(new Intent(Intent.ACTION_MAIN))));
    }

    @Test
    public void privacyPolicyItemOpensThePolicy() {
        MainActivity activity = start(new Intent(Intent.ACTION_MAIN));
        clickDrawerItem(activity, R.id.nav_pp);
        idleFor(200);
        assertEquals(activity.getString(R.string.privacy_policy_text), text(started(activity, PrivacyPolicyActivity.class)));
    }
}
