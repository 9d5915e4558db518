/*
 * The notify page's data, one list per kind: wallpapers, emoji, icons, apps.
 */
package com.bp.model;

import java.util.List;

public class NotifyModel {
    public List<WallpaperModel> wallpaper;
    public List<EmojiType> emoji;
    public List<IconModel> icon;
    public List<APPCommModel> app;
}
