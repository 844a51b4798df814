// Stand-in for AppLovin MAX's MaxNativeAdLoader (ad service, not rebuilt). It answers at
// once: an ad made from the ad unit id, or a load failure for an empty id.
package com.applovin.mediation.nativeAds;

import android.content.Context;

import com.applovin.impl.mediation.MaxErrorImpl;
import com.applovin.mediation.MaxAd;

public class MaxNativeAdLoader {
    private final String adUnitId;
    private MaxNativeAdListener listener;

    public MaxNativeAdLoader(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
    }

    public void setNativeAdListener(MaxNativeAdListener listener) {
        this.listener = listener;
    }

    /** The stand-in sends no revenue postbacks, so custom data and placement go nowhere. */
    public void setCustomData(String customData) { }

    public void setPlacement(String placement) { }

    public void loadAd(MaxNativeAdView nativeAdView) {
        if (adUnitId == null || adUnitId.isEmpty()) {
            listener.onNativeAdLoadFailed(adUnitId, new MaxErrorImpl("No fill: empty ad unit id"));
            return;
        }
        MaxNativeAd nativeAd = new MaxNativeAd("Ad for " + adUnitId, "An ad of unit " + adUnitId,
                "Advertiser of " + adUnitId, "Install");
        MaxAd ad = () -> nativeAd;
        listener.onNativeAdLoaded(nativeAdView, ad);
    }

    /** The stand-in's ads hold no resources to release. */
    public void destroy(MaxAd ad) { }
}
