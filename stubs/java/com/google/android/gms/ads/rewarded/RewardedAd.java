/* Stand-in for Google Mobile Ads (not served): a rewarded ad that loads on request and, shown, grants its reward. */
package com.google.android.gms.ads.rewarded;

import android.app.Activity;

public class RewardedAd {
    public interface Callback {
        void onRewarded();

        void onClosed();
    }

    private boolean loaded;

    public void load(Runnable onLoaded) {
        loaded = true;
        onLoaded.run();
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show(Activity activity, Callback callback) {
        loaded = false;
        callback.onRewarded();
        callback.onClosed();
    }
}
