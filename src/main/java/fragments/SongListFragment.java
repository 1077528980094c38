/*
 * Base of the list pages. When the view is created it fills a simple list adapter with the strings
 * that rows() returns, and subclasses override rows() to list other data. By default rows()
 * queries music titles from the external audio store. When withFilter has put a column and an id
 * into the arguments, the titles are narrowed to rows with that value. query reads one column of
 * any content URI into a list.
 */
package fragments;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ArrayAdapter;

import androidx.fragment.app.ListFragment;

import java.util.ArrayList;
import java.util.List;

/** A page of rows: the device's song titles, or with a column and id in its arguments, those songs alone. */
abstract class SongListFragment extends ListFragment {

    static final String MUSIC = MediaStore.Audio.Media.IS_MUSIC + " != 0";

    /**
     * Returns the same fragment with its own type, so a subclass's newInstance can return it
     * directly.
     */
    static <T extends SongListFragment> T withFilter(T fragment, String column, long id) {
        Bundle arguments = new Bundle();
        arguments.putString("column", column);
        arguments.putLong("id", id);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // rows() runs on the main thread each time the view is created.
        setListAdapter(new ArrayAdapter<>(view.getContext(), android.R.layout.simple_list_item_1, rows()));
    }

    protected List<String> rows() {
        String selection = MUSIC;
        String[] selectionArgs = null;
        Bundle arguments = getArguments();
        if (arguments != null) {
            // The column name goes straight into the SQL, while the id goes in as a bound "?"
            // argument. ALBUM_ID with id 7 gives "is_music != 0 AND album_id = ?" with the
            // argument "7".
            selection += " AND " + arguments.getString("column") + " = ?";
            selectionArgs = new String[]{String.valueOf(arguments.getLong("id"))};
        }
        return query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MediaStore.Audio.Media.TITLE, selection, selectionArgs);
    }

    /** One column of the rows that the query finds, sorted by that column. */
    List<String> query(Uri uri, String column, String selection, String[] selectionArgs) {
        List<String> rows = new ArrayList<>();
        try (Cursor cursor = requireContext().getContentResolver()
                .query(uri, new String[]{column}, selection, selectionArgs, column)) {
            // A null cursor gives an empty list instead of an exception.
            while (cursor != null && cursor.moveToNext()) {
                // Index 0 is used because the projection holds only the requested column.
                rows.add(cursor.getString(0));
            }
        }
        return rows;
    }
}
