// Stand-in for Play services' GoogleSignInClient (sign-in service, not rebuilt); see
// GoogleSignIn for the sign-in screen and the remembered account.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.tasks.Task;

/**
 * Keeps the signed-in account as a name in shared preferences instead of asking Play services, and
 * returns already-finished tasks.
 */
public class GoogleSignInClient {
    private final SharedPreferences signedIn;
    private final String webClientId;

    GoogleSignInClient(SharedPreferences signedIn, String webClientId) {
        this.signedIn = signedIn;
        this.webClientId = webClientId;
    }

    public Intent getSignInIntent() {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN").putExtra(GoogleSignIn.EXTRA_WEB_CLIENT_ID, webClientId);
    }

    public Task<GoogleSignInAccount> silentSignIn() {
        String accountName = signedIn.getString(GoogleSignIn.ACCOUNT, null);
        if (accountName == null) {
            return new Task<>(null, new ApiException(CommonStatusCodes.SIGN_IN_REQUIRED, "no signed-in account"));
        }
        return new Task<>(new GoogleSignInAccount(accountName, webClientId), null);
    }

    /**
     * Returns nothing here, whereas the Play services signOut returns a Task.
     */
    public void signOut() {
        signedIn.edit().remove(GoogleSignIn.ACCOUNT).apply();
    }
}
