// Stand-in for Play services' OnCompleteListener (sign-in service, not rebuilt).
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
