/*
 * Feeds the carousel's pages from the given wallpaper list, loading each guide picture and naming
 * the page after the wallpaper; taps do nothing.
 */
package com.bp.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bp.model.WallpaperModel;
import com.bp.util.ImageUtil;
import com.bp.widget.ItemAdapter;

import java.util.List;

/** The carousel: each wallpaper's picture, filling its page, above its name. */
public class ResPreAdapter extends ItemAdapter<WallpaperModel> {
    public ResPreAdapter(Context context, List<WallpaperModel> wallpapers) {
        super(wallpapers);
        // Row height matches the parent, so each page is as tall as the carousel.
        rowHeight = ViewGroup.LayoutParams.MATCH_PARENT;
        itemHeight = 0;
    }

    @Override
    protected CharSequence bind(WallpaperModel wallpaper, ImageView image) {
        ImageUtil.loadImage(image, wallpaper.guidePath);
        return wallpaper.name;
    }

    @Override
    protected void onItemClick(WallpaperModel wallpaper, View view, int position) {
    }
}
