/*
 * Does its work in onCreate and finishes without showing anything, so the caller only sees the
 * result.
 */
package com.bp.clean.boostclean;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.os.Bundle;

import com.bp.data.helper.MemoryUtil;

/** Ends the other apps' background processes and returns the bytes freed as "boosted". */
public class BoostCleanActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        long before = MemoryUtil.getAvailableMemory(this);
        // Every package of every running process is asked to end except this app's own, so the
        // caller is left running.
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            for (String pkg : process.pkgList) {
                if (!pkg.equals(getPackageName())) {
                    manager.killBackgroundProcesses(pkg);
                }
            }
        }
        // Clamped at zero because available memory can fall while killing; for example, 800 MB
        // before and 780 MB after reports 0, not a negative amount.
        long boosted = Math.max(0, MemoryUtil.getAvailableMemory(this) - before);
        setResult(RESULT_OK, new Intent().putExtra("boosted", boosted));
        finish();
    }
}
