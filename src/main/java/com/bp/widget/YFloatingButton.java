/*
 * A text view whose show and hide switch its visibility; hide uses GONE, so the button also gives
 * up its layout space.
 */
package com.bp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** The floating purchase button. */
public class YFloatingButton extends TextView {
    public YFloatingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
