package com.bp.launcher.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/** The launcher's root: a gesture that starts on the target view is left to it, not taken by the launcher. */
public class TouchInterceptor extends FrameLayout {
    private View targetView;

    public TouchInterceptor(Context context) {
        super(context);
    }

    public void setTargetView(View targetView) {
        this.targetView = targetView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        Rect rect = new Rect();
        if (event.getAction() == MotionEvent.ACTION_DOWN && targetView != null
                && targetView.getGlobalVisibleRect(rect) && rect.contains((int) event.getRawX(), (int) event.getRawY())) {
            requestDisallowInterceptTouchEvent(true);
        }
        return super.onInterceptTouchEvent(event);
    }
}
