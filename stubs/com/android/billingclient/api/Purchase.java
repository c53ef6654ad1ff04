// Stand-in for Play Billing's purchase record.
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public class Purchase {
    /** Play Billing's PurchaseState.PURCHASED. */
    public static final int PURCHASED = 1;

    private final String orderId;
    private final String sku;
    private final int purchaseState;

    /**
     * Play Billing builds a Purchase from purchase JSON and a signature instead.
     */
    public Purchase(String orderId, String sku, int purchaseState) {
        this.orderId = orderId;
        this.sku = sku;
        this.purchaseState = purchaseState;
    }

    public String getOrderId() {
        return orderId;
    }

    public List<String> getSkus() {
        return Collections.singletonList(sku);
    }

    public int getPurchaseState() {
        return purchaseState;
    }
}
