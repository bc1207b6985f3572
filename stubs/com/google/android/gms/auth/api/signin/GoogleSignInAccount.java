// Stand-in for Google Sign-In, which is not on Maven Central. Nobody is signed in until a
// sign-in result intent carries an account (EXTRA_ACCOUNT); that account is then the last signed in.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String name;

    public GoogleSignInAccount(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
