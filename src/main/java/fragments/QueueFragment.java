/*
 * Lists the play queue's entries by file name, in queue order. The list is read when the view is
 * created, so later queue changes do not appear.
 */
package fragments;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import droid.musicplayer.myphotomusicplayer.PlaybackController;

/** The songs in the play queue, by file name. */
public class QueueFragment extends SongListFragment {

    @Override
    protected List<String> rows() {
        List<String> names = new ArrayList<>();
        for (String path : PlaybackController.getQueue()) {
            // "/sdcard/a.mp3" becomes "a.mp3".
            names.add(new File(path).getName());
        }
        return names;
    }
}
