// Stand-in for Play services' Auth API (sign-in is not here): the sign-in screen's result signs in the
// account that its data names under EXTRA_ACCOUNT; without one it fails, with the message under EXTRA_STATUS.
package com.google.android.gms.auth.api;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.Status;

public class Auth {
    public static final String EXTRA_ACCOUNT = "googleSignInAccount";
    public static final String EXTRA_STATUS = "googleSignInStatus";
    public static final SignInApi GoogleSignInApi = new SignInApi();

    public static class SignInApi {
        public GoogleSignInResult getSignInResultFromIntent(Intent data) {
            String email = data == null ? null : data.getStringExtra(EXTRA_ACCOUNT);
            if (email == null)
                return new GoogleSignInResult(null, new Status(data == null ? null : data.getStringExtra(EXTRA_STATUS)));
            GoogleSignIn.account = new GoogleSignInAccount(email);
            return new GoogleSignInResult(GoogleSignIn.account, new Status(null));
        }
    }
}
