/*
 * Runs both sign-in wrappers against the Play services stubs in a Robolectric activity and records
 * each callback as a string. Each screen a wrapper starts is taken from the shadow activity,
 * answered with reply and fed back to that wrapper's handler, so every test follows the order
 * start, answer, result. Google Sign-In and One Tap share the stub's remembered account in the
 * app's preferences, which signOut clears.
 */
package com.welvano.onetap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/** GoogleSignInWrapper and OneTapWrapper, with the test as the game's activity that routes their results. */
@RunWith(RobolectricTestRunner.class)
public class SignInWrappersTest {
    private static final String TOKEN = "id-token:client-1:player@example.com";
    private final List<String> calls = new ArrayList<>();
    private final IGoogleSignInCallbacks callbacks = new IGoogleSignInCallbacks() {
        public void onSignInCanceled(String message, int code) { calls.add("canceled " + code); }
        public void onSignInSuccess(String idToken) { calls.add(idToken); }
        public void onSignInFailed(String message, int code) { calls.add("failed " + code); }
    };
    private Activity activity;
    private final GoogleSignInWrapper googleSignIn = new GoogleSignInWrapper();
    private final OneTapWrapper oneTap = new OneTapWrapper();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        googleSignIn.init(activity, "client-1");
        init("client-1");
    }

    /** The player's answer to a sign-in screen: the chosen account, else a failure status, else none (cancelled). */
    private static Intent reply(Intent screen, String account, Integer status) {
        // Copying the screen keeps its web client id extra; without it the stub's account has no
        // ID token. Returning null makes the stub read the answer as a cancel.
        return account != null ? new Intent(screen).putExtra(AccountManager.KEY_ACCOUNT_NAME, account)
                : status != null ? new Intent(screen).putExtra("status", status) : null;
    }

    /** The player answers the sign-in screen; the game's activity routes the result. */
    private void answer(String account, Integer status) {
        ShadowActivity.IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
        // Also checks that the screen was started under REQ_GOOGLE_SIGN_IN before passing that
        // code on.
        assertEquals(GoogleSignInWrapper.REQ_GOOGLE_SIGN_IN, screen.requestCode);
        // RESULT_OK is passed in every case; the outcome travels only in the reply's extras.
        googleSignIn.handleGoogleSignIn(screen.requestCode, Activity.RESULT_OK, reply(screen.intent, account, status));
    }

    @Test
    public void signInGivesTheIdTokenOfTheChosenAccount() {
        googleSignIn.signIn(callbacks);
        answer("player@example.com", null);
        assertEquals(List.of(TOKEN), calls);
    }

    @Test
    public void signInSilentSucceedsForTheSignedInAccount() {
        googleSignIn.signIn(callbacks);
        answer("player@example.com", null);
        googleSignIn.signInSilent(callbacks);
        assertEquals(List.of(TOKEN, TOKEN), calls);
    }

    @Test
    public void signOutMakesSilentSignInFail() {
        googleSignIn.signIn(callbacks);
        answer("player@example.com", null);
        googleSignIn.signOut();
        googleSignIn.signInSilent(callbacks);
        assertEquals(List.of(TOKEN, "failed 4"), calls);
    }

    @Test
    public void aSecondSignInDuringAnAttemptIsDropped() {
        googleSignIn.signIn(callbacks);
        // While the screen is open, the silent attempt fails at once with code 4 and the second
        // signIn starts no screen. The single answer then gives one token, and a later signIn
        // works again.
        googleSignIn.signInSilent(callbacks);
        googleSignIn.signIn(callbacks);
        answer("player@example.com", null);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        googleSignIn.signIn(callbacks);
        answer("player@example.com", null);
        assertEquals(List.of("failed 4", TOKEN, TOKEN), calls);
    }

    @Test
    public void cancelledAndFailedAnswersReachTheirCallbacks() {
        // A reply with neither account nor status is a cancel, which the stub throws as
        // GoogleSignInStatusCodes.SIGN_IN_CANCELLED, 12501. Status 16 is expected as a cancel and
        // 7 as a failure.
        for (Integer status : new Integer[] {null, 16, 7}) {
            googleSignIn.signIn(callbacks);
            answer(null, status);
        }
        assertEquals(List.of("canceled 12501", "canceled 16", "failed 7"), calls);
    }

    private void init(String webClientId) {
        oneTap.init(activity, webClientId, new IOneTapCallbacks() {
            public void onCanceledByUser() { calls.add("canceled"); }
            public void onResultSuccess(String idToken) { calls.add(idToken); }
            public void onResultFailed(String message) { calls.add("failed " + message); }
        });
    }

    /** As answer, for the One Tap screen. Returns the request code. */
    private int answerOneTap(String account, Integer status) {
        // One Tap starts its screen as an IntentSender, so the request code comes from that
        // request and the screen intent from the activities Robolectric saw started.
        int requestCode = shadowOf(activity).getLastIntentSenderRequest().requestCode;
        oneTap.handleSignIn(requestCode, Activity.RESULT_OK, reply(shadowOf(activity).getNextStartedActivity(), account, status));
        return requestCode;
    }

    @Test
    public void showSignInUiGivesTheIdTokenOfTheChosenAccount() {
        oneTap.showSignInUi();
        answerOneTap("player@example.com", null);
        assertEquals(List.of(TOKEN), calls);
    }

    @Test
    public void getTokenReturnsTheLastIdToken() {
        assertEquals("", oneTap.GetToken());
        oneTap.showSignInUi();
        answerOneTap("player@example.com", null);
        assertEquals(TOKEN, oneTap.GetToken());
    }

    @Test
    public void signUpFirstThenAuthorizedAccountsUntilSignOut() {
        oneTap.showSignInUi();
        // With no remembered account the screen opens under REQ_ONE_TAP_SIGN_UP. The answer
        // remembers the account, so the next screen opens under REQ_ONE_TAP_SIGN_IN, and signOut
        // clears it again.
        assertEquals(OneTapWrapper.REQ_ONE_TAP_SIGN_UP, answerOneTap("player@example.com", null));
        oneTap.showSignInUi();
        assertEquals(OneTapWrapper.REQ_ONE_TAP_SIGN_IN, answerOneTap("player@example.com", null));
        oneTap.signOut();
        oneTap.showSignInUi();
        assertEquals(OneTapWrapper.REQ_ONE_TAP_SIGN_UP, answerOneTap("player@example.com", null));
    }

    @Test
    public void aSecondShowSignInUiDuringAnAttemptIsDropped() {
        oneTap.showSignInUi();
        oneTap.showSignInUi();
        answerOneTap("player@example.com", null);
        assertNull(shadowOf(activity).getNextStartedActivity());
        oneTap.showSignInUi();
        answerOneTap("player@example.com", null);
        assertEquals(List.of(TOKEN, TOKEN), calls);
    }

    @Test
    public void cancelledFailedAndTokenlessAnswersReachTheirCallbacks() {
        oneTap.showSignInUi();
        answerOneTap(null, null);
        oneTap.showSignInUi();
        answerOneTap(null, 7);
        // A null web client id puts none on the screen, so the stub's account has a null ID token
        // and the wrapper reports a failure.
        init(null);
        oneTap.showSignInUi();
        answerOneTap("player@example.com", null);
        assertEquals(List.of("canceled", "failed 7: sign-in failed", "failed idToken == null"), calls);
    }

    @Test
    public void aScreenThatCannotStartEndsTheAttempt() {
        // Starting the IntentSender now throws. Two recorded calls mean each showSignInUi reported
        // something and the second was not dropped as a duplicate.
        shadowOf(activity).setThrowIntentSenderException(true);
        oneTap.showSignInUi();
        oneTap.showSignInUi();
        assertEquals(2, calls.size());
    }
}
