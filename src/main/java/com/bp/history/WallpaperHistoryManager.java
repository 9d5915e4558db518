/*
 * Keeps the package names of unlocked wallpapers as a string set in a private settings file. It
 * tells one listener when the history changes, after a new unlock or on refresh.
 */
package com.bp.history;

import android.content.SharedPreferences;

import com.bp.BpApplication;
import com.bp.model.WallpaperModel;

import java.util.HashSet;
import java.util.Set;

/** The wallpapers unlocked on this device, kept across restarts. */
public class WallpaperHistoryManager {
    private static final WallpaperHistoryManager INSTANCE = new WallpaperHistoryManager();
    private Listener listener;

    public interface Listener {
        void onHistoryChanged();
    }

    public static WallpaperHistoryManager getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return BpApplication.getAppContext().getSharedPreferences("wallpaper_history", 0);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    private Set<String> unlocked() {
        // The returned set belongs to SharedPreferences and must not be changed in place.
        return prefs().getStringSet("unlocked", new HashSet<String>());
    }

    public boolean isUnlocked(String pkgName) {
        return unlocked().contains(pkgName);
    }

    /** Tells the listener to show the history again. */
    public void refresh() {
        notifyListener();
    }

    /** Records the wallpaper as unlocked. */
    public synchronized void update(WallpaperModel wallpaper) {
        // Copied before adding, since the stored set must not be edited directly; adding a name
        // already there changes nothing but still notifies.
        Set<String> unlocked = new HashSet<>(unlocked());
        unlocked.add(wallpaper.pkgName);
        prefs().edit().putStringSet("unlocked", unlocked).apply();
        notifyListener();
    }

    private void notifyListener() {
        if (listener != null) {
            listener.onHistoryChanged();
        }
    }
}
