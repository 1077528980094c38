/*
 * Shows, as the activity's whole content, a padded text view with the current song's file name, or
 * nothing_playing when the queue has none. The text is read once in onCreate and does not follow
 * later song changes.
 */
package droid.musicplayer.myphotomusicplayer.activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import java.io.File;

import droid.musicplayer.myphotomusicplayer.PlaybackController;
import droid.musicplayer.myphotomusicplayer.R;

/** The name of the song playing. */
public class NowPlayingActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView song = new TextView(this);
        song.setPadding(32, 32, 32, 32);
        String path = PlaybackController.getCurrentSong();
        song.setText(path == null ? getString(R.string.nothing_playing) : new File(path).getName());
        setContentView(song);
    }
}
