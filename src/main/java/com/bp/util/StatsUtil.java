package com.bp.util;

/** Records a usage event (category, action, label, value) in the log. */
public class StatsUtil {
    public static void logEvent(String category, String action, String label, int value) {
        LogUtil.info("event " + category + "/" + action + "/" + label + "/" + value);
    }
}
