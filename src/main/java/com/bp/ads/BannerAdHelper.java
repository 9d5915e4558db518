/*
 * Replaces whatever the container held with a new banner view and calls the listener's onAdShown
 * right after adding it, on the caller's thread.
 */
package com.bp.ads;

import android.app.Activity;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

public class BannerAdHelper {
    public interface Listener {
        void onAdShown();

        void onAdFailed();

        void onAdClicked();
    }

    /** Puts a banner of that unit into the container. */
    public static void load(Activity activity, String adUnitId, ViewGroup container, Listener listener) {
        container.removeAllViews();
        container.addView(new AdView(activity));
        listener.onAdShown();
    }
}
