// Stand-in for AppLovin MAX's MaxNativeAdView (ad service, not rebuilt): inflates the
// binder's layout and writes an ad's texts into the bound views.
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

public class MaxNativeAdView extends FrameLayout {
    private final MaxNativeAdViewBinder binder;

    public MaxNativeAdView(MaxNativeAdViewBinder binder, Context context) {
        super(context);
        this.binder = binder;
        LayoutInflater.from(context).inflate(binder.layoutId, this, true);
    }

    public void renderCustomNativeAdView(MaxNativeAd ad) {
        setText(binder.titleId, ad.getTitle());
        setText(binder.bodyId, ad.getBody());
        setText(binder.advertiserId, ad.getAdvertiser());
        setText(binder.callToActionId, ad.getCallToAction());
    }

    private void setText(int id, String text) {
        ((TextView) findViewById(id)).setText(text);
    }
}
