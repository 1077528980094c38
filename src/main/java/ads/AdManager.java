/*
 * Builds, loads and shows banner, native and interstitial ads for two ad networks. Each public
 * load method for a network only picks a string resource for the ad unit id and passes it to a
 * shared private loader. Banners and native headlines are added to the caller's container when
 * they are created or delivered. Interstitials load asynchronously into one of two fields,
 * together with the activity passed to the load. The matching show method shows the stored ad once
 * and clears it, so calling show before the load finishes does nothing.
 */
package ads;

import android.app.Activity;
import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import callbacks.AdCallback;
import droid.musicplayer.myphotomusicplayer.R;

/** AdMob's and AdX's ads, which differ by their ad unit ids only. The trailing booleans have no use here. */
public class AdManager {

    /**
     * The context given at construction; only interstitial loads use it, while banner and native
     * loads use the context passed to each call.
     */
    private final Context context;
    /**
     * Set by every successful interstitial load of either network, so both show methods use the
     * activity of the most recent load.
     */
    private Activity interstitialActivity;
    /**
     * Null until its load succeeds and again after it is shown.
     */
    private InterstitialAd admobInterstitial;
    private InterstitialAd adxInterstitial;

    public AdManager(Context context) {
        this.context = context;
    }

    public void loadAdmobBanner(Context context, RelativeLayout container, AdSize size, boolean unusedFlag) {
        loadBanner(context, container, size, R.string.admob_banner);
    }

    public void loadAdxBanner(Context context, RelativeLayout container, AdSize size, boolean unusedFlag) {
        loadBanner(context, container, size, R.string.adx_banner);
    }

    /**
     * adUnitId is a string resource id that the given context turns into the unit id. The banner
     * is added to the container before its request starts, so the container holds one AdView child
     * even while the ad is loading.
     */
    private void loadBanner(Context context, RelativeLayout container, AdSize size, int adUnitId) {
        AdView banner = new AdView(context);
        banner.setAdSize(size);
        banner.setAdUnitId(context.getString(adUnitId));
        container.addView(banner);
        banner.loadAd(new AdRequest.Builder().build());
    }

    public void loadAdmobNative(Context context, RelativeLayout frame, boolean unusedFlag) {
        loadNative(context, frame, R.string.admob_native);
    }

    public void loadAdxNative(Context context, RelativeLayout frame, boolean unusedFlag) {
        loadNative(context, frame, R.string.adx_native);
    }

    /** Shows the native ad's headline in the frame. */
    private void loadNative(Context context, RelativeLayout frame, int adUnitId) {
        // Each native ad delivered to the callback adds another TextView to the frame, so loading
        // twice into the same frame stacks two headlines.
        new AdLoader.Builder(context, context.getString(adUnitId))
                .forNativeAd(nativeAd -> {
                    TextView headline = new TextView(context);
                    headline.setText(nativeAd.getHeadline());
                    frame.addView(headline);
                })
                .build()
                .loadAd(new AdRequest.Builder().build());
    }

    public void loadAdmobInterstitial(Activity activity, AdCallback callback) {
        // The true flag stores the loaded ad in admobInterstitial.
        loadInterstitial(activity, R.string.admob_interstitial, true);
    }

    public void loadAdxInterstitial(Activity activity, AdCallback callback) {
        // The false flag stores the loaded ad in adxInterstitial.
        loadInterstitial(activity, R.string.adx_interstitial, false);
    }

    /** Keeps the loaded ad until the matching show call. */
    private void loadInterstitial(Activity activity, int adUnitId, boolean admob) {
        // Only onAdLoaded is handled, so a failed load leaves the stored ad and activity as they
        // were.
        InterstitialAd.load(context, context.getString(adUnitId), new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        // This field is shared by both networks, so a later load of the other
                        // network changes which activity this ad is shown in.
                        interstitialActivity = activity;
                        if (admob) {
                            admobInterstitial = interstitialAd;
                        } else {
                            adxInterstitial = interstitialAd;
                        }
                    }
                });
    }

    public void showAdmobInterstitial() {
        // Clearing the field after showing means a second call with no new load does nothing.
        if (admobInterstitial != null) {
            admobInterstitial.show(interstitialActivity);
            admobInterstitial = null;
        }
    }

    public void showAdxInterstitial() {
        // As with AdMob, each loaded ad is shown at most once.
        if (adxInterstitial != null) {
            adxInterstitial.show(interstitialActivity);
            adxInterstitial = null;
        }
    }
}
