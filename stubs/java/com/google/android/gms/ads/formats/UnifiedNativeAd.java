/* Stand-in for Google Mobile Ads (not served): a loaded native ad. */
package com.google.android.gms.ads.formats;

public class UnifiedNativeAd {
}
