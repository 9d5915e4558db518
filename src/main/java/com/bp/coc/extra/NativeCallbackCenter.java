/*
 * Keeps one screen weakly as the listener, so a destroyed screen can be collected, and forwards
 * the engine's scene-replace start and end to it; calls arriving with no listener are dropped.
 */
package com.bp.coc.extra;

import com.bp.activity.ActMainActivity;

import java.lang.ref.WeakReference;

/** Where the engine reports scene loads; they reach the screen set as listener. */
public class NativeCallbackCenter {
    private static WeakReference<ActMainActivity> listener = new WeakReference<>(null);

    public static void setListener(ActMainActivity activity) {
        listener = new WeakReference<>(activity);
    }

    public static void release(ActMainActivity activity) {
        // Clears only when the releasing screen is still the listener, so an older screen's
        // release cannot drop a newer one.
        if (listener.get() == activity) {
            listener.clear();
        }
    }

    public static void onReplaceStart() {
        ActMainActivity activity = listener.get();
        if (activity != null) {
            activity.onReplaceStart();
        }
    }

    public static void onReplaceEnd(String path) {
        ActMainActivity activity = listener.get();
        if (activity != null) {
            activity.onReplaceEnd(path);
        }
    }
}
