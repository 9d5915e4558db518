/*
 * Hands the listener a new native ad object straight away, on the calling thread, through
 * onAdLoaded.
 */
package com.bp.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class NativeAdLoader {
    public interface Listener {
        void onAdLoaded(UnifiedNativeAd ad);

        void onError(int errorCode);
    }

    public static void load(Context context, String adUnitId, Listener listener) {
        listener.onAdLoaded(new UnifiedNativeAd());
    }
}
