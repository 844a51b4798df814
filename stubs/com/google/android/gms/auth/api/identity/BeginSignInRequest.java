// Stand-in for Play services' BeginSignInRequest (sign-in service, not rebuilt). The
// stand-in always shows its screen, so auto-select only returns the builder.
package com.google.android.gms.auth.api.identity;

public class BeginSignInRequest {
    final GoogleIdTokenRequestOptions googleIdTokenRequestOptions;

    private BeginSignInRequest(GoogleIdTokenRequestOptions googleIdTokenRequestOptions) {
        this.googleIdTokenRequestOptions = googleIdTokenRequestOptions;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private GoogleIdTokenRequestOptions options;

        public Builder setGoogleIdTokenRequestOptions(GoogleIdTokenRequestOptions options) { this.options = options; return this; }
        /**
         * Ignored in this stub, which always shows its screen; in Play services, auto-select signs
         * the user in without the account picker when exactly one saved credential qualifies.
         */
        public Builder setAutoSelectEnabled(boolean enabled) { return this; }
        public BeginSignInRequest build() { return new BeginSignInRequest(options); }
    }

    public static class GoogleIdTokenRequestOptions {
        boolean supported;
        String serverClientId;
        boolean filterByAuthorizedAccounts;

        public static Builder builder() {
            return new Builder();
        }

        public static class Builder {
            private final GoogleIdTokenRequestOptions options = new GoogleIdTokenRequestOptions();

            public Builder setSupported(boolean supported) { options.supported = supported; return this; }
            public Builder setServerClientId(String serverClientId) { options.serverClientId = serverClientId; return this; }
            public Builder setFilterByAuthorizedAccounts(boolean filter) { options.filterByAuthorizedAccounts = filter; return this; }
            public GoogleIdTokenRequestOptions build() { return options; }
        }
    }
}
