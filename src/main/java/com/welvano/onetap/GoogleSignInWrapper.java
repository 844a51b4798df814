/*
 * Wraps the Google Sign-In API. init builds a client that requests email and an ID token for the
 * given web client id. signIn stores the callbacks and starts the sign-in activity; the host
 * activity must pass the result to handleGoogleSignIn, which reads the account, dispatches the
 * outcome and clears the stored callbacks. signInSilent does not use the stored callbacks and
 * reports directly to the ones it is given. init must run before any other method.
 */
package com.welvano.onetap;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import androidx.annotation.Nullable;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.tasks.Task;

public class GoogleSignInWrapper {
    private final String TAG = "[GoogleSignInWrapper]";
    /**
     * The host's onActivityResult should match this code before calling handleGoogleSignIn, which
     * does not check it.
     */
    public static final int REQ_GOOGLE_SIGN_IN = 20050;
    private GoogleSignInClient _googleSignInClient;
    private Activity _activity;
    /**
     * Non-null only between signIn and handleGoogleSignIn. It marks an interactive sign-in as in
     * progress.
     */
    private IGoogleSignInCallbacks _cachedSignInCallbacks;

    /**
     * getResult throws ApiException on failure. The status codes CANCELED and SIGN_IN_CANCELLED go
     * to onSignInCanceled; every other code goes to onSignInFailed.
     */
    private void handleSignInTask(Task<GoogleSignInAccount> task, IGoogleSignInCallbacks callbacks) {
        try {
            GoogleSignInAccount account = task.getResult(ApiException.class);
            callbacks.onSignInSuccess(account.getIdToken());
            Log.d(TAG, "Sign-in Successful");
        } catch (ApiException apiEx) {
            Log.w(TAG, "ERROR: " + apiEx.getMessage());
            int statusCode = apiEx.getStatusCode();
            if (statusCode == CommonStatusCodes.CANCELED || statusCode == GoogleSignInStatusCodes.SIGN_IN_CANCELLED) {
                callbacks.onSignInCanceled(apiEx.getMessage(), apiEx.getStatusCode());
            } else {
                callbacks.onSignInFailed(apiEx.getMessage(), apiEx.getStatusCode());
            }
        }
    }

    /**
     * Ignores requestCode and resultCode and relies only on the intent. The finally block clears
     * the callbacks even if a callback throws, so a later signIn is not blocked.
     */
    public void handleGoogleSignIn(int requestCode, int resultCode, @Nullable Intent data) {
        Log.d(TAG, "handleGoogleSignIn");
        Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
        try {
            handleSignInTask(task, _cachedSignInCallbacks);
        } finally {
            _cachedSignInCallbacks = null;
        }
    }

    public void init(Activity activity, String googleWebClientId) {
        _activity = activity;
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder()
                .requestEmail()
                .requestIdToken(googleWebClientId)
                .build();
        // Build a GoogleSignInClient with the options specified by gso.
        _googleSignInClient = GoogleSignIn.getClient(activity, gso);
    }

    public void signIn(IGoogleSignInCallbacks callbacks) {
        Log.d(TAG, "signIn");

        // A second signIn while one is pending returns without calling any callback.
        if (_cachedSignInCallbacks != null) {
            Log.e(TAG, "ERROR: Another sign-in is in progress");
            return;
        }

        _cachedSignInCallbacks = callbacks;

        Intent signInIntent = _googleSignInClient.getSignInIntent();
        _activity.startActivityForResult(signInIntent, REQ_GOOGLE_SIGN_IN);
    }

    public void signInSilent(IGoogleSignInCallbacks callbacks) {
        Log.d(TAG, "signInSilent");
        Task<GoogleSignInAccount> task = _googleSignInClient.silentSignIn();
        // silentSignIn can return a task that has already completed. A successful one is handled
        // at once; anything else goes through the listener, which also fires for a task that has
        // already failed.
        if (task.isSuccessful()) {
            handleSignInTask(task, callbacks);
        } else {
            task.addOnCompleteListener((t) -> {
                handleSignInTask(t, callbacks);
            });
        }
    }

    /**
     * Does not touch the stored callbacks.
     */
    public void signOut() {
        Log.d(TAG, "signOut");
        _googleSignInClient.signOut();
    }
}
