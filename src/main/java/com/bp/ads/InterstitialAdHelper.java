/*
 * Builds an interstitial for a unit, attaches the caller's listener before the load starts so no
 * load event is missed, and returns it for the caller to show later.
 */
package com.bp.ads;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

public class InterstitialAdHelper {
    /** An interstitial of that unit, already asked to load. */
    public static InterstitialAd create(Context context, String adUnitId, AdListener listener) {
        InterstitialAd ad = new InterstitialAd(context);
        ad.setAdUnitId(adUnitId);
        ad.setAdListener(listener);
        ad.loadAd();
        return ad;
    }
}
