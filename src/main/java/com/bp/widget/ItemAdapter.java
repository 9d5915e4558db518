/*
 * Base adapter that builds each row in code as a vertical layout with an image above a text,
 * leaving to subclasses how an item fills the image, what its caption is and what a click does.
 * The three size fields are read in onCreateViewHolder, so a subclass must set them before rows
 * are created; later changes reach only rows created afterwards. The backing list belongs to the
 * adapter and is refilled in place by setData.
 */
package com.bp.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bp.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/** A list adapter whose items are a picture above a caption; an item height of 0 lets the picture fill the item. */
public abstract class ItemAdapter<T> extends RecyclerView.Adapter<ItemAdapter.Holder> {
    /**
     * When passed to the constructor this is the caller's own list; setData clears and refills
     * that same list, so it must be mutable.
     */
    protected final List<T> items;
    protected int rowHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    protected int itemWidth = ViewGroup.LayoutParams.MATCH_PARENT;
    /**
     * Image height in pixels; 0 gives the image a weight of 1 so it takes the row height left
     * after the text.
     */
    protected int itemHeight = DensityUtil.dp2px(64);

    protected ItemAdapter(List<T> items) {
        this.items = items;
    }

    protected ItemAdapter() {
        this(new ArrayList<T>());
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final ImageView image;
        public final TextView text;

        Holder(View itemView, ImageView image, TextView text) {
            super(itemView);
            this.image = image;
            this.text = text;
        }
    }

    /**
     * Copies the element references before notifying, so later changes to the passed list do not
     * reach the adapter; a null argument throws from addAll.
     */
    public void setData(List<? extends T> data) {
        items.clear();
        items.addAll(data);
        notifyDataSetChanged();
    }

    public int getDataCount() {
        return items.size();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        // Any item width other than MATCH_PARENT, such as a fixed pixel width, makes the row wrap
        // its content so the row follows the image width.
        layout.setLayoutParams(new RecyclerView.LayoutParams(itemWidth == ViewGroup.LayoutParams.MATCH_PARENT
                ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT, rowHeight));
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // With itemHeight 0 the weight is 1: a row of rowHeight 300 whose text takes 40 pixels
        // leaves 260 for the image. Any other height gets weight 0 and is used as given.
        layout.addView(image, new LinearLayout.LayoutParams(itemWidth, itemHeight, itemHeight == 0 ? 1 : 0));
        TextView text = new TextView(context);
        layout.addView(text);
        return new Holder(layout, image, text);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        // The item is captured at bind time, while the position is read at click time from
        // getAdapterPosition, which is NO_POSITION (-1) for a row being removed.
        final T item = items.get(position);
        holder.text.setText(bind(item, holder.image));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(item, v, holder.getAdapterPosition());
            }
        });
    }

    /** Shows the item's picture and returns its caption. */
    protected abstract CharSequence bind(T item, ImageView image);

    protected abstract void onItemClick(T item, View view, int position);
}
