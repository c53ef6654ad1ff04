// Stand-in for the purchase SDK's Play Billing helper: no store is reached. It connects at once and
// holds a small catalog; every answer comes on the main looper. A purchase answers unpaid: canceled for
// a catalog SKU, ITEM_UNAVAILABLE for another. Only test code switches it to paid: then a purchase
// completes with a new order id, goes to the auto-verifier and, with auto-consume on, is consumed.
package com.yifants.sdk.purchase;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class GoogleBillingUtil {
    private static final int OK = 0;
    private static final int ITEM_UNAVAILABLE = 4;
    private static final List<SkuDetails> CATALOG = Arrays.asList(
            new SkuDetails("coins_100", 990000, "$0.99", "USD"),
            new SkuDetails("coins_600", 4990000, "$4.99", "USD"),
            new SkuDetails("remove_ads", 2990000, "$2.99", "USD"));
    private static GoogleBillingUtil instance;
    private static boolean paid = false;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Set<String> issuedOrderIds = new HashSet<>();
    private boolean debugAble;
    private boolean autoConsume;
    private VerifyPurchaseUtil autoVerifier;
    private String[] inAppSkus = {};
    private OnStartSetupFinishedListener onStartSetupFinishedListener;
    private OnQueryFinishedListener onQueryFinishedListener;
    private OnPurchaseFinishedListener onPurchaseFinishedListener;
    private OnConsumeFinishedListener onConsumeFinishedListener;

    public interface OnStartSetupFinishedListener {
        void onSetupSuccess();

        void onSetupFail(int responseCode);

        void onSetupError();
    }

    public interface OnQueryFinishedListener {
        void onQuerySuccess(String skuType, List<SkuDetails> skuDetails);

        void onQueryFail(int responseCode, String skuType, List<SkuDetails> skuDetails);

        void onQueryError();
    }

    public interface OnQueryUnConsumeOrderListener {
        void onQueryUnConsumeSuccess(int responseCode, List<GooglePurchase> googlePurchases);

        void onQueryUnConsumeFail(int responseCode, String msg);
    }

    public interface OnPurchaseFinishedListener {
        void onPurchaseCompleted(int responseCode, Purchase purchase);

        void onPurchasePending(int responseCode, Purchase purchase);

        void onPurchaseCanceled();

        void onPurchaseFailed(int responseCode);

        void onPurchaseError(String errorMsg);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeSuccess(String purchaseToken);

        void onConsumeFail(int responseCode, String purchaseToken);

        void onRepeatConsume(String purchaseToken);
    }

    public static GoogleBillingUtil getInstance() {
        if (instance == null) {
            instance = new GoogleBillingUtil();
        }
        return instance;
    }

    public GoogleBillingUtil setDebugAble(boolean debugAble) {
        this.debugAble = debugAble;
        return this;
    }

    public GoogleBillingUtil setAutoConsumeAsync(boolean autoConsume) {
        this.autoConsume = autoConsume;
        return this;
    }

    public GoogleBillingUtil setAutoVerifyPurchase(VerifyPurchaseUtil autoVerifier) {
        this.autoVerifier = autoVerifier;
        return this;
    }

    public GoogleBillingUtil setInAppSKUS(String[] inAppSkus) {
        this.inAppSkus = inAppSkus;
        return this;
    }

    public GoogleBillingUtil setOnStartSetupFinishedListener(OnStartSetupFinishedListener listener) {
        onStartSetupFinishedListener = listener;
        return this;
    }

    public GoogleBillingUtil setOnQueryFinishedListener(OnQueryFinishedListener listener) {
        onQueryFinishedListener = listener;
        return this;
    }

    /** The stand-in keeps no orders on a server, so this listener is never asked. */
    public GoogleBillingUtil setOnQueryUnConsumeOrderListener(OnQueryUnConsumeOrderListener listener) {
        return this;
    }

    public GoogleBillingUtil setOnPurchaseFinishedListener(OnPurchaseFinishedListener listener) {
        onPurchaseFinishedListener = listener;
        return this;
    }

    public GoogleBillingUtil setOnConsumeFinishedListener(OnConsumeFinishedListener listener) {
        onConsumeFinishedListener = listener;
        return this;
    }

    public GoogleBillingUtil build(Activity activity) {
        // Setup succeeds here every time, so the listener's fail and error callbacks are never
        // called, unlike Play Billing, whose connection can fail or be lost.
        mainHandler.post(() -> onStartSetupFinishedListener.onSetupSuccess());
        return this;
    }

    public void queryInventoryInApp() {
        List<SkuDetails> details = new ArrayList<>();
        for (String sku : inAppSkus) {
            SkuDetails skuDetails = find(sku);
            if (skuDetails != null) {
                details.add(skuDetails);
            }
        }
        mainHandler.post(() -> onQueryFinishedListener.onQuerySuccess("inapp", details));
    }

    /**
     * The activity is ignored in this stub and no purchase screen is shown, unlike Play Billing,
     * whose purchase flow opens one over the given activity.
     */
    public void purchaseInApp(Activity activity, String sku) {
        mainHandler.post(() -> {
            if (find(sku) == null) {
                onPurchaseFinishedListener.onPurchaseFailed(ITEM_UNAVAILABLE);
            } else if (!paid) {
                onPurchaseFinishedListener.onPurchaseCanceled();
            } else {
                String orderId = "GPA." + UUID.randomUUID();
                issuedOrderIds.add(orderId);
                Purchase purchase = new Purchase(orderId, sku, Purchase.PURCHASED);
                onPurchaseFinishedListener.onPurchaseCompleted(OK, purchase);
                if (autoVerifier != null) {
                    autoVerifier.verifyPurchase(OK, purchase);
                }
                if (autoConsume) {
                    // The token given here is a fresh random one that is not tied to the purchase
                    // just made, unlike Play Billing, which reports the token of the purchase it
                    // consumed; the fail and repeat callbacks are never called.
                    onConsumeFinishedListener.onConsumeSuccess(UUID.randomUUID().toString());
                }
            }
        });
    }

    public void updateStatus(String orderId, int purchaseState) {
        if (debugAble) {
            Log.d("GoogleBillingUtil", "order " + orderId + " purchase state " + purchaseState);
        }
    }

    boolean issued(String orderId) {
        return issuedOrderIds.contains(orderId);
    }

    private static SkuDetails find(String sku) {
        for (SkuDetails skuDetails : CATALOG) {
            if (skuDetails.getSku().equals(sku)) {
                return skuDetails;
            }
        }
        return null;
    }
}
