/*
 * Converts dp to whole pixels and reads the screen width. dp2px and getScreenWidth use the
 * system's display metrics; dpToPx uses the given context's.
 */
package com.bp.util;

import android.content.Context;
import android.content.res.Resources;

public class DensityUtil {
    public static int dp2px(float dp) {
        // Adding 0.5 before truncating rounds to nearest. For example, 10 dp at density 2.75 gives
        // 27.5 + 0.5, so 28 px.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5F);
    }

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5F);
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
