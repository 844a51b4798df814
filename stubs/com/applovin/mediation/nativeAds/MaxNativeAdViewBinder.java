// Stand-in for AppLovin MAX's MaxNativeAdViewBinder (ad service, not rebuilt): the layout
// and the ids of the views that get the ad's texts. The stand-in's ads have no images, so the icon,
// media and options ids are taken and not used.
package com.applovin.mediation.nativeAds;

public class MaxNativeAdViewBinder {
    final int layoutId;
    int titleId, bodyId, advertiserId, callToActionId;

    private MaxNativeAdViewBinder(int layoutId) {
        this.layoutId = layoutId;
    }

    public static class Builder {
        private final MaxNativeAdViewBinder binder;

        public Builder(int layoutId) { binder = new MaxNativeAdViewBinder(layoutId); }

        public Builder setTitleTextViewId(int id) { binder.titleId = id; return this; }
        public Builder setBodyTextViewId(int id) { binder.bodyId = id; return this; }
        public Builder setAdvertiserTextViewId(int id) { binder.advertiserId = id; return this; }
        public Builder setCallToActionButtonId(int id) { binder.callToActionId = id; return this; }
        public Builder setIconImageViewId(int id) { return this; }
        public Builder setMediaContentViewGroupId(int id) { return this; }
        public Builder setOptionsContentViewGroupId(int id) { return this; }

        public MaxNativeAdViewBinder build() { return binder; }
    }
}
