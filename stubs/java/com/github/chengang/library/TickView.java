/* Stand-in for the TickView library widget (not served): a plain view. */
package com.github.chengang.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class TickView extends View {
    public TickView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
