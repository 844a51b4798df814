/*
 * Shows AppLovin MAX native ads inside a Unity activity. It keeps one AdUnitController per ad unit
 * id and shares a single MaxNativeAdView across all units; that view is bound on the UI thread
 * when the object is constructed. loadAd creates the controller if needed and loads into the
 * shared view. showAd checks for a loaded, unexpired ad, puts the view into a lazily created
 * overlay container, renders the ad, hides the close button and reports to Callback. hideAd
 * empties the container. Every public method except isAdReady posts its work to the UI thread, so
 * calls run in the order they were posted.
 */
package com.welvano.ads.applovin;

import android.app.Activity;
import android.graphics.Rect;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.applovin.impl.mediation.MaxErrorImpl;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAd;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder;
import com.unity3d.player.UnityPlayer;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@Keep
public class NativeAdImpl {
    /**
     * Maps ad unit id to its controller. It is a synchronized map because isAdReady reads it on
     * the caller's thread while the other methods change it on the UI thread.
     */
    private final Map<String, AdUnitController> _adUnits;
    /**
     * Shared by every ad unit. It stays null until the task posted by the constructor has run on
     * the UI thread.
     */
    private MaxNativeAdView _layoutView;
    /**
     * Created by the first showAd that passes its checks, then reused; null until then.
     */
    private FrameLayout _nativeAdContainer;
    public final INativeAdsListenerCallback Callback;

    public NativeAdImpl(INativeAdsListenerCallback callback) {
        Callback = callback;
        _adUnits = Collections.synchronizedMap(new HashMap<>());
        createLayoutView();
    }

    /**
     * Adds a full-size frame on top of the activity content, inset by the display cutout safe area
     * plus an extra 120 pixels at the top. Only showAd's UI-thread task calls it.
     */
    private FrameLayout createAdContainer() {
        Activity activity = UnityPlayer.currentActivity;

        FrameLayout adContainer = new FrameLayout(activity);
        FrameLayout.MarginLayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        Rect safeArea = getSafeAreaRect(activity);
        // Example: with a 90 px top cutout and no other insets, the margins are 0, 210, 0, 0.
        layoutParams.setMargins(safeArea.left, safeArea.top + 120, safeArea.right, safeArea.bottom);

        activity.addContentView(adContainer, layoutParams);
        return adContainer;
    }

    /**
     * Posted to the UI thread because views must be created there. The binder maps the SDK's
     * title, body, icon, media, options and call-to-action slots to the layout ids from
     * NativeAdViewIds.
     */
    private void createLayoutView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Bind the native ad layout views.
                MaxNativeAdViewBinder binder = new MaxNativeAdViewBinder.Builder(NativeAdViewIds.getLayoutId())
                        .setTitleTextViewId(NativeAdViewIds.getTitleId())
                        .setBodyTextViewId(NativeAdViewIds.getBodyId())
                        .setAdvertiserTextViewId(NativeAdViewIds.getAdvertiserId())
                        .setIconImageViewId(NativeAdViewIds.getIconId())
                        .setMediaContentViewGroupId(NativeAdViewIds.getMediaContentId())
                        .setOptionsContentViewGroupId(NativeAdViewIds.getOptionsContentId())
                        .setCallToActionButtonId(NativeAdViewIds.getCallToActionId())
                        .build();
                _layoutView = new MaxNativeAdView(binder, UnityPlayer.currentActivity.getApplicationContext());
            }
        });
    }

    /**
     * Returns an all-zero rect when the decor view has no root insets yet (it is not attached) or
     * the display has no cutout. Otherwise it returns the cutout's safe insets.
     */
    private static Rect getSafeAreaRect(@NonNull Activity a) {
        Rect insets = new Rect();
        WindowInsets rootWindowInsets = a.getWindow().getDecorView().getRootWindowInsets();
        if (rootWindowInsets == null)
            return insets;

        DisplayCutout displayCutout = rootWindowInsets.getDisplayCutout();
        if (displayCutout != null) {
            insets.set(displayCutout.getSafeInsetLeft(), displayCutout.getSafeInsetTop(), displayCutout.getSafeInsetRight(), displayCutout.getSafeInsetBottom());
        }
        return insets;
    }

    /**
     * Runs every task on the activity's UI thread and catches any exception, printing it. A
     * failing task therefore ends silently, without a callback.
     */
    private static void runOnUiThread(final Runnable runnable) {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    runnable.run();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Called after the layout view has been added to the container, so findViewById can find the
     * button inside it.
     */
    private void setupCloseButton() {
        Button closeButton = UnityPlayer.currentActivity.findViewById(NativeAdViewIds.getCloseButtonId());
        closeButton.setVisibility(View.GONE);
    }

    /**
     * Only drops the map entry. The container and the shared view are left as they are.
     */
    public void destroy(String adUnitId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                _adUnits.remove(adUnitId);
            }
        });
    }

    /**
     * Empties the container before calling hide on the controller. The container stays visible but
     * has no children.
     */
    public void hideAd(String adUnitId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdUnitController adUnitController = _adUnits.get(adUnitId);
                if (adUnitController == null) {
                    Log.d("[NativeAd]", "[hideAd] -> Failed to hide. [" + adUnitId + "] AdUnit is not created");
                    return;
                }

                if (adUnitController.Ad == null) {
                    Log.d("[NativeAd]", "[hideAd] -> Failed to hide. [" + adUnitId + "] An ad is not loaded");
                    return;
                }

                // The container is still null if showAd never got far enough to create it.
                if (_nativeAdContainer != null) {
                    _nativeAdContainer.removeAllViews();
                }

                adUnitController.hide();
            }
        });
    }

    /**
     * Runs synchronously on the caller's thread. It returns false for an unknown unit, a unit with
     * no loaded ad, a null native ad or an expired one.
     */
    public boolean isAdReady(String adUnitId) {
        AdUnitController adUnitController = _adUnits.get(adUnitId);
        if (adUnitController == null || adUnitController.Ad == null) {
            return false;
        }
        MaxNativeAd nativeAd = adUnitController.Ad.getNativeAd();
        if (nativeAd == null) {
            return false;
        }

        return !nativeAd.isExpired();
    }

    public void loadAd(String adUnitId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The controller is created on the first load for an id and reused by later loads.
                if (!_adUnits.containsKey(adUnitId)) {
                    AdUnitController adUnitController = new AdUnitController(adUnitId, Callback);
                    _adUnits.put(adUnitId, adUnitController);
                }

                AdUnitController adUnitController = _adUnits.get(adUnitId);
                // A repeated loadAd does nothing while the unit still holds an ad.
                if (adUnitController.Ad != null) {
                    Log.d("[NativeAd]", "[loadAd] -> Ad is already loaded");
                    return;
                }

                // Returns if the layout view has not been created yet. Nothing retries the load
                // later.
                if (_layoutView == null) {
                    Log.d("[NativeAd]", "[loadAd] -> Can't load ad. View is not created");
                    return;
                }

                adUnitController.load(_layoutView);
            }
        });
    }

    public void showAd(String adUnitId, String customData, String extraData) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdUnitController adUnit = _adUnits.get(adUnitId);
                if (adUnit == null) {
                    String error = "Failed to show. [" + adUnitId + "] AdUnit is not created";
                    Log.d("[NativeAd]", "[showAd] -> " + error);
                    return;
                }
                if (adUnit.Ad == null) {
                    String error = "Failed to show. [" + adUnitId + "] An ad is not loaded";
                    Log.d("[NativeAd]", "[showAd] -> " + error);
                    return;
                }

                MaxNativeAd nativeAd = adUnit.Ad.getNativeAd();
                // Expiry is the only failure here that reaches Callback, as OnAdPresentFailed with
                // a MaxErrorImpl carrying the message. The other failures only log.
                if (nativeAd.isExpired()) {
                    String error = "Failed to show. [" + adUnitId + "] An ad is expired";
                    Log.d("[NativeAd]", "[showAd] -> " + error);
                    MaxError maxError = new MaxErrorImpl(error);
                    Callback.OnAdPresentFailed(adUnit.Ad, maxError);
                    return;
                }

                if (_nativeAdContainer == null) {
                    _nativeAdContainer = createAdContainer();
                }

                adUnit.setData(customData, extraData);

                // The shared view can have only one parent. Clearing the container first prevents
                // an IllegalStateException when the view is added again on a later show.
                _nativeAdContainer.removeAllViews();
                _nativeAdContainer.addView(_layoutView);
                // Fills the bound child views with the current ad's assets.
                _layoutView.renderCustomNativeAdView(adUnit.Ad.getNativeAd());
                _nativeAdContainer.setVisibility(View.VISIBLE);
                setupCloseButton();
                Callback.OnAdPresented(adUnit.Ad);
            }
        });
    }
}
