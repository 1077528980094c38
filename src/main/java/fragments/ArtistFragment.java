/*
 * Lists only the titles of songs whose artist id equals the given id, using the base class's
 * column filter.
 */
package fragments;

import android.provider.MediaStore;

/** The songs of one artist. */
public class ArtistFragment extends SongListFragment {

    public static ArtistFragment newInstance(long artistId, boolean unusedFlag, String unusedName) {
        return withFilter(new ArtistFragment(), MediaStore.Audio.Media.ARTIST_ID, artistId);
    }
}
