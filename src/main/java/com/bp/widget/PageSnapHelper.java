package com.bp.widget;

/** The carousel's snap helper: one page at a time. */
public class PageSnapHelper extends SnapHelper {
}
