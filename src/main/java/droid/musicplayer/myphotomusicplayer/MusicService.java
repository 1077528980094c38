package droid.musicplayer.myphotomusicplayer;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/** Bound by the activities so that the process keeps running while music plays. */
public class MusicService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return new Binder();
    }
}
