// Stand-in for Play services' GoogleSignIn (sign-in service, not rebuilt). The sign-in
// screen is an intent that carries the web client id; its answer is that intent with the chosen
// account's name under AccountManager.KEY_ACCOUNT_NAME (none: cancelled), or with an int extra
// "status" for a failure. The signed-in account is kept in the app's preferences, for Google
// Sign-In and One Tap alike, until a sign-out.
package com.google.android.gms.auth.api.signin;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignIn {
    public static final String EXTRA_WEB_CLIENT_ID = "web_client_id";
    public static final String EXTRA_STATUS = "status";
    public static final String ACCOUNT = "account";
    /** The preferences of the app whose client was made last. */
    private static SharedPreferences signedIn;

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        signedIn = signedInAccount(activity);
        return new GoogleSignInClient(signedIn, options.webClientId);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        try {
            return new Task<>(readAnswer(signedIn, data, GoogleSignInStatusCodes.SIGN_IN_CANCELLED), null);
        } catch (ApiException e) {
            return new Task<>(null, e);
        }
    }

    public static SharedPreferences signedInAccount(Context context) {
        return context.getApplicationContext().getSharedPreferences("google_sign_in", Context.MODE_PRIVATE);
    }

    /** Reads the sign-in screen's answer and remembers the chosen account. */
    public static GoogleSignInAccount readAnswer(SharedPreferences signedIn, Intent data, int canceledCode) throws ApiException {
        if (data != null && data.hasExtra(EXTRA_STATUS)) {
            throw new ApiException(data.getIntExtra(EXTRA_STATUS, 0), "sign-in failed");
        }
        String accountName = data == null ? null : data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
        if (accountName == null) {
            throw new ApiException(canceledCode, "sign-in cancelled");
        }
        signedIn.edit().putString(ACCOUNT, accountName).apply();
        return new GoogleSignInAccount(accountName, data.getStringExtra(EXTRA_WEB_CLIENT_ID));
    }
}
