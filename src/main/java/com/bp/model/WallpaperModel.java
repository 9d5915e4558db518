package com.bp.model;

import com.bp.activity.WallpaperTask;

public class WallpaperModel extends NotifyResModel {
    public int id;
    public String pkgName;
    /** 0 free; 1 and 2 need an unlock. */
    public int level;
    public int unLock;
    public boolean isFirstUnLock;
    /** 0 static, 1 live, 2 recent. */
    public byte wallpaperType;
    public int type;
    /** The picture. */
    public String guidePath;
    /** The live package, or the picture of a static wallpaper. */
    public String resPath;
    public transient WallpaperTask task;

    public boolean hasReady() {
        return task != null && task.state == WallpaperTask.STATE_READY;
    }
}
