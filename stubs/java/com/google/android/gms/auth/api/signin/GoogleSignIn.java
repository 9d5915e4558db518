/* Stand-in for Google Sign-In (not served): nobody is signed in unless a test's own call signs someone in. */
package com.google.android.gms.auth.api.signin;

import android.content.Context;

public class GoogleSignIn {
    static String account;

    public static String getLastSignedInAccount(Context context) {
        return account;
    }

    public static void signInForTest(String name) {
        account = name;
    }
}
