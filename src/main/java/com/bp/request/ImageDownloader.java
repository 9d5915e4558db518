/*
 * Downloads an image on the shared pool and saves it at the path derived from its address. It then
 * reports that path to the callback, or an error code on failure, on the pool thread.
 */
package com.bp.request;

import android.content.Context;

import com.bp.util.ThreadPoolUtil;
import com.bp.util.WallpaperFileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Saves an image at WallpaperFileUtil.getLocalPath(url) and reports that path. */
public class ImageDownloader {
    public static void download(Context context, final String url, final RequestCallback callback) {
        ThreadPoolUtil.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // The same address always maps to the same file, so a new download overwrites the
                // old copy.
                File file = new File(WallpaperFileUtil.getLocalPath(url));
                // Creates the images directory on first use.
                file.getParentFile().mkdirs();
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(BaseRequest.fetch(url, null));
                } catch (IOException e) {
                    // Removes a partly written file so it is not later taken as a finished
                    // download.
                    file.delete();
                    // Reports the HTTP status when there was one, otherwise -1.
                    callback.onError(e instanceof BaseRequest.HttpException ? ((BaseRequest.HttpException) e).code : -1);
                    return;
                }
                callback.onSuccess(file.getPath());
            }
        });
    }
}
