// Stand-in for Play services' GoogleSignInStatusCodes (sign-in service, not rebuilt).
package com.google.android.gms.auth.api.signin;

public class GoogleSignInStatusCodes {
    public static final int SIGN_IN_CANCELLED = 12501;
}
