/* Stand-in for Google Mobile Ads (not served): the interstitial under the name the launcher code uses. */
package com.google.android.gms.ads;

import android.content.Context;

public class i_2 extends InterstitialAd {
    public i_2(Context context) {
        super(context);
    }
}
