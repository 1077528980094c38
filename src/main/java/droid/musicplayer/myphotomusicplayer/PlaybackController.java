package droid.musicplayer.myphotomusicplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** The play queue and the one MediaPlayer that plays it, song after song. */
public class PlaybackController {

    private static List<String> queue;
    private static int current;
    private static MediaPlayer player;
    /** Set when an activity binds the music service. */
    public static Context context;

    public static void initQueue() {
        if (queue == null) {
            queue = new ArrayList<>();
        }
    }

    public static void initPlayer() {
        if (player == null) {
            player = new MediaPlayer();
            player.setOnCompletionListener(mp -> {
                if (current + 1 < queue.size()) {
                    current++;
                    play();
                }
            });
        }
    }

    /** Empties the queue and stops playback. */
    public static void clearQueue() {
        queue.clear();
        current = 0;
        player.reset();
    }

    public static void addSong(String path) {
        queue.add(path);
    }

    /** Plays the queue's current song from its start. */
    public static void play() {
        try {
            player.reset();
            player.setDataSource(context, Uri.parse(queue.get(current)));
            player.prepare();
            player.start();
        } catch (IOException e) {
            Log.w("PlaybackController", "Can't play " + queue.get(current), e);
        }
    }

    /** The queued URIs or paths; empty until the service has started the queue. */
    public static List<String> getQueue() {
        return queue == null ? new ArrayList<>() : queue;
    }

    /** The URI or path of the song playing or next to play, or null when the queue has none. */
    public static String getCurrentSong() {
        return current < getQueue().size() ? getQueue().get(current) : null;
    }
}
