// Stand-in for Play services' OnSuccessListener (sign-in service, not rebuilt).
package com.google.android.gms.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
