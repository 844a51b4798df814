/*
 * Runs the game side against the plug-in in one Robolectric test, with a test activity installed
 * as UnityPlayer.currentActivity, and drives native ads, Google Sign-In and One Tap in turn. This
 * object is the listener for all three. Each sign-in screen is answered the same way: the intent
 * the wrapper started is taken from Robolectric's shadow activity, given the chosen account name
 * and handed to the wrapper's result handler, where the game's onActivityResult would route it.
 * Nothing is asserted; the printed lines are the output.
 */
package com.welvano.example;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.unity3d.player.UnityPlayer;
import com.welvano.ads.applovin.INativeAdsListenerCallback;
import com.welvano.ads.applovin.NativeAdImpl;
import com.welvano.ads.applovin.NativeAdViewIds;
import com.welvano.onetap.GoogleSignInWrapper;
import com.welvano.onetap.IGoogleSignInCallbacks;
import com.welvano.onetap.IOneTapCallbacks;
import com.welvano.onetap.OneTapWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Does Unity's part: the game's activity, its C# callbacks (they print) and its calls into the
 * plug-in, with the player answering the sign-in screens. Robolectric hosts Android.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityExample implements INativeAdsListenerCallback, IGoogleSignInCallbacks, IOneTapCallbacks {
    /**
     * Each callback only prints what it got, so the output order shows when the plug-in called
     * back relative to the section headers.
     */
    public void OnAdLoaded(MaxAd ad) { print("OnAdLoaded: " + ad.getNativeAd().getTitle()); }
    public void OnAdLoadFailed(String adUnitId, MaxError error) { print("OnAdLoadFailed [" + adUnitId + "]: " + error.getMessage()); }
    public void OnAdPresented(MaxAd ad) { print("OnAdPresented: " + ad.getNativeAd().getTitle()); }
    public void OnAdPresentFailed(MaxAd ad, MaxError error) { print("OnAdPresentFailed: " + error.getMessage()); }
    public void onSignInCanceled(String message, int code) { print("onSignInCanceled: " + message + " (" + code + ")"); }
    public void onSignInSuccess(String idToken) { print("onSignInSuccess: " + idToken); }
    public void onSignInFailed(String message, int code) { print("onSignInFailed: " + message + " (" + code + ")"); }
    public void onCanceledByUser() { print("onCanceledByUser"); }
    public void onResultSuccess(String idToken) { print("onResultSuccess: " + idToken); }
    public void onResultFailed(String message) { print("onResultFailed: " + message); }

    private static void print(String line) { System.out.println(line); }

    @Test
    public void play() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // AdUnitController builds each loader from UnityPlayer.currentActivity, so this must be
        // set before any ad unit is created.
        UnityPlayer.currentActivity = activity;

        print("-- native ads: loadAd home-unit, shop-unit; isAdReady; showAd; hideAd; destroy");
        NativeAdImpl ads = new NativeAdImpl(this);
        ads.loadAd("home-unit");
        ads.loadAd("shop-unit");
        print("isAdReady(home-unit): " + ads.isAdReady("home-unit"));
        ads.showAd("home-unit", "level-3", "main-menu");
        // findViewById finds the title only while the ad view is attached to the activity, so this
        // line depends on showAd having succeeded.
        print("shown title: " + ((TextView) activity.findViewById(NativeAdViewIds.getTitleId())).getText());
        ads.hideAd("home-unit");
        ads.destroy("shop-unit");
        print("after hideAd and destroy, isAdReady: " + ads.isAdReady("home-unit") + ", " + ads.isAdReady("shop-unit"));

        print("-- Google Sign-In: init, signIn, the player answers, signInSilent, signOut, signInSilent");
        GoogleSignInWrapper googleSignIn = new GoogleSignInWrapper();
        googleSignIn.init(activity, "example-web-client-id");
        googleSignIn.signIn(this);
        // Robolectric records the intent that signIn started for a result; that intent is the
        // sign-in screen and carries the web client id, and adding the account name turns it into
        // the player's choice.
        Intent screen = shadowOf(activity).getNextStartedActivityForResult().intent;
        googleSignIn.handleGoogleSignIn(GoogleSignInWrapper.REQ_GOOGLE_SIGN_IN, Activity.RESULT_OK,
                screen.putExtra(AccountManager.KEY_ACCOUNT_NAME, "player@example.com"));
        googleSignIn.signInSilent(this);
        // The first signInSilent succeeds for the account just chosen; after signOut the second
        // one fails, as signOutMakesSilentSignInFail expects.
        googleSignIn.signOut();
        googleSignIn.signInSilent(this);

        print("-- One Tap: init, showSignInUi, the player answers, GetToken, signOut");
        OneTapWrapper oneTap = new OneTapWrapper();
        oneTap.init(activity, "example-web-client-id", this);
        oneTap.showSignInUi();
        // One Tap starts its screen as an IntentSender. Robolectric keeps that request's code and,
        // separately, the intent it started, which is answered like the Google Sign-In screen.
        int requestCode = shadowOf(activity).getLastIntentSenderRequest().requestCode;
        Intent oneTapScreen = shadowOf(activity).getNextStartedActivity();
        oneTap.handleSignIn(requestCode, Activity.RESULT_OK,
                oneTapScreen.putExtra(AccountManager.KEY_ACCOUNT_NAME, "player@example.com"));
        // GetToken gives the last ID token a One Tap result produced, and an empty string before
        // any.
        print("GetToken: " + oneTap.GetToken());
        oneTap.signOut();
    }
}
