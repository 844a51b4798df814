// Stand-in for Play services' SignInClient, One Tap (sign-in service, not rebuilt). Its
// screen and answer are those of GoogleSignIn, and it shares GoogleSignIn's remembered account: a
// request filtered by authorized accounts fails while none is remembered.
package com.google.android.gms.auth.api.identity;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.tasks.Task;

public class SignInClient {
    private final Activity activity;
    private final SharedPreferences signedIn;

    SignInClient(Activity activity) {
        this.activity = activity;
        signedIn = GoogleSignIn.signedInAccount(activity);
    }

    public Task<BeginSignInResult> beginSignIn(BeginSignInRequest request) {
        BeginSignInRequest.GoogleIdTokenRequestOptions options = request.googleIdTokenRequestOptions;
        if (options.filterByAuthorizedAccounts && !signedIn.contains(GoogleSignIn.ACCOUNT)) {
            return new Task<>(null, new ApiException(CommonStatusCodes.SIGN_IN_REQUIRED, "no authorized account"));
        }
        Intent screen = new Intent("com.google.android.gms.auth.ONE_TAP")
                .putExtra(GoogleSignIn.EXTRA_WEB_CLIENT_ID, options.supported ? options.serverClientId : null);
        PendingIntent pendingIntent = PendingIntent.getActivity(activity, 0, screen,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        return new Task<>(new BeginSignInResult(pendingIntent), null);
    }

    public SignInCredential getSignInCredentialFromIntent(Intent data) throws ApiException {
        return new SignInCredential(GoogleSignIn.readAnswer(signedIn, data, CommonStatusCodes.CANCELED).getIdToken());
    }

    /**
     * In this stub signOut returns nothing and clears the remembered account at once, unlike Play
     * services, whose signOut returns a Task<Void>.
     */
    public void signOut() {
        signedIn.edit().remove(GoogleSignIn.ACCOUNT).apply();
    }
}
