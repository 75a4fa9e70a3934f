// Stand-in for the Google sign-in client (sign-in is not here): silent sign-in succeeds only for the
// account already signed in; the sign-in intent names the screen whose result Auth reads.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    public Task<GoogleSignInAccount> silentSignIn() {
        GoogleSignInAccount account = GoogleSignIn.account;
        // Already complete, unlike Play services' task.
        return new Task<>(account, account == null ? new Exception("Sign in required") : null);
    }

    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN);
    }
}
