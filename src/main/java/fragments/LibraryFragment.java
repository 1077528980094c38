package fragments;

/** The titles of all the device's songs: a root page, which AlbumFragment and ArtistFragment are not. */
public class LibraryFragment extends SongListFragment {
}
