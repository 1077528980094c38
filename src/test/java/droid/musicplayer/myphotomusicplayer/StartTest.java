/*
 * Checks that a plain MAIN launch shows LibraryFragment in the container and one drawer header,
 * and that the playback queue and player exist once the activity has started.
 */
package droid.musicplayer.myphotomusicplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;

import droid.musicplayer.myphotomusicplayer.activities.MainActivity;
import fragments.LibraryFragment;

public class StartTest extends AppHarness {

    @Test
    public void launcherStartShowsLibraryWithHeaderAndInitialisesQueue() throws Exception {
        MainActivity activity = start(new Intent(Intent.ACTION_MAIN));

        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof LibraryFragment);
        NavigationView navigation = activity.findViewById(R.id.nav_view);
        assertEquals(1, navigation.getHeaderCount());
        assertNotNull(playback("queue"));
        assertNotNull(playback("player"));
    }
}
