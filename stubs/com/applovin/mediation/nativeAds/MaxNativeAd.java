// Stand-in for AppLovin MAX's MaxNativeAd (ad service, not rebuilt): an ad's texts and
// its lifetime, counted on SystemClock.
package com.applovin.mediation.nativeAds;

import android.os.SystemClock;

public class MaxNativeAd {
    private static final long LIFETIME_MS = 4 * 60 * 60 * 1000L;

    private final String title;
    private final String body;
    private final String advertiser;
    private final String callToAction;
    private final long expiresAt = SystemClock.elapsedRealtime() + LIFETIME_MS;

    public MaxNativeAd(String title, String body, String advertiser, String callToAction) {
        this.title = title;
        this.body = body;
        this.advertiser = advertiser;
        this.callToAction = callToAction;
    }

    public String getTitle() { return title; }
    public String getBody() { return body; }
    public String getAdvertiser() { return advertiser; }
    public String getCallToAction() { return callToAction; }

    public boolean isExpired() {
        return SystemClock.elapsedRealtime() >= expiresAt;
    }
}
