package com.bp.widget;

import android.content.Context;

import com.bp.util.DensityUtil;

/** The given dp below each item of a vertical list. */
public class VerticListItemDecoration extends SpaceDecoration {
    public VerticListItemDecoration(Context context, int dp) {
        super(0, 0, 0, DensityUtil.dpToPx(context, dp));
    }
}
