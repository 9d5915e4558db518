/*
 * Shows a short toast using the application context, so no activity is needed.
 */
package com.bp.util;

import android.widget.Toast;

import com.bp.BpApplication;

public class ToastUtil {
    public static void show(int resId) {
        Toast.makeText(BpApplication.getAppContext(), resId, Toast.LENGTH_SHORT).show();
    }
}
