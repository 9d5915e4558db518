/*
 * Builds a vertical panel in code from the recommended app's model and two bitmaps, then shows it
 * as a focusable, full-width pop-up centred over the anchor. Button clicks and dismissal are
 * reported to one Listener. The install row only calls onInstall and leaves the pop-up open. The
 * exit row dismisses the window before calling onExit. Every dismissal, including one through
 * dimiss, reaches onDismiss through the window's dismiss listener.
 */
package com.bp.widget;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bp.model.RecommdModel;

import live.wallpaper.hd.background.money.R;

/** Recommends an app on exit: its two pictures and name, a button to get it and one to leave. */
public class ExitRecomDialog {
    public interface Listener {
        void onInstall();

        void onExit();

        void onDismiss();
    }

    /**
     * Required: the buttons and the dismiss listener call it without a null check, so a null
     * listener throws on the first click or dismissal.
     */
    private final Listener listener;
    /**
     * Replaced on each showPopWindow call; isShow and dimiss act only on the latest window.
     */
    private PopupWindow window;

    public ExitRecomDialog(Listener listener) {
        this.listener = listener;
    }

    /**
     * Each bitmap fills the width at a fixed 240-pixel height, in the order A then B, followed by
     * the name, install and exit rows.
     */
    public void showPopWindow(Activity activity, View anchor, RecommdModel model, Bitmap bitmapA, Bitmap bitmapB) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundResource(R.color.panel);
        for (Bitmap bitmap : new Bitmap[]{bitmapA, bitmapB}) {
            ImageView image = new ImageView(activity);
            image.setImageBitmap(bitmap);
            layout.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 240));
        }
        // A background of 0 skips setBackgroundResource, so the name row keeps the panel colour.
        addText(layout, model.name, 0);
        addText(layout, activity.getString(R.string.install), R.color.accent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onInstall();
            }
        });
        addText(layout, activity.getString(R.string.exit), R.color.locked).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dimiss();
                listener.onExit();
            }
        });
        // The true argument makes the window focusable, so it takes key input such as back while
        // shown.
        window = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                listener.onDismiss();
            }
        });
        window.showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }

    /**
     * Appends a white, padded text row and returns it so the caller can attach a click handler.
     */
    private static TextView addText(LinearLayout layout, String text, int background) {
        TextView view = new TextView(layout.getContext());
        view.setText(text);
        view.setTextColor(0xFFFFFFFF);
        view.setPadding(32, 24, 32, 24);
        if (background != 0) {
            view.setBackgroundResource(background);
        }
        layout.addView(view);
        return view;
    }

    /**
     * False before the first show and after a dismissal.
     */
    public boolean isShow() {
        return window != null && window.isShowing();
    }

    public void dimiss() {
        if (isShow()) {
            window.dismiss();
        }
    }
}
