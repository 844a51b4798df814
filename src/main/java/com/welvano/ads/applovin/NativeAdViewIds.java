/*
 * Wraps each resource id in a static method, so callers such as the example and the tests reach
 * the layout and its views through calls instead of reading R themselves.
 */
package com.welvano.ads.applovin;

/**
 * The R ids of the native ad layout, res/layout/native_ad.xml.
 */
public class NativeAdViewIds {
    public static int getLayoutId() { return R.layout.native_ad; }
    public static int getTitleId() { return R.id.ad_title; }
    public static int getBodyId() { return R.id.ad_body; }
    public static int getAdvertiserId() { return R.id.ad_advertiser; }
    public static int getIconId() { return R.id.ad_icon; }
    public static int getMediaContentId() { return R.id.ad_media; }
    public static int getOptionsContentId() { return R.id.ad_options; }
    public static int getCallToActionId() { return R.id.ad_call_to_action; }
    public static int getCloseButtonId() { return R.id.ad_close; }
}
