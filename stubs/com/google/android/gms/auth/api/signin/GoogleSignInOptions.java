// Stand-in for Google Sign-In, which is not on Maven Central. Nobody is signed in until a
// sign-in result intent carries an account (EXTRA_ACCOUNT); that account is then the last signed in.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_GAMES_SIGN_IN = new GoogleSignInOptions();

    public static class Builder {
        public Builder(GoogleSignInOptions options) {
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions();
        }
    }
}
