package com.bp.launcher.widget;

import com.bp.widget.SpaceDecoration;

/** The given pixels below each item. */
public class DividerHorizentol extends SpaceDecoration {
    public DividerHorizentol(int space) {
        super(0, 0, 0, space);
    }
}
