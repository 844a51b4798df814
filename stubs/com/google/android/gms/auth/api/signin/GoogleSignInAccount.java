// Stand-in for Play services' GoogleSignInAccount (sign-in service, not rebuilt): a signed-in
// account, whose ID token is made from the web client id and the account (none without a client id).
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String idToken;

    public GoogleSignInAccount(String accountName, String webClientId) {
        idToken = webClientId == null || webClientId.isEmpty() ? null : "id-token:" + webClientId + ":" + accountName;
    }

    public String getIdToken() {
        return idToken;
    }
}
