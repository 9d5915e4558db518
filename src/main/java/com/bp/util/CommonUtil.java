/*
 * Small shared helpers: a store-link referrer, toasts and app strings, writing text to a file, a
 * timeout check, and a wallpaper's effective lock level. The lock level combines the model's own
 * unLock flag with the device's unlock history.
 */
package com.bp.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.bp.BpApplication;
import com.bp.history.WallpaperHistoryManager;
import com.bp.model.WallpaperModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class CommonUtil {
    /** The referrer sent with a shared store link: the label as the campaign source. */
    public static String getReferrer(Context context, String label) {
        // "%3D" is an encoded "=", so the text can sit inside another URL's parameter. For
        // example, label "menu" gives "utm_source%3Dmenu". A null or empty label gives "".
        return TextUtils.isEmpty(label) ? "" : "utm_source%3D" + label;
    }

    public static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * Writes UTF-8 text, creating parent folders. A write error is only logged, so callers get no
     * signal of failure.
     */
    public static void saveToFile(String content, String path) {
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            LogUtil.error(e);
        }
    }

    public static boolean isTimeOut(long since, long timeout) {
        // For example, since 1000 and timeout 500 is true from time 1500 onward.
        return System.currentTimeMillis() - since >= timeout;
    }

    /** The wallpaper's level, or 0 once it is unlocked on this device. */
    public static int getLockLevel(WallpaperModel wallpaper) {
        // Either the backend marks it unlocked (unLock 1) or this device's history has its package
        // as unlocked.
        if (wallpaper.unLock == 1 || WallpaperHistoryManager.getInstance().isUnlocked(wallpaper.pkgName)) {
            return 0;
        }
        return wallpaper.level;
    }

    public static boolean isNotNull(Object object) {
        return object != null;
    }

    public static String getString(int resId) {
        return BpApplication.getAppContext().getString(resId);
    }
}
