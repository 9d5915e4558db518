/*
 * Returns the application context through AppContextHolder, which reads it from BpApplication.
 */
package com.bp.data.app;

import android.content.Context;

import com.bp.helper.core.base.AppContextHolder;

public class ContextHolder {
    public static Context getContext() {
        return AppContextHolder.get();
    }
}
