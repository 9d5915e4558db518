/*
 * Writes to the Android log under one shared tag.
 */
package com.bp.util;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "BpWallpaper";

    public static void info(String message) {
        Log.i(TAG, message);
    }

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void error(Throwable e) {
        // String.valueOf turns a missing message into "null", and the stack trace is still logged.
        Log.e(TAG, String.valueOf(e.getMessage()), e);
    }
}
