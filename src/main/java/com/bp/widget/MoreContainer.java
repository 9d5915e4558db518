package com.bp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/** The types panel: a tap on its free area asks the listener to hide it. */
public class MoreContainer extends RelativeLayout {
    public interface Listener {
        void onHide();
    }

    private Listener listener;

    public MoreContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && listener != null) {
            listener.onHide();
        }
        return true;
    }
}
