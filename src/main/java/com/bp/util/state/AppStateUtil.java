/*
 * Paid users count as VIP, and VIP users skip ads.
 */
package com.bp.util.state;

import com.bp.account.pay.PayManager;

public class AppStateUtil {
    public static boolean isVip() {
        return PayManager.getInstance().isPaid();
    }

    public static boolean shouldSkipAd() {
        return isVip();
    }
}
