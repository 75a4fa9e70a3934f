// Stand-in for Google sign-in (sign-in is not here): nobody is signed in until the sign-in screen's
// result names an account (see Auth).
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.common.api.Scope;

public class GoogleSignIn {
    /** The account signed in on this device, null while nobody is. */
    public static GoogleSignInAccount account;

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return account;
    }

    public static boolean hasPermissions(GoogleSignInAccount signInAccount, Scope... scopes) {
        // Ignores the scopes, unlike Play services.
        return signInAccount != null;
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }
}
