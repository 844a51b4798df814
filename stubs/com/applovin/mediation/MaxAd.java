// Stand-in for AppLovin MAX's MaxAd (ad service, not rebuilt): a loaded ad.
package com.applovin.mediation;

import com.applovin.mediation.nativeAds.MaxNativeAd;

public interface MaxAd {
    MaxNativeAd getNativeAd();
}
