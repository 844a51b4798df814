/*
 * Receives OneTapWrapper outcomes: a user cancel, an ID token, or a failure message.
 */
package com.welvano.onetap;

public interface IOneTapCallbacks {
    void onCanceledByUser();
    void onResultSuccess(String idToken);
    void onResultFailed(String message);
}
