// Stand-in for the Google Mobile Ads SDK: the settings for every ad request, which no ad here reads.
package com.google.android.gms.ads;

import java.util.List;

public class RequestConfiguration {

    public static final String MAX_AD_CONTENT_RATING_PG = "PG";

    public static class Builder {
        public Builder setTestDeviceIds(List<String> testDeviceIds) {
            return this;
        }

        public Builder setMaxAdContentRating(String maxAdContentRating) {
            return this;
        }

        public RequestConfiguration build() {
            return new RequestConfiguration();
        }
    }
}
