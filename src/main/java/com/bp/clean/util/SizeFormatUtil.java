package com.bp.clean.util;

import java.util.Locale;

public class SizeFormatUtil {
    private static final String[] UNITS = {"B", "KB", "MB", "GB"};

    /** The size as a number and its unit, e.g. 1536 gives "1.5" and "KB". */
    public static String[] formatSize(long bytes) {
        double size = bytes;
        int unit = 0;
        while (size >= 1024 && unit < UNITS.length - 1) {
            size /= 1024;
            unit++;
        }
        String number = unit == 0 ? String.valueOf(bytes) : String.format(Locale.US, "%.1f", size);
        return new String[]{number, UNITS[unit]};
    }
}
