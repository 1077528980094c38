/*
 * Static helpers for other screens. Two of them start NowPlayingActivity or SettingsActivity from
 * the given context. setDefaultBackground clears the stored background photo, and when the context
 * is an activity it also removes the fragment container's background.
 */
package helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import droid.musicplayer.myphotomusicplayer.R;
import droid.musicplayer.myphotomusicplayer.activities.NowPlayingActivity;
import droid.musicplayer.myphotomusicplayer.activities.SettingsActivity;
import profile.ProfileStore;

public class PlayerLauncher {

    /** The flag has no use here. */
    public static void openNowPlaying(Context context, boolean unusedFlag) {
        context.startActivity(new Intent(context, NowPlayingActivity.class));
    }

    public static void openSettings(Context context) {
        context.startActivity(new Intent(context, SettingsActivity.class));
    }

    /** Drops the stored background photo; the activity's pages show the theme's background again. */
    public static void setDefaultBackground(Context context) {
        // Storing null removes the key, so getBackgroundImage returns null afterwards.
        ProfileStore.getInstance(context).setBackgroundImage(null);
        // The cast activity's layout must contain fragment_container, because the result of
        // findViewById is used without a null check.
        if (context instanceof Activity) {
            ((Activity) context).findViewById(R.id.fragment_container).setBackground(null);
        }
    }
}
