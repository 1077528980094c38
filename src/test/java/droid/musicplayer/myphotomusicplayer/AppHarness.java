package droid.musicplayer.myphotomusicplayer;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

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

/** Starts MainActivity under Robolectric with a device whose media store the test fills. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {

    /** Stands for the device's media store: answers each query with the rows a test gives it. */
    public static class MediaProvider extends ContentProvider {
        static String[] rows = {};
        static String selection;
        static String[] selectionArgs;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MediaProvider.selection = selection;
            MediaProvider.selectionArgs = selectionArgs;
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String row : rows) {
                cursor.addRow(new Object[]{row});
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Before
    public void setUpDevice() throws Exception {
        for (String name : new String[]{"queue", "player"}) {
            Field field = PlaybackController.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        MediaProvider.rows = new String[]{};
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new MediaInfo(1000, 0));
    }

    static MainActivity start(Intent intent) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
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

    /** A private static field of PlaybackController, read as the app holds it. */
    @SuppressWarnings("unchecked")
    static <T> T playback(String name) throws Exception {
        Field field = PlaybackController.class.getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(null);
    }
}
