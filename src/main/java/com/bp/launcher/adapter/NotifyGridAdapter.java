/*
 * Loads each item's icon into its image and returns the name only when the adapter was built with
 * showName; tapped items go to the listener if one is set.
 */
package com.bp.launcher.adapter;

import android.view.View;
import android.widget.ImageView;

import com.bp.model.NotifyResModel;
import com.bp.util.ImageUtil;
import com.bp.widget.ItemAdapter;

/** The notify page's items: their pictures, and their names when showName is set. */
public class NotifyGridAdapter extends ItemAdapter<NotifyResModel> {
    public interface OnGridItemClickListener {
        void onItemClick(NotifyResModel data);
    }

    private final boolean showName;
    /**
     * Null until set; taps are ignored until then.
     */
    private OnGridItemClickListener listener;

    public NotifyGridAdapter(boolean showName) {
        this.showName = showName;
    }

    public void setOnItemClickListener(OnGridItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected CharSequence bind(NotifyResModel data, ImageView image) {
        ImageUtil.loadImage(image, data.icon);
        // Returning null leaves the item without a name, for grids that show pictures only.
        return showName ? data.name : null;
    }

    @Override
    protected void onItemClick(NotifyResModel data, View view, int position) {
        if (listener != null) {
            listener.onItemClick(data);
        }
    }
}
