package com.welvano.ads.applovin;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;

/**
 * Implemented by Unity. Load results come from AdUnitController, show results from NativeAdImpl.
 */
public interface INativeAdsListenerCallback {
    void OnAdLoaded(MaxAd ad);
    void OnAdLoadFailed(String adUnitId, MaxError error);
    void OnAdPresented(MaxAd ad);
    void OnAdPresentFailed(MaxAd ad, MaxError error);
}
