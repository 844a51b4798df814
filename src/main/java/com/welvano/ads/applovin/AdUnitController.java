/*
 * Wraps one MAX native ad loader per ad unit. It forwards the loader's load results to the Unity
 * callback and keeps the last loaded ad in Ad until hide destroys it through the same loader.
 */
package com.welvano.ads.applovin;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.unity3d.player.UnityPlayer;

/**
 * One per ad unit id. Holds the loaded ad until hide releases it.
 */
public class AdUnitController {
    public MaxAd Ad;
    /**
     * Made in the constructor from UnityPlayer.currentActivity, so that activity must be set
     * before the controller is built.
     */
    private final MaxNativeAdLoader _loader;

    public AdUnitController(String adUnitId, INativeAdsListenerCallback callback) {
        _loader = new MaxNativeAdLoader(adUnitId, UnityPlayer.currentActivity);
        _loader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdLoaded(MaxNativeAdView nativeAdView, MaxAd ad) {
                Ad = ad;
                callback.OnAdLoaded(ad);
            }

            @Override
            public void onNativeAdLoadFailed(String adUnitId, MaxError error) {
                // A failed load leaves Ad as it was.
                callback.OnAdLoadFailed(adUnitId, error);
            }
        });
    }

    public void load(MaxNativeAdView nativeAdView) {
        _loader.loadAd(nativeAdView);
    }

    /**
     * customData goes to the loader's custom data and extraData to its placement.
     */
    public void setData(String customData, String extraData) {
        _loader.setCustomData(customData);
        _loader.setPlacement(extraData);
    }

    /**
     * Releases the shown ad, so the unit can load a new one.
     */
    public void hide() {
        _loader.destroy(Ad);
        Ad = null;
    }
}
