/*
 * Shows a single rate button as a focusable, wrap-sized pop-up centred over the anchor. A click
 * dismisses it first, then passes the package name it was shown for to the listener. The listener
 * is optional and may be set or changed at any time before the click.
 */
package com.bp.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import live.wallpaper.hd.background.money.R;

/** The rate pop-up: one button that asks for a rating of the app. */
public class PopMark {
    public interface Listener {
        void onRate(String pkgName);
    }

    private final Activity activity;
    private Listener listener;
    /**
     * Holds only the latest window; dimiss closes that one.
     */
    private PopupWindow window;

    public PopMark(Activity activity) {
        this.activity = activity;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * pkgName is captured per call, so each shown window reports the name it was opened with.
     */
    public void showPopWindow(View anchor, final String pkgName) {
        TextView rate = new TextView(activity);
        rate.setText(R.string.rate);
        rate.setTextColor(0xFFFFFFFF);
        rate.setBackgroundResource(R.color.accent);
        rate.setPadding(48, 32, 48, 32);
        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dimiss();
                if (listener != null) {
                    listener.onRate(pkgName);
                }
            }
        });
        window = new PopupWindow(rate, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }

    /**
     * Does nothing before the first show or once the window is closed.
     */
    public void dimiss() {
        if (window != null && window.isShowing()) {
            window.dismiss();
        }
    }
}
