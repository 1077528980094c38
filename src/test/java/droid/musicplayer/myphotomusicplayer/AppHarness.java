package droid.musicplayer.myphotomusicplayer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;

import java.lang.reflect.Field;
import java.time.Duration;

import droid.musicplayer.myphotomusicplayer.activities.MainActivity;

/** Starts MainActivity under Robolectric. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {

    @Before
    public void setUpDevice() throws Exception {
        for (String name : new String[]{"queue", "player"}) {
            playbackField(name).set(null, null);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new MediaInfo(1000, 0));
    }

    /** Puts a song into Robolectric's media store. */
    static void addMusic(String title, long albumId, long artistId) {
        ContentValues song = new ContentValues();
        song.put(MediaStore.Audio.Media.TITLE, title);
        song.put(MediaStore.Audio.Media.IS_MUSIC, 1);
        song.put(MediaStore.Audio.Media.ALBUM_ID, albumId);
        song.put(MediaStore.Audio.Media.ARTIST_ID, artistId);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, song);
    }

    static MainActivity start(Intent intent) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Builds the activity that `from` started last, once it is seen to be of that type. */
    static <T extends Activity> T started(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The text view that an activity shows as its whole content. */
    static String text(Activity activity) {
        return ((TextView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
    }

    /** Steps the clock frame by frame so that a drawer or the sliding panel settles. */
    static void settle(View view) {
        for (int frame = 0; frame < 40; frame++) {
            idleFor(16);
            view.computeScroll();
        }
    }

    /** Clicks a drawer item once the drawer's listener is set, 700 ms after the start. */
    static void clickDrawerItem(MainActivity activity, int id) {
        idleFor(700);
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(id, 0);
    }

    private static Field playbackField(String name) throws Exception {
        Field field = PlaybackController.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** A private static field of PlaybackController, as the app holds it. */
    @SuppressWarnings("unchecked")
    static <T> T playback(String name) throws Exception {
        return (T) playbackField(name).get(null);
    }
}
