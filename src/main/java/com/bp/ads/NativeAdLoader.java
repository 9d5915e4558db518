package com.bp.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.g_2;

public class NativeAdLoader {
    public interface Listener {
        void onAdLoaded(g_2 ad);

        void onError(int errorCode);
    }

    public static void load(Context context, String adUnitId, Listener listener) {
        listener.onAdLoaded(new g_2());
    }
}
