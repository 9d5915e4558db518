package com.bp.widget;

import com.bp.util.DensityUtil;

/** Carousel items with the given dp on each side. */
public class BannerDecoration extends SpaceDecoration {
    public BannerDecoration(int dp) {
        super(DensityUtil.dp2px(dp), 0, DensityUtil.dp2px(dp), 0);
    }
}
