/*
 * Reads the system's memory figures in bytes, taking a fresh snapshot from the activity service on
 * each call, so two calls can differ.
 */
package com.bp.data.helper;

import android.app.ActivityManager;
import android.content.Context;

public class MemoryUtil {
    private static ActivityManager.MemoryInfo info(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info;
    }

    public static long getTotalMemory(Context context) {
        return info(context).totalMem;
    }

    public static long getAvailableMemory(Context context) {
        return info(context).availMem;
    }
}
