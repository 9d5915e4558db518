package com.bp.launcher.widget;

import com.bp.widget.SpaceDecoration;

/** The given pixels left of each item. */
public class DividerVerticalLeft extends SpaceDecoration {
    public DividerVerticalLeft(int space) {
        super(space, 0, 0, 0);
    }
}
