package com.bp.ads;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.i_2;

public class InterstitialAdLoader {
    public interface Listener {
        void onAdClosed();
    }

    /** An interstitial of that unit, already asked to load; its close reaches the listener. */
    public static i_2 load(Context context, String adUnitId, final Listener listener) {
        i_2 ad = new i_2(context);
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
