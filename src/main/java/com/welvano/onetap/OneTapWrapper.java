/*
 * Runs One Tap sign-in through the Identity SignInClient. init builds two requests: sign-in,
 * limited to accounts already authorized for the app with auto-select, and sign-up, which offers
 * all accounts. showSignInUi sets the in-progress flag and begins sign-in; if that fails it falls
 * back to sign-up. Either path launches the One Tap UI, and the host activity must pass the result
 * to handleSignIn. Every outcome goes through CanceledByUser, ResultFailed or ResultSuccess, which
 * clear the flag and notify the callbacks; success also stores the token for GetToken.
 */
package com.welvano.onetap;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.auth.api.identity.BeginSignInRequest;
import com.google.android.gms.auth.api.identity.BeginSignInResult;
import com.google.android.gms.auth.api.identity.Identity;
import com.google.android.gms.auth.api.identity.SignInClient;
import com.google.android.gms.auth.api.identity.SignInCredential;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

public class OneTapWrapper {

    private static final String TAG = "[OneTapWrapper]";
    /**
     * Empty until the first success. Later successes overwrite it, and signOut does not clear it.
     */
    private String _idToken = "";
    /**
     * Request codes passed to startIntentSenderForResult. Results for both should be forwarded to
     * handleSignIn.
     */
    public static final int REQ_ONE_TAP_SIGN_IN = 780082;
    public static final int REQ_ONE_TAP_SIGN_UP = 780083;
    /**
     * Set by showSignInUi and cleared only by the three result helpers. While it is set, further
     * showSignInUi calls are ignored.
     */
    private boolean _isInProgress;

    private SignInClient _oneTapClient;
    private BeginSignInRequest _signInRequest;
    private BeginSignInRequest _signUpRequest;

    private Activity _activity;
    private IOneTapCallbacks _oneTapCallbacks;

    /**
     * The result helpers log an error if no operation is in progress, but they still clear the
     * flag and notify.
     */
    private void CanceledByUser(){
        if(!_isInProgress){
            Log.e(TAG, "Triggered CanceledByUser, but operation was not in progress");
        }

        _isInProgress = false;

        Log.d(TAG, "CanceledByUser");
        _oneTapCallbacks.onCanceledByUser();
    }

    private void ResultFailed(String reason){
        if(!_isInProgress){
            Log.e(TAG, "Triggered ResultFailed, but operation was not in progress");
        }

        _isInProgress = false;

        Log.d(TAG, "ResultFailed = " + reason);
        _oneTapCallbacks.onResultFailed(reason);
    }

    private void ResultSuccess(String token){
        if(!_isInProgress){
            Log.e(TAG, "Triggered ResultSuccess, but operation was not in progress");
        }

        _isInProgress = false;

        Log.d(TAG, "ResultSuccess");
        _idToken = token;
        _oneTapCallbacks.onResultSuccess(token);
    }


    /**
     * Reached only from showSignInUi's failure listener, so the in-progress flag is already set.
     * Its listeners are registered against the activity, so Tasks removes them when that activity
     * stops.
     */
    private void signUp() {
        Log.d(TAG, "OneTapWrapper.signUp()" );
        _oneTapClient.beginSignIn(_signUpRequest)
                .addOnSuccessListener(_activity, new OnSuccessListener<BeginSignInResult>() {
                    @Override
                    public void onSuccess(BeginSignInResult result) {
                        try {
                            Log.d(TAG, "OneTapWrapper.signUp().onSuccess" );
                            // The result arrives in the activity's onActivityResult with
                            // REQ_ONE_TAP_SIGN_UP.
                            _activity.startIntentSenderForResult(result.getPendingIntent().getIntentSender(), REQ_ONE_TAP_SIGN_UP,null, 0, 0, 0);
                        } catch (IntentSender.SendIntentException e) {
                            Log.e(TAG, "Couldn't start One Tap UI: " + e.getLocalizedMessage());
                            ResultFailed(e.getLocalizedMessage());
                        }
                    }
                })
                .addOnFailureListener(_activity, new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Log.d(TAG, e.getLocalizedMessage());
                        ResultFailed(e.getLocalizedMessage());
                    }
                });
    }

    public String GetToken() {
        return _idToken;
    }

    /**
     * Handles results for both sign-in and sign-up and ignores both codes. A credential with no
     * Google ID token counts as a failure. For ApiException, CANCELED maps to a user cancel;
     * NETWORK_ERROR and every other code map to failure, differing only in the log line.
     */
    public void handleSignIn(int requestCode, int resultCode, @Nullable Intent data) {
        try {
            Log.d(TAG, "handleReqOneTap");
            SignInCredential signInCredential = _oneTapClient.getSignInCredentialFromIntent(data);
            String idToken = signInCredential.getGoogleIdToken();
            if (idToken != null) {
                ResultSuccess(idToken);
            } else {
                ResultFailed("idToken == null");
            }
        } catch (ApiException e) {
            switch (e.getStatusCode()) {
                case CommonStatusCodes.CANCELED:
                    Log.d(TAG, "One-tap dialog was closed.");

                    CanceledByUser();
                    break;
                case CommonStatusCodes.NETWORK_ERROR:
                    Log.d(TAG, "One-tap encountered a network error.");

                    ResultFailed(e.getLocalizedMessage());
                    break;
                default:
                    Log.d(TAG, "Couldn't get credential from result."
                            + e.getLocalizedMessage());

                    ResultFailed(e.getLocalizedMessage());
                    break;
            }
        }
    }

    /**
     * Must run before showSignInUi, handleSignIn or signOut. Both requests use the same server
     * client id.
     */
    public void init(Activity activity, String googleWebClientId, IOneTapCallbacks callbacks) {
        Log.d(TAG, "init");

        _activity = activity;
        _oneTapCallbacks = callbacks;

        _oneTapClient = Identity.getSignInClient(activity);

        _signInRequest = BeginSignInRequest.builder()
                .setGoogleIdTokenRequestOptions(BeginSignInRequest.GoogleIdTokenRequestOptions.builder()
                        .setSupported(true)
                        .setServerClientId(googleWebClientId)
                        .setFilterByAuthorizedAccounts(true)
                        .build())
                .setAutoSelectEnabled(true)
                .build();

        _signUpRequest = BeginSignInRequest.builder()
                .setGoogleIdTokenRequestOptions(BeginSignInRequest.GoogleIdTokenRequestOptions.builder()
                        .setSupported(true)
                        .setServerClientId(googleWebClientId)
                        .setFilterByAuthorizedAccounts(false)
                        .build())
                .build();
    }

    public void showSignInUi() {
        // A repeated call returns without notifying the callbacks.
        if(_isInProgress){
            Log.d(TAG, "OneTapWrapper.showSignInUi() another sign in already in progress" );
            return;
        }
        _isInProgress = true;


        Log.d(TAG, "OneTapWrapper.showSignInUi()" );
        _oneTapClient.beginSignIn(_signInRequest)
                .addOnSuccessListener(_activity, new OnSuccessListener<BeginSignInResult>() {
                    @Override
                    public void onSuccess(BeginSignInResult result) {
                        try {
                            Log.d(TAG, "OneTapWrapper.showSignInUi() onSuccess" );
                            _activity.startIntentSenderForResult(result.getPendingIntent().getIntentSender(), REQ_ONE_TAP_SIGN_IN,null, 0, 0, 0);
                        } catch (IntentSender.SendIntentException e) {
                            Log.e(TAG, "Couldn't start One Tap UI: " + e.getLocalizedMessage());

                            ResultFailed(e.getLocalizedMessage());
                        }
                    }
                })
                .addOnFailureListener(_activity, new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Log.d(TAG, "OneTapWrapper.showSignInUi() onFailure" );
                        Log.d(TAG, e.getLocalizedMessage());

                        // No failure is reported here. The flag stays set and the sign-up attempt
                        // decides the outcome.
                        signUp();
                    }
                });
    }

    /**
     * Leaves the stored token and the in-progress flag unchanged.
     */
    public void signOut() {
        Log.d(TAG, "sign out");
        _oneTapClient.signOut();
    }

}
