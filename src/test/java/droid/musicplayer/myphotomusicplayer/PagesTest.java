/*
 * Robolectric tests of how MainActivity chooses the page in fragment_container from drawer taps,
 * the start intent's action and the home button. A drawer tap swaps the page only after a delay
 * and marks the item as checked. A second tap during that delay does not stop the pending page.
 * Start actions map to pages, with an unknown action falling back to the library. Album and artist
 * actions build filtered pages from their id extras, checked against songs inserted into the media
 * store. Home opens the drawer on a root page and finishes the activity on an album page.
 */
package droid.musicplayer.myphotomusicplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Gravity;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.ListFragment;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import droid.musicplayer.myphotomusicplayer.activities.MainActivity;
import fragments.AlbumFragment;
import fragments.ArtistFragment;
import fragments.FoldersFragment;
import fragments.LibraryFragment;
import fragments.PlaylistsFragment;
import fragments.QueueFragment;

public class PagesTest extends AppHarness {

    /**
     * The page is whatever fragment currently sits in fragment_container.
     */
    private static Fragment page(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Test
    public void drawerItemsShowTheirPagesAfterTheDelayAndAreChecked() {
        MainActivity activity = start(new Intent(Intent.ACTION_MAIN));
        NavigationView navigation = activity.findViewById(R.id.nav_view);
        int[] items = {R.id.nav_playlists, R.id.nav_queue, R.id.nav_folders, R.id.nav_library};
        Class<?>[] pages = {PlaylistsFragment.class, QueueFragment.class, FoldersFragment.class, LibraryFragment.class};
        for (int i = 0; i < items.length; i++) {
            clickDrawerItem(activity, items[i]);
            // Right after the tap the previous page is still shown. For the first tap that is the
            // library, the page the activity starts on, and after that it is the page of the
            // previous item.
            assertEquals(i == 0 ? LibraryFragment.class : pages[i - 1], page(activity).getClass());
            // 350 ms is long enough for the delayed swap, and the assertion below confirms it.
            idleFor(350);
            assertEquals(pages[i], page(activity).getClass());
            assertTrue(navigation.getMenu().findItem(items[i]).isChecked());
        }
        // Another item tapped before the delay ends doesn't stop the page.
        clickDrawerItem(activity, R.id.nav_queue);
        // nav_pp is tapped while the queue page's delay is still running, and after 350 ms the
        // queue page still appears.
        navigation.getMenu().performIdentifierAction(R.id.nav_pp, 0);
        idleFor(350);
        assertEquals(QueueFragment.class, page(activity).getClass());
    }

    @Test
    public void startActionsShowTheirPages() {
        String[] actions = {"navigate_library", "navigate_playlist", "navigate_queue", "unknown"};
        Class<?>[] pages = {LibraryFragment.class, PlaylistsFragment.class, QueueFragment.class, LibraryFragment.class};
        for (int i = 0; i < actions.length; i++) {
            // Each action starts a new activity; "unknown" gets the library page.
            assertEquals(pages[i], page(start(new Intent(actions[i]))).getClass());
        }

        // The two songs differ in both album and artist, so each filtered page must show exactly
        // one row: album 7 holds only the first song and artist 9 only the second.
        addMusic("In album 7", 7, 1);
        addMusic("By artist 9", 8, 9);
        Fragment album = page(start(new Intent("navigate_album").putExtra("album_id", 7L)));
        assertTrue(album instanceof AlbumFragment);
        assertEquals(1, ((ListFragment) album).getListAdapter().getCount());
        assertEquals("In album 7", ((ListFragment) album).getListAdapter().getItem(0));
        Fragment artist = page(start(new Intent("navigate_artist").putExtra("artist_id", 9L)));
        assertTrue(artist instanceof ArtistFragment);
        assertEquals(1, ((ListFragment) artist).getListAdapter().getCount());
        assertEquals("By artist 9", ((ListFragment) artist).getListAdapter().getItem(0));
    }

    @Test
    public void homeOpensTheDrawerOnRootPagesAndGoesBackElsewhere() {
        MainActivity activity = start(new Intent(Intent.ACTION_MAIN));
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // On the starting library page, home opens the drawer instead of finishing.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        // settle steps the clock frame by frame so the drawer's animation completes before the
        // check.
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        assertFalse(activity.isFinishing());

        // With the drawer open, back closes it, and no dialog appears.
        activity.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertNull(ShadowDialog.getLatestDialog());

        // An album page is not a root page, so home finishes the activity.
        MainActivity album = start(new Intent("navigate_album").putExtra("album_id", 1L));
        shadowOf(album).clickMenuItem(android.R.id.home);
        assertTrue(album.isFinishing());
    }
}
