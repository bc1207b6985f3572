// Stand-in for Google Sign-In, which is not on Maven Central. Nobody is signed in until a
// sign-in result intent carries an account (EXTRA_ACCOUNT); that account is then the last signed in.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {

    /**
     * Succeeds only with an account already signed in.
     */
    public Task<GoogleSignInAccount> silentSignIn() {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(null);
        return new Task<GoogleSignInAccount>(account, account == null ? new ApiException() : null);
    }

    public Intent getSignInIntent() {
        return new Intent("com.google.android.gms.auth.SIGN_IN");
    }
}
