/*
 * Binds quick-app slots to views. Each slot shows the icon of the app whose package it holds and
 * returns the slot's label from bind; a slot with no package gets no icon. Clicks go to the single
 * listener set by setOnItemClickListener, and are dropped while none is set.
 */
package com.bp.launcher.adapter;

import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ImageView;

import com.bp.model.QuicAppModle;
import com.bp.widget.ItemAdapter;

/** The quick-app slots: the bound app's icon and label, or an empty slot. */
public class QuickAppAdapter extends ItemAdapter<QuicAppModle> {
    public interface OnQuickAppItemClickListener {
        void onItemClick(QuicAppModle data, View view, int position);
    }

    private OnQuickAppItemClickListener listener;

    /**
     * Keeps items square: the one width is used for both sides.
     */
    public void setItemWidth(int width) {
        itemWidth = width;
        itemHeight = width;
    }

    public void setOnItemClickListener(OnQuickAppItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected CharSequence bind(QuicAppModle data, ImageView image) {
        // Cleared first so that a view bound earlier to another slot does not keep that slot's
        // icon when this slot is empty.
        image.setImageDrawable(null);
        if (data.pkgName != null) {
            try {
                image.setImageDrawable(image.getContext().getPackageManager().getApplicationIcon(data.pkgName));
            } catch (PackageManager.NameNotFoundException e) {
                // The package is no longer installed, so the system's default app icon stands in.
                image.setImageResource(android.R.drawable.sym_def_app_icon);
            }
        }
        return data.app;
    }

    @Override
    protected void onItemClick(QuicAppModle data, View view, int position) {
        if (listener != null) {
            listener.onItemClick(data, view, position);
        }
    }
}
