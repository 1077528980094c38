/*
 * Base activity that onCreate sets up in order: it applies the subclass's theme before
 * super.onCreate, turns on the up button, initialises the process-wide image loader, requests
 * audio read permission and binds MusicService. When the binding connects,
 * PlaybackController.context is set to the application context and the onServiceReady hook runs,
 * so playback work in subclasses belongs there. setUpSlidingPanel starts a PreloadTask on each
 * panel expansion. The task reads the current song's title and picture on a background thread and
 * fills the panel's views on the UI thread. onDestroy unbinds the connection that onCreate bound.
 */
package droid.musicplayer.myphotomusicplayer.activities;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.io.File;
import java.io.IOException;

import droid.musicplayer.myphotomusicplayer.MusicService;
import droid.musicplayer.myphotomusicplayer.PlaybackController;
import droid.musicplayer.myphotomusicplayer.R;

/** Sets the theme, the image loader and the audio permission up, and binds the music service. */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * One connection object per activity, so onDestroy unbinds exactly what onCreate bound.
     */
    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The application context is stored rather than the activity, so the static field does
            // not keep this activity alive after it is destroyed.
            PlaybackController.context = getApplicationContext();
            onServiceReady();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    /**
     * Must name a theme with an action bar, because onCreate calls getSupportActionBar() on the
     * result without a null check.
     */
    public abstract int getThemeResId();

    /** Called once the music service is bound. */
    public void onServiceReady() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate, so that it applies when the action bar
        // and the content views are created.
        setTheme(getThemeResId());
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Only the first activity created in the process initialises the singleton; later
        // activities skip this.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
        }

        // From Android 13 (TIRAMISU), audio files need READ_MEDIA_AUDIO; older versions use
        // READ_EXTERNAL_STORAGE.
        String permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? Manifest.permission.READ_MEDIA_AUDIO : Manifest.permission.READ_EXTERNAL_STORAGE;
        if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            // The request runs asynchronously, and the binding below does not wait for the user's
            // answer.
            ActivityCompat.requestPermissions(this, new String[]{permission}, 0);
        }

        // BIND_AUTO_CREATE starts the service if needed, and onServiceConnected runs later on the
        // main thread, not during onCreate.
        bindService(new Intent(this, MusicService.class), serviceConnection, BIND_AUTO_CREATE);
    }

    @Override
    protected void onDestroy() {
        unbindService(serviceConnection);
        super.onDestroy();
    }

    /** The panel's bar drags it; each expansion fills its body anew. */
    public void setUpSlidingPanel(SlidingUpPanelLayout panel) {
        panel.setDragView(findViewById(R.id.panel_bar));
        panel.setPanelSlideListener(new SlidingUpPanelLayout.SimplePanelSlideListener() {
            @Override
            public void onPanelExpanded(View view) {
                // A new task is created for each expansion because an AsyncTask can run only once.
                // The "" argument is ignored by doInBackground.
                new PreloadTask().execute("");
            }
        });
    }

    /** Reads the current song's title and embedded picture off the main thread for the panel. */
    public class PreloadTask extends AsyncTask<String, Void, String> {
        /**
         * Written on the background thread and read in onPostExecute. It stays null when there is
         * no embedded picture or the file cannot be read, which clears the image view.
         */
        private Bitmap art;

        @Override
        protected String doInBackground(String... params) {
            String path = PlaybackController.getCurrentSong();
            // A null path means the queue is empty or the current index is past its end.
            if (path == null) {
                return getString(R.string.nothing_playing);
            }
            String title = null;
            try (MediaMetadataRetriever retriever = new MediaMetadataRetriever()) {
                retriever.setDataSource(BaseActivity.this, Uri.parse(path));
                title = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
                byte[] picture = retriever.getEmbeddedPicture();
                if (picture != null) {
                    art = BitmapFactory.decodeByteArray(picture, 0, picture.length);
                }
            } catch (RuntimeException | IOException e) {
                // An unreadable file shows under its name, without a picture.
            }
            // With no title tag, "/music/a/song.mp3" is shown as "song.mp3".
            return title != null ? title : new File(path).getName();
        }

        /**
         * Runs on the UI thread and finds the views in the activity, so the layout must contain
         * song_title and song_art.
         */
        @Override
        protected void onPostExecute(String title) {
            ((TextView) findViewById(R.id.song_title)).setText(title);
            ((ImageView) findViewById(R.id.song_art)).setImageBitmap(art);
        }
    }
}
