/*
 * Shows each wallpaper type as its icon above its name, in white, and hands the tapped type to the
 * listener set by the panel.
 */
package com.bp.activity.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bp.model.ClassifyModel;
import com.bp.util.ImageUtil;
import com.bp.widget.ItemAdapter;

/** The wallpaper types of the types panel. */
public class ClassifyAdapter extends ItemAdapter<ClassifyModel> {
    public interface OnItemClickListener {
        void onItemClick(ClassifyModel model);
    }

    /**
     * Null until set; taps are dropped while it is null.
     */
    private OnItemClickListener listener;

    public ClassifyAdapter(Context context) {
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        Holder holder = super.onCreateViewHolder(parent, viewType);
        // light on the panel's dark background, as its Back and Types
        holder.text.setTextColor(Color.WHITE);
        return holder;
    }

    @Override
    protected CharSequence bind(ClassifyModel model, ImageView image) {
        ImageUtil.loadImage(image, model.icon);
        return model.name;
    }

    @Override
    protected void onItemClick(ClassifyModel model, View view, int position) {
        if (listener != null) {
            listener.onItemClick(model);
        }
    }
}
