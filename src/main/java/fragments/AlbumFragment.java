/*
 * Lists only the titles of songs whose album id equals the given id, using the base class's column
 * filter.
 */
package fragments;

import android.provider.MediaStore;

/** The songs of one album. */
public class AlbumFragment extends SongListFragment {

    public static AlbumFragment newInstance(long albumId, boolean unusedFlag, String unusedName) {
        return withFilter(new AlbumFragment(), MediaStore.Audio.Media.ALBUM_ID, albumId);
    }
}
