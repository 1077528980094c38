package droid.musicplayer.myphotomusicplayer;

import static org.junit.Assert.assertArrayEquals;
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

import droid.musicplayer.myphotomusicplayer.activities.MainActivity;
import fragments.AlbumFragment;
import fragments.ArtistFragment;
import fragments.FoldersFragment;
import fragments.LibraryFragment;
import fragments.PlaylistsFragment;
import fragments.QueueFragment;

public class PagesTest extends AppHarness {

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
            assertEquals(i == 0 ? LibraryFragment.class : pages[i - 1], page(activity).getClass());
            idleFor(350);
            assertEquals(pages[i], page(activity).getClass());
            assertTrue(navigation.getMenu().findItem(items[i]).isChecked());
        }
    }

    @Test
    public void startActionsShowTheirPages() {
        String[] actions = {"navigate_library", "navigate_playlist", "navigate_queue", "unknown"};
        Class<?>[] pages = {LibraryFragment.class, PlaylistsFragment.class, QueueFragment.class, LibraryFragment.class};
        for (int i = 0; i < actions.length; i++) {
            assertEquals(pages[i], page(start(new Intent(actions[i]))).getClass());
        }
    }

    @Test
    public void albumAndArtistStartsQueryTheirSongsById() {
        MediaProvider.rows = new String[]{"Song"};
        Fragment album = page(start(new Intent("navigate_album").putExtra("album_id", 7L)));
        assertTrue(album instanceof AlbumFragment);
        assertTrue(MediaProvider.selection.endsWith("album_id = ?"));
        assertArrayEquals(new String[]{"7"}, MediaProvider.selectionArgs);
        assertEquals("Song", ((ListFragment) album).getListAdapter().getItem(0));

        assertTrue(page(start(new Intent("navigate_artist").putExtra("artist_id", 9L))) instanceof ArtistFragment);
        assertTrue(MediaProvider.selection.endsWith("artist_id = ?"));
        assertArrayEquals(new String[]{"9"}, MediaProvider.selectionArgs);
    }

    @Test
    public void homeOpensTheDrawerOnRootPagesAndGoesBackElsewhere() {
        MainActivity activity = start(new Intent(Intent.ACTION_MAIN));
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        shadowOf(activity).clickMenuItem(android.R.id.home);
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        assertFalse(activity.isFinishing());

        MainActivity album = start(new Intent("navigate_album").putExtra("album_id", 1L));
        shadowOf(album).clickMenuItem(android.R.id.home);
        assertTrue(album.isFinishing());
    }

    @Test
    public void backClosesAnOpenDrawerBeforeAskingToExit() {
        MainActivity activity = start(new Intent(Intent.ACTION_MAIN));
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        drawer.openDrawer(Gravity.START, false);
        activity.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertNull(org.robolectric.shadows.ShadowDialog.getLatestDialog());
    }
}
