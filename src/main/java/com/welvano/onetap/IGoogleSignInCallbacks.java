/*
 * Receives GoogleSignInWrapper outcomes: an ID token, or the exception message and status code.
 */
package com.welvano.onetap;

public interface IGoogleSignInCallbacks {
    void onSignInCanceled(String message, int codeFromApiException);
    void onSignInSuccess(String idToken);
    void onSignInFailed(String message, int codeFromApiException);
}
