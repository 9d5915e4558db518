package com.bp.data.helper;

import android.content.Context;
import android.text.format.DateFormat;

import java.util.Date;

public class TimeUtil {
    /** "Updated" and the time of day, or empty before the first update. */
    public static String formatUpdateTime(Context context, long time) {
        return time <= 0 ? "" : "Updated " + DateFormat.getTimeFormat(context).format(new Date(time));
    }
}
