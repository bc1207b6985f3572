// Stand-in for Google Sign-In, which is not on Maven Central. Nobody is signed in until a
// sign-in result intent carries an account (EXTRA_ACCOUNT); that account is then the last signed in.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignIn {
    public static final String EXTRA_ACCOUNT = "googleSignInAccount";

    private static GoogleSignInAccount lastSignedInAccount;

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return lastSignedInAccount;
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String name = data == null ? null : data.getStringExtra(EXTRA_ACCOUNT);
        if (name == null) {
            return new Task<GoogleSignInAccount>(null, new ApiException());
        }
        lastSignedInAccount = new GoogleSignInAccount(name);
        return new Task<GoogleSignInAccount>(lastSignedInAccount, null);
    }
}
