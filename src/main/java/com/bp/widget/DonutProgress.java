/*
 * Draws a clockwise ring from the top, its sweep proportional to progress. setProgress clamps the
 * value and redraws.
 */
package com.bp.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** A ring filled to the progress, 0 to 100. */
public class DonutProgress extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress;

    public DonutProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(8);
        paint.setColor(0xFF00897B);
    }

    public void setProgress(int progress) {
        // Clamped to 0..100, so the sweep stays within 0 to 360 degrees.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // An inset of 4 is half the stroke width of 8, which keeps the ring inside the view. -90
        // starts the arc at the top, and each percent is 3.6 degrees, so 50 sweeps 180.
        canvas.drawArc(4, 4, getWidth() - 4, getHeight() - 4, -90, progress * 3.6F, false, paint);
    }
}
