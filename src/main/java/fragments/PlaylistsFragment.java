/*
 * Lists every playlist name, sorted by name and with no selection, in place of the base class's
 * song titles.
 */
package fragments;

import android.provider.MediaStore;

import java.util.List;

/** The names of the device's playlists. */
public class PlaylistsFragment extends SongListFragment {

    @Override
    protected List<String> rows() {
        return query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, MediaStore.Audio.Playlists.NAME, null, null);
    }
}
