// Stand-in for the Google Mobile Ads SDK: keeps what it is given.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    private static Context context;
    private static RequestConfiguration requestConfiguration;

    public static void initialize(Context context) {
        MobileAds.context = context;
    }

    public static void setRequestConfiguration(RequestConfiguration requestConfiguration) {
        MobileAds.requestConfiguration = requestConfiguration;
    }
}
