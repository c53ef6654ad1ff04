// Stand-in for the purchase SDK's verified purchase: purchase state 0 is a valid order.
package com.yifants.sdk.purchase;

public class GooglePurchase {
    private final String productId;
    private final int purchaseState;
    private final int purchaseType;
    private final String orderId;

    GooglePurchase(String productId, int purchaseState, int purchaseType, String orderId) {
        this.productId = productId;
        this.purchaseState = purchaseState;
        this.purchaseType = purchaseType;
        this.orderId = orderId;
    }

    public String getProductId() {
        return productId;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public int getPurchaseType() {
        return purchaseType;
    }

    public String getOrderId() {
        return orderId;
    }
}
