package com.bp.clean.junkclean;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.io.File;

/** Deletes the app's cache files and returns the bytes cleaned as "cleaned". */
public class JunkCleanActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        long cleaned = clean(getCacheDir()) + clean(getExternalCacheDir());
        setResult(RESULT_OK, new Intent().putExtra("cleaned", cleaned));
        finish();
    }

    /** Deletes what the folder holds and returns its size. */
    private static long clean(File dir) {
        long size = 0;
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            for (File file : files) {
                size += file.isDirectory() ? clean(file) : file.length();
                file.delete();
            }
        }
        return size;
    }
}
