/*
 * Robolectric tests of MainActivity's ads, controlled by keys in the default SharedPreferences. A
 * shadow replaces MobileAds.initialize with a counter. The tests check that ads are initialised
 * once per start and that the banner shows unless AllBanner is "none". They check that
 * interstitials follow ClickCount and alternate networks. They also check the exit dialog's native
 * headline and its two buttons.
 */
package droid.musicplayer.myphotomusicplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.MobileAds;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import droid.musicplayer.myphotomusicplayer.activities.MainActivity;

/**
 * instrumentedPackages makes Robolectric instrument the ads SDK classes, so the shadow can replace
 * their static initialize method.
 */
@Config(shadows = AdsTest.CountingMobileAds.class, instrumentedPackages = "com.google.android.gms.ads")
public class AdsTest extends AppHarness {

    @Implements(MobileAds.class)
    public static class CountingMobileAds {
        /**
         * Static and shared across tests, so the test that reads it resets it first.
         */
        static int initializations;

        @Implementation
        protected static void initialize(Context context) {
            initializations++;
        }
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private static boolean bannerShown() {
        ViewGroup container = start(new Intent(Intent.ACTION_MAIN)).findViewById(R.id.adContainer);
        // A banner counts as shown when the container is visible and holds exactly one child, the
        // AdView that loadBanner adds.
        return container.getVisibility() == View.VISIBLE && container.getChildCount() == 1;
    }

    @Test
    public void consentThenMobileAdsInitialisedOnce() {
        CountingMobileAds.initializations = 0;
        start(new Intent(Intent.ACTION_MAIN));
        assertEquals(1, CountingMobileAds.initializations);
    }

    @Test
    public void bannerFollowsAllBanner() {
        assertTrue(bannerShown());
        // commit writes synchronously, unlike apply, so the next start reads the new value.
        prefs().edit().putString("AllBanner", "ad-adx").commit();
        assertTrue(bannerShown());
        // After the "ad-adx" start, AllBannerAds is false, and the next start sets it back to
        // true. The flag flips on each start while the banner shows either way.
        assertFalse(prefs().getBoolean("AllBannerAds", true));
        assertTrue(bannerShown());
        assertTrue(prefs().getBoolean("AllBannerAds", false));
        prefs().edit().putString("AllBanner", "none").commit();
        assertFalse(bannerShown());
    }

    @Test
    public void interstitialsShowOnEveryClickCountthCountedClickAndAlternate() {
        // With ClickCount 2, the four taps expect running dialog totals of 1, 1, 1, 2.
        prefs().edit().putInt("ClickCount", 2).putString("IntroFull", "ad-adx").commit();
        MainActivity activity = start(new Intent(Intent.ACTION_MAIN));
        int[] items = {R.id.nav_library, R.id.nav_queue, R.id.nav_playlists, R.id.nav_folders};
        int[] adsShown = {1, 1, 1, 2};
        boolean[] admobNext = {false, false, false, true};
        for (int i = 0; i < items.length; i++) {
            clickDrawerItem(activity, items[i]);
            assertEquals(adsShown[i], ShadowDialog.getShownDialogs().size());
            // IntroFullAds changes only on the taps that show an ad: false after the first and
            // true after the fourth.
            assertEquals(admobNext[i], prefs().getBoolean("IntroFullAds", true));
        }
    }

    @Test
    public void exitDialogNoDismissesAndYesExits() {
        MainActivity activity = start(new Intent(Intent.ACTION_MAIN));
        activity.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        // The headline is the first child of native_container, the TextView that loadNative adds.
        TextView headline = (TextView) ((ViewGroup) exit.findViewById(R.id.native_container)).getChildAt(0);
        assertEquals("Ad", headline.getText().toString());
        // Clicking n11 must hide the dialog without finishing the activity.
        exit.findViewById(R.id.n11).performClick();
        assertFalse(exit.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        // The next back press shows the same Dialog object again, and clicking yess then finishes
        // the activity.
        assertTrue(exit.isShowing());
        exit.findViewById(R.id.yess).performClick();
        assertTrue(activity.isFinishing());
    }
}
