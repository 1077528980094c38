/*
 * Lists the parent directory of each music file, each directory once, in the order first met in
 * the path-sorted query.
 */
package fragments;

import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** Each folder that holds songs, once. */
public class FoldersFragment extends SongListFragment {

    @Override
    protected List<String> rows() {
        Set<String> folders = new LinkedHashSet<>();
        for (String path : query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MediaStore.Audio.Media.DATA,
                MUSIC, null)) {
            // The LinkedHashSet drops repeated folders but keeps their order, so "/m/a/x.mp3" and
            // "/m/a/y.mp3" give the single row "/m/a".
            folders.add(new File(path).getParent());
        }
        return new ArrayList<>(folders);
    }
}
