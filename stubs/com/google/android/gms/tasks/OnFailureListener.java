// Stand-in for Play services' OnFailureListener (sign-in service, not rebuilt).
package com.google.android.gms.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
