/*
 * One lazily made instance stores the two scene folders in a private settings file, keyed by the
 * preview flag: live_path_true holds the preview and live_path_false the set wallpaper.
 */
package com.bp.helper.wallpaper.live;

import android.content.Context;
import android.content.SharedPreferences;

/** The scene folders of the live wallpaper: the one set, and the one being previewed. */
public class WallpaperSetManager {
    private static WallpaperSetManager instance;
    private final SharedPreferences prefs;

    private WallpaperSetManager(Context context) {
        // The application context is kept, not the caller's, so a screen passed in is not held by
        // the singleton.
        prefs = context.getApplicationContext().getSharedPreferences("live_wallpaper", Context.MODE_PRIVATE);
    }

    public static synchronized WallpaperSetManager getInstance(Context context) {
        if (instance == null) {
            instance = new WallpaperSetManager(context);
        }
        return instance;
    }

    public void saveLivePath(boolean preview, String path) {
        prefs.edit().putString("live_path_" + preview, path).apply();
    }

    public String getLivePath(boolean preview) {
        return prefs.getString("live_path_" + preview, null);
    }
}
