// Stand-in for the purchase SDK's order verification: no server is reached. An order is valid when
// the stand-in store issued it, and invalid otherwise.
package com.yifants.sdk.purchase;

import android.app.Activity;

import com.android.billingclient.api.Purchase;

public class VerifyPurchaseUtil {
    private static final int VALID = 0;
    private static final int INVALID = 1;
    private static final int IN_APP = 0;
    private static VerifyPurchaseUtil instance;
    private OnVerifyPurchaseListener onVerifyPurchaseListener;

    public interface OnVerifyPurchaseListener {
        void onVerifyFinish(GooglePurchase googlePurchase);

        void onVerifyError(int responseCode, GooglePurchase googlePurchase);
    }

    public static VerifyPurchaseUtil getInstance() {
        if (instance == null) {
            instance = new VerifyPurchaseUtil();
        }
        return instance;
    }

    /** Verification here is answered at once and never retried. */
    public VerifyPurchaseUtil setMaxVerifyTime(int maxVerifyTime) {
        return this;
    }

    public VerifyPurchaseUtil setOnVerifyPurchaseListener(OnVerifyPurchaseListener onVerifyPurchaseListener) {
        this.onVerifyPurchaseListener = onVerifyPurchaseListener;
        return this;
    }

    public VerifyPurchaseUtil build(Activity activity) {
        return this;
    }

    public void verifyPurchase(int responseCode, Purchase purchase) {
        String orderId = purchase.getOrderId();
        int state = GoogleBillingUtil.getInstance().issued(orderId) ? VALID : INVALID;
        onVerifyPurchaseListener.onVerifyFinish(new GooglePurchase(purchase.getSkus().get(0), state, IN_APP, orderId));
    }
}
