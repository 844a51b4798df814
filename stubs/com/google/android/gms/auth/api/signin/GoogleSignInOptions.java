// Stand-in for Play services' GoogleSignInOptions (sign-in service, not rebuilt). The
// stand-in's accounts have no e-mail, so requestEmail only returns the builder.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
    String webClientId;

    public static class Builder {
        private final GoogleSignInOptions options = new GoogleSignInOptions();

        public Builder requestEmail() { return this; }
        public Builder requestIdToken(String webClientId) { options.webClientId = webClientId; return this; }
        public GoogleSignInOptions build() { return options; }
    }
}
