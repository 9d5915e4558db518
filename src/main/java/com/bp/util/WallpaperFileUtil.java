package com.bp.util;

import android.app.Activity;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.bp.BpApplication;
import com.bp.callback.ApplyCallback;
import com.bp.helper.wallpaper.live.LiveWallpaperService;
import com.bp.helper.wallpaper.live.WallpaperSetManager;

import java.io.File;
import java.io.IOException;

/**
 * Wallpaper file and setting helpers. It maps a download address to its local file and applies a
 * still image through the system crop screen, or directly from a bitmap. It can also store a scene
 * path and open the system chooser for the live service, and check which live service is active.
 * The two setWallpaper overloads report back through the activity's result with request codes 100
 * and 10.
 */
public class WallpaperFileUtil {
    /** Where a downloaded image of that address is kept. */
    public static String getLocalPath(String url) {
        // The name is the hex of the address's hashCode. For example, hashCode 255 gives "ff.img".
        return BpApplication.rootPath + File.separator + "images" + File.separator
                + Integer.toHexString(url.hashCode()) + ".img";
    }

    /** Opens the system's crop-and-set screen for the image; its result comes back as request 100. */
    public static void setWallpaper(Activity activity, String path, String authority) {
        // The authority must match a FileProvider declared by the app, or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(activity, authority, new File(path));
        Intent intent = WallpaperManager.getInstance(activity).getCropAndSetWallpaperIntent(uri);
        // Lets the system's crop screen read the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, 100);
    }

    /** Saves the scene as the live path and opens the system chooser for the service (request 10). */
    public static void setWallpaper(Context context, String scenePath, String service) {
        // Stored before the chooser opens, so the path is in place if the user picks the service.
        WallpaperSetManager.getInstance(context).saveLivePath(false, scenePath);
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        // Points the chooser at the named service class inside this app's package.
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(context, service));
        ((Activity) context).startActivityForResult(intent, 10);
    }

    public static void setBitmapWallpaper(Context context, Bitmap bitmap, ApplyCallback callback) {
        try {
            WallpaperManager.getInstance(context).setBitmap(bitmap);
            callback.onSuccess();
        } catch (IOException | RuntimeException e) {
            LogUtil.error(e);
            callback.onFail();
        }
    }

    public static boolean isServiceActive(Context context, String service) {
        WallpaperInfo info = WallpaperManager.getInstance(context).getWallpaperInfo();
        // A static wallpaper has no WallpaperInfo, so it counts as not active.
        return info != null && info.getServiceName().equals(service);
    }

    public static String getServiceName(Context context) {
        // Always this app's LiveWallpaperService class name; the context is not used.
        return LiveWallpaperService.class.getName();
    }
}
