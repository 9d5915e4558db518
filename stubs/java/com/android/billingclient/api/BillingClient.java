/* Stand-in for Google Play Billing (not served): nothing is bought unless a test's own call adds a purchase. */
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {
    private static final List<String> PURCHASES = new ArrayList<>();

    public static List<String> queryPurchases() {
        return PURCHASES;
    }
}
