package com.bp.ads;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

public class InterstitialAdLoader {
    public interface Listener {
        void onAdClosed();
    }

    /** An interstitial of that unit, already asked to load; its close reaches the listener. */
    public static InterstitialAd load(Context context, String adUnitId, final Listener listener) {
        InterstitialAd ad = new InterstitialAd(context);
        ad.setAdUnitId(adUnitId);
        ad.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                listener.onAdClosed();
            }
        });
        ad.loadAd();
        return ad;
    }
}
