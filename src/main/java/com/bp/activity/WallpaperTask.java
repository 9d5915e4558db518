/*
 * Each task owns one wallpaper's folder under the app's files path, named by its package name.
 * start either reports an unpacked folder at once or downloads the zip on the shared thread pool
 * and unpacks it, moving the state from idle to running to ready. An I/O error sets it back to
 * idle, so a later start retries. cancel only silences the listener; the download and unpacking
 * still run and the state still changes.
 */
package com.bp.activity;

import com.bp.BpApplication;
import com.bp.model.WallpaperModel;
import com.bp.request.BaseRequest;
import com.bp.util.LogUtil;
import com.bp.util.ThreadPoolUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** Downloads a live wallpaper's package and unpacks it into dirPath; ready once dirPath/lwp exists. */
public class WallpaperTask {
    public static final int STATE_IDLE = 0;
    public static final int STATE_RUNNING = 1;
    public static final int STATE_READY = 2;

    public interface Listener {
        void onProgress(int percent);

        void onReady(String dirPath);

        void onFailed();
    }

    public final String dirPath;
    /**
     * Volatile because the pool thread writes it while start reads it on the caller's thread.
     */
    public volatile int state;
    public Listener listener;
    private final WallpaperModel wallpaper;
    /**
     * Cleared by every start, so a cancelled task reports again once restarted.
     */
    private volatile boolean canceled;

    public WallpaperTask(int index, WallpaperModel wallpaper) {
        this.wallpaper = wallpaper;
        this.dirPath = BpApplication.rootPath + File.separator + "wallpapers" + File.separator + wallpaper.pkgName;
        // The lwp folder marks a completed unpack, so a package already on disk starts out ready
        // without a download.
        state = new File(dirPath, "lwp").isDirectory() ? STATE_READY : STATE_IDLE;
    }

    /** Reports ready at once when unpacked; otherwise downloads unless already under way. */
    public synchronized void start() {
        canceled = false;
        if (state == STATE_READY) {
            if (listener != null) {
                listener.onReady(dirPath);
            }
            return;
        }
        // A second start while running returns without a new download; the running one reports to
        // whatever listener is set by then.
        if (state == STATE_RUNNING) {
            return;
        }
        state = STATE_RUNNING;
        ThreadPoolUtil.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    byte[] zip = BaseRequest.fetch(wallpaper.resPath, new BaseRequest.Progress() {
                        @Override
                        public void onProgress(int percent) {
                            if (!canceled && listener != null) {
                                listener.onProgress(percent);
                            }
                        }
                    });
                    unzip(zip);
                    state = STATE_READY;
                    // The state is ready even when cancelled, so a later start reports the folder
                    // without downloading.
                    if (!canceled && listener != null) {
                        listener.onReady(dirPath);
                    }
                } catch (IOException e) {
                    LogUtil.error(e);
                    state = STATE_IDLE;
                    if (!canceled && listener != null) {
                        listener.onFailed();
                    }
                }
            }
        });
    }

    private void unzip(byte[] zip) throws IOException {
        File dir = new File(dirPath);
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
            byte[] buffer = new byte[8192];
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                File file = new File(dir, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // Parent folders are made first because a zip may list a file before its folder
                // entry, or without one.
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                    }
                }
            }
        }
    }

    /** Stops reporting to the listener. */
    public void cancel() {
        canceled = true;
    }
}
