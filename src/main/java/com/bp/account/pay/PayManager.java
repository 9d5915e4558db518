/*
 * Treats the user as paid when the billing client's purchase query returns any purchase.
 */
package com.bp.account.pay;

import com.android.billingclient.api.BillingClient;

public class PayManager {
    private static final PayManager INSTANCE = new PayManager();

    public static PayManager getInstance() {
        return INSTANCE;
    }

    public boolean isPaid() {
        return !BillingClient.queryPurchases().isEmpty();
    }
}
