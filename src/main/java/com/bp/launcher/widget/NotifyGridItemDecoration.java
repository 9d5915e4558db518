package com.bp.launcher.widget;

import android.content.Context;

import com.bp.util.DensityUtil;
import com.bp.widget.SpaceDecoration;

/** Half the given dp on each side of a grid item, so neighbours are the whole gap apart. */
public class NotifyGridItemDecoration extends SpaceDecoration {
    public NotifyGridItemDecoration(Context context, int horizontal, int vertical) {
        super(DensityUtil.dpToPx(context, horizontal / 2F), DensityUtil.dpToPx(context, vertical / 2F),
                DensityUtil.dpToPx(context, horizontal / 2F), DensityUtil.dpToPx(context, vertical / 2F));
    }
}
