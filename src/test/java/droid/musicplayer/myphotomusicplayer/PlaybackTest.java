/*
 * Tests of the play queue through PlaybackController. Opening an audio file replaces the queue, a
 * finished song gives way to the next, and clearing stops playback. The Now Playing screen and the
 * sliding panel show what is queued. playing() reports the player's data source only while it
 * plays, so null means stopped.
 */
package droid.musicplayer.myphotomusicplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.widget.TextView;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

import droid.musicplayer.myphotomusicplayer.activities.MainActivity;
import droid.musicplayer.myphotomusicplayer.activities.NowPlayingActivity;

public class PlaybackTest extends AppHarness {

    private static DataSource playing() throws Exception {
        MediaPlayer player = playback("player");
        return player.isPlaying() ? shadowOf(player).getDataSource() : null;
    }

    private static String nowPlaying(MainActivity activity) {
        return text(started(activity, NowPlayingActivity.class));
    }

    @Test
    public void openingAnAudioFileQueuesAndPlaysItAlone() throws Exception {
        MainActivity file = start(new Intent(Intent.ACTION_VIEW, Uri.parse("file:///music/song.mp3")));
        idleFor(350);
        // The file's name, song.mp3, is what Now Playing shows.
        assertEquals("song.mp3", nowPlaying(file));

        Uri song = Uri.parse("content://media/external/audio/media/7");
        ActivityController<MainActivity> opened = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW, song)).setup();
        idleFor(350);
        // One entry means the content URI replaced the file opened before it rather than joining
        // it.
        assertEquals(1, PlaybackController.getQueue().size());
        assertEquals(DataSource.toDataSource(song.toString()), playing());
        // A rotation neither empties the queue nor restarts the song.
        PlaybackController.addSong("/music/next.mp3");
        opened.recreate();
        idleFor(350);
        // Two entries mean recreation kept the queue and did not replay the view intent, which
        // would have reset it to one.
        assertEquals(2, PlaybackController.getQueue().size());
    }

    @Test
    public void theNextSongPlaysWhenOneCompletesAndClearingStops() throws Exception {
        start(new Intent(Intent.ACTION_MAIN));
        PlaybackController.addSong("/music/a.mp3");
        PlaybackController.addSong("/music/b.mp3");
        PlaybackController.play();
        idleFor(1100);
        // After 1100 ms b is the source, so the player moved on when a completed.
        assertEquals(DataSource.toDataSource("/music/b.mp3"), playing());

        PlaybackController.clearQueue();
        assertTrue(PlaybackController.getQueue().isEmpty());
        // Clearing stops the player at once, with no idle before the check.
        assertNull(playing());
    }

    @Test
    public void nowPlayingOpensFromTheDrawerAndFromItsAction() {
        MainActivity activity = start(new Intent(Intent.ACTION_MAIN));
        clickDrawerItem(activity, R.id.nav_nowplaying);
        assertEquals(activity.getString(R.string.nothing_playing), nowPlaying(activity));
        // Here only the start of NowPlayingActivity is checked, not its text.
        nowPlaying(start(new Intent("navigate_nowplaying")));
    }

    @Test
    public void theExpandedPanelShowsTheSongTitle() {
        // Running AsyncTasks inline on the calling thread means the title metadata is read before
        // the assertion.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ShadowMediaMetadataRetriever.addMetadata("/music/a.mp3", MediaMetadataRetriever.METADATA_KEY_TITLE, "A title");
        MainActivity activity = start(new Intent(Intent.ACTION_MAIN));
        PlaybackController.addSong("/music/a.mp3");
        SlidingUpPanelLayout panel = activity.findViewById(R.id.sliding_layout);
        panel.expandPanel();
        settle(panel);
        assertEquals("A title", ((TextView) activity.findViewById(R.id.song_title)).getText().toString());

        // Back collapses the expanded panel instead of leaving it open.
        activity.onBackPressed();
        settle(panel);
        assertFalse(panel.isPanelExpanded());
    }
}
