/*
 * Drives NativeAdImpl against the stub MAX loader in a Robolectric activity. Each listener call is
 * recorded as a string, and the tests check that list, the views added to the activity and
 * readiness. The stub loader titles its ad from the unit id and fails an empty id, so "unit" gives
 * "Ad for unit" and "" gives a load failure.
 */
package com.welvano.ads.applovin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NativeAdImplTest {
    /**
     * The callback line for unit "unit": "loaded " followed by the stub's title, "Ad for " plus
     * the unit id.
     */
    private static final String LOADED = "loaded Ad for unit";
    private final List<String> calls = new ArrayList<>();
    private Activity activity;
    private NativeAdImpl ads;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Each AdUnitController builds its loader from UnityPlayer.currentActivity, so it is set
        // before any load.
        UnityPlayer.currentActivity = activity;
        ads = new NativeAdImpl(new INativeAdsListenerCallback() {
            public void OnAdLoaded(MaxAd ad) { calls.add("loaded " + ad.getNativeAd().getTitle()); }
            public void OnAdLoadFailed(String adUnitId, MaxError error) { calls.add("load failed [" + adUnitId + "]"); }
            public void OnAdPresented(MaxAd ad) { calls.add("presented " + ad.getNativeAd().getTitle()); }
            public void OnAdPresentFailed(MaxAd ad, MaxError error) { calls.add(error.getMessage()); }
        });
    }

    /**
     * Null when no ad view holding that id is in the activity; the hide and failure tests rely on
     * this to see that nothing is shown.
     */
    private TextView view(int id) {
        return activity.findViewById(id);
    }

    @Test
    public void loadAdReportsTheAdOnceWhileItIsHeld() {
        ads.loadAd("unit");
        // A second load of a unit whose ad is still held reports nothing further.
        ads.loadAd("unit");
        assertEquals(List.of(LOADED), calls);
    }

    @Test
    public void isAdReadyOnlyForAHeldAdUntilItExpires() {
        assertFalse(ads.isAdReady("unit"));
        ads.loadAd("unit");
        assertTrue(ads.isAdReady("unit"));
        // The stub ad lives 4 * 60 * 60 * 1000 = 14,400,000 ms from its creation. Advancing
        // exactly that far reaches expiresAt, and isExpired compares with >=, so the ad is no
        // longer ready.
        ShadowSystemClock.advanceBy(Duration.ofHours(4));
        assertFalse(ads.isAdReady("unit"));
    }

    @Test
    public void showAdPutsTheAdInAContainerOverTheContent() {
        ads.loadAd("unit");
        ads.showAd("unit", "custom", "extra");
        assertEquals("Ad for unit", view(NativeAdViewIds.getTitleId()).getText().toString());
        assertEquals("Install", view(NativeAdViewIds.getCallToActionId()).getText().toString());
        assertEquals(View.GONE, view(NativeAdViewIds.getCloseButtonId()).getVisibility());
        // The container sits three parents above the title view, and its own parent must be the
        // activity's content frame.
        View container = (View) view(NativeAdViewIds.getTitleId()).getParent().getParent().getParent();
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) container.getLayoutParams();
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, params.height);
        assertEquals(120, params.topMargin);
        assertEquals(android.R.id.content, ((View) container.getParent()).getId());
        assertEquals(List.of(LOADED, "presented Ad for unit"), calls);
    }

    @Test
    public void showAdOfAnExpiredAdReportsPresentFailed() {
        ads.loadAd("unit");
        ShadowSystemClock.advanceBy(Duration.ofHours(4));
        ads.showAd("unit", "custom", "extra");
        // An expired ad is reported through OnAdPresentFailed with this message, and no view is
        // added.
        assertEquals(List.of(LOADED, "Failed to show. [unit] An ad is expired"), calls);
        assertNull(view(NativeAdViewIds.getTitleId()));
    }

    @Test
    public void failedLoadIsReportedAndShowOfAnUnknownOrUnloadedUnitReportsNothing() {
        // A unit that was never loaded and a unit whose load failed both leave showAd silent; only
        // the empty id's load failure reaches the callback.
        ads.showAd("unknown", null, null);
        ads.loadAd("");
        assertFalse(ads.isAdReady(""));
        ads.showAd("", null, null);
        assertEquals(List.of("load failed []"), calls);
        assertNull(view(NativeAdViewIds.getTitleId()));
    }

    @Test
    public void hideAdRemovesTheAdAndTheUnitLoadsANewOne() {
        ads.loadAd("unit");
        ads.showAd("unit", "custom", "extra");
        ads.hideAd("unit");
        assertNull(view(NativeAdViewIds.getTitleId()));
        assertFalse(ads.isAdReady("unit"));
        // After hideAd the unit loads and reports again, unlike a second load while the ad is
        // held.
        ads.loadAd("unit");
        assertEquals(List.of(LOADED, "presented Ad for unit", LOADED), calls);
    }

    @Test
    public void destroyForgetsTheUnit() {
        ads.loadAd("unit");
        ads.destroy("unit");
        assertFalse(ads.isAdReady("unit"));
    }
}
