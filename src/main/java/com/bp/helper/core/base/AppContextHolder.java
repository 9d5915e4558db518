/*
 * Hands out the application context kept by BpApplication, valid once the application has been
 * created.
 */
package com.bp.helper.core.base;

import android.content.Context;

import com.bp.BpApplication;

public class AppContextHolder {
    public static Context get() {
        return BpApplication.getAppContext();
    }
}
