package com.bp.launcher.adapter;

/** The notify page's items one a row, each with its picture of the given size and its name. */
public class NotifyListAdapter extends NotifyGridAdapter {
    public interface OnListItemClickListener extends OnGridItemClickListener {
    }

    public NotifyListAdapter() {
        super(true);
    }

    public void setItemSize(int width, int height) {
        itemWidth = width;
        itemHeight = height;
        notifyDataSetChanged();
    }
}
