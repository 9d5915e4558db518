/*
 * Answers whether a Google account has signed in on this device, and records in shared settings
 * whether first-run setup has finished, both through the application context.
 */
package com.bp.account.login;

import com.bp.BpApplication;
import com.bp.util.PrefsUtil;
import com.google.android.gms.auth.api.signin.GoogleSignIn;

public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public boolean isLoggedIn() {
        return GoogleSignIn.getLastSignedInAccount(BpApplication.getAppContext()) != null;
    }

    public void setSetupFinished(boolean finished) {
        PrefsUtil.put(BpApplication.getAppContext(), "setup_finished", finished);
    }
}
