/*
 * Connects Google Play in-app billing, run through GoogleBillingUtil and VerifyPurchaseUtil, to
 * the Unity side by sending JSON strings through UnityPlayerActivity.SendMessageToUnity. Callers
 * set the SKU list with setSkus and then call initSDK. When setup succeeds, the manager is marked
 * ready and queries product details, which are cached in a static array and reported to Unity as
 * OnQueryInventoryInApp. Purchases started with purchaseInApp report their outcome as
 * OnGooglePayEvent, and a verified order is reported as OnInAppPurchaseEvent, priced from the
 * cached details. The SKU list, the cached details and the ready flag are the state that the
 * callbacks share.
 */
package com.unity3d.android;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.yifants.sdk.purchase.GoogleBillingUtil;
import com.yifants.sdk.purchase.GooglePurchase;
import com.yifants.sdk.purchase.VerifyPurchaseUtil;
import com.sylevan.candy.blast.fever.free.UnityPlayerActivity;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class YFPurchaseManager {
    /**
     * Created on the first getInstance call and returned on every later call.
     */
    private static YFPurchaseManager _instance;
    /**
     * Static, and empty until setSkus gets a non-empty array. initSDK hands this array to the
     * billing util, and setSkus stores a new array rather than changing this one, so SKUs set
     * after initSDK reach the util only through another initSDK call.
     */
    private static String[] inAppSKUS = new String[]{};
    /**
     * Filled once, by the first successful query that returns details. GetInventoryInappJson and
     * onInAppPurchaseEvent read it.
     */
    private static SkuDetails[] inAppSkuDetails = new SkuDetails[]{};
    /**
     * These three flags are read when initSDK builds the utilities, so changing them later does
     * not alter the built instances. autoVerifyAble is also read again in onPurchasePending.
     */
    boolean debugAble = false;
    boolean mAutoConsumeEnabled = true;
    boolean autoVerifyAble = true;
    GoogleBillingUtil googleBillingUtil = null;
    VerifyPurchaseUtil verifyPurchaseUtil = null;
    /**
     * Set to false by initSDK and to true only in onSetupSuccess. purchaseInApp does nothing while
     * it is false.
     */
    private boolean isInitialSuccess = false;

    public static YFPurchaseManager getInstance() {
        if (_instance == null) {
            _instance = new YFPurchaseManager();
        }
        return _instance;
    }

    /**
     * jsonData carries the inventory JSON on success. On failure it carries "-1" for an empty
     * result, the response code as text, or "0" for a query error. Any JSON exception is
     * swallowed, and Unity then gets no message.
     */
    public static void OnQueryInventoryInApp(Boolean isSuccess, String jsonData) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("isSuccess", isSuccess);
            jsonObject.put("jsonData", jsonData);
            UnityPlayerActivity.SendMessageToUnity("OnQueryInventoryInApp", jsonObject.toString());
        } catch (Exception ex) {

        }
    }

    /**
     * code is a GooglePayResultType value and yfCode is the billing response code or 0. On failure
     * sku and orderId are "-1", except that onPurchaseError puts its error message in orderId.
     */
    public static void OnGooglePayEvent(int code, int yfCode, String sku, String orderId) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("code", code);
            jsonObject.put("yfCode", yfCode);
            jsonObject.put("sku", sku);
            jsonObject.put("orderId", orderId);
            UnityPlayerActivity.SendMessageToUnity("OnGooglePayEvent", jsonObject.toString());
        } catch (Exception ex) {

        }
    }

    /**
     * The verifier is built first because the billing util builder takes it as its auto-verify
     * argument.
     */
    public void initSDK(Activity activity) {
        // Cleared so that a repeated init blocks purchases until setup reports success again.
        isInitialSuccess = false;
        // 验证类初始化
        verifyPurchaseUtil = VerifyPurchaseUtil.getInstance()
                .setMaxVerifyTime(15) // 验证次数
                .setOnVerifyPurchaseListener(new MyOnVerifyPurchaseListener())
                .build(activity);

        //GoogleBillingUtil
        googleBillingUtil = GoogleBillingUtil.getInstance()
                .setDebugAble(debugAble) //是否打印日志
                .setAutoConsumeAsync(mAutoConsumeEnabled) //是否自动消耗
                .setAutoVerifyPurchase(autoVerifyAble ? verifyPurchaseUtil : null) //是否自动验证
                .setInAppSKUS(inAppSKUS) //设置InApp商品的SKU
                .setOnStartSetupFinishedListener(new MyOnStartSetupFinishedListener())
                .setOnQueryFinishedListener(new MyOnQueryFinishedListener())
                .setOnQueryUnConsumeOrderListener(new MyOnQueryUnConsumeOrderListener())
                .setOnPurchaseFinishedListener(onPurchaseFinishedListener)
                .setOnConsumeFinishedListener(new MyOnConsumeFinishedListener())
                .build(activity);
    }

    public void setSkus(String[] skus) {
        // A null or empty array is ignored and the previous list is kept. Otherwise a copy is
        // stored, so later changes to the caller's array have no effect here.
        if (null != skus && skus.length > 0) {
            inAppSKUS = Arrays.copyOf(skus, skus.length);
        }
    }

    public void queryInventoryInApp() {
        // Results come back through MyOnQueryFinishedListener, not as a return value.
        googleBillingUtil.queryInventoryInApp();
    }


    /**
     * Builds {"data":[...]} with one object per cached SkuDetails: the sku, the price in micros,
     * the formatted price string and, under payType, the currency code. For example, a 0.99 USD
     * item gives price 990000 and payType "USD". Returns "" when nothing is cached or when
     * building the JSON throws.
     */
    public String GetInventoryInappJson() {
        String jsonData = "";
        try {
            if (null == inAppSkuDetails || inAppSkuDetails.length <= 0) {
                return jsonData;
            }
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < inAppSkuDetails.length; i++) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("sku", inAppSkuDetails[i].getSku());
                jsonObject.put("price", inAppSkuDetails[i].getPriceAmountMicros());
                jsonObject.put("priceStr", inAppSkuDetails[i].getPrice());
                jsonObject.put("payType", inAppSkuDetails[i].getPriceCurrencyCode());
                jsonArray.put(jsonObject);
            }

            JSONObject jsonRoot = new JSONObject();
            jsonRoot.put("data", jsonArray);
            jsonData = jsonRoot.toString();
        } catch (Exception ex) {

        }
        return jsonData;
    }

    public void purchaseInApp(String sku, Activity activity) {
        Log.e("GooglePay", "购买商品：" + sku);
        // Before setup succeeds the request is dropped without any message, so Unity sees no
        // OnGooglePayEvent for it.
        if (isInitialSuccess) {
            googleBillingUtil.purchaseInApp(activity, sku);
        }
    }

    /**
     * Reports a verified purchase with the currency and micros price of the matching cached
     * SkuDetails. If the cache is empty or holds no matching SKU, nothing is sent.
     */
    private void onInAppPurchaseEvent(String sku, String transactionId, int purchaseType) {
        try {
            if (null == inAppSkuDetails || inAppSkuDetails.length <= 0) {
                return;
            }
            for (int i = 0; i < inAppSkuDetails.length; i++) {
                if (sku.equals(inAppSkuDetails[i].getSku())) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("transaction_id", transactionId);
                    jsonObject.put("purchaseType", purchaseType);
                    jsonObject.put("affiliation", "Google Store");
                    jsonObject.put("currency", inAppSkuDetails[i].getPriceCurrencyCode());
                    jsonObject.put("value", inAppSkuDetails[i].getPriceAmountMicros());
                    UnityPlayerActivity.SendMessageToUnity("OnInAppPurchaseEvent", jsonObject.toString());
                    // Stops at the first match, so each call sends at most one event.
                    return;
                }
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Values sent as the code field of OnGooglePayEvent. Unity tells success apart from the
     * failure kinds by this number.
     */
    interface GooglePayResultType {
        public final static int Success = 0;
        public final static int InitialError = 1;
        public final static int ConnectionError = 2;
        public final static int PayError = 3;
        public final static int ConsumeError = 4;
    }

    /**
     * Setup callbacks. Only success opens purchases; fail and error just log and leave
     * isInitialSuccess false.
     */
    private class MyOnStartSetupFinishedListener implements GoogleBillingUtil.OnStartSetupFinishedListener {

        @Override
        public void onSetupSuccess() {
            Log.i("YFPurchaseManager", "[onSetupSuccess] sdk初始化成功");
            //初始化完成后查询商品详情
            isInitialSuccess = true;
            // The flag is set before querying, so purchases are allowed even while product details
            // are still loading.
            queryInventoryInApp();
        }

        @Override
        public void onSetupFail(int responseCode) {
            Log.i("YFPurchaseManager", "[onSetupFail] sdk 初始化失败 responseCode：" + responseCode);
        }

        @Override
        public void onSetupError() {
            Log.i("YFPurchaseManager", "[onSetupError] sdk初始化error");
        }
    }

    private class MyOnQueryFinishedListener implements GoogleBillingUtil.OnQueryFinishedListener {

        @Override
        public void onQuerySuccess(String skuType, List<SkuDetails> skuDetails) {
            Log.i("YFPurchaseManager", "[onQuerySuccess] 查询商品详情成功 skuType: " + skuType);
            // Once the cache holds details, later successful queries neither replace it nor notify
            // Unity. Only the first non-empty result is stored.
            if (null == inAppSkuDetails || inAppSkuDetails.length <= 0) {
                if (null != skuDetails && skuDetails.size() > 0) {
                    inAppSkuDetails = new SkuDetails[skuDetails.size()];
                    // toArray fills the presized array in list order.
                    skuDetails.toArray(inAppSkuDetails);
                    OnQueryInventoryInApp(true, GetInventoryInappJson());
                } else {
                    // A null or empty list while nothing is cached is reported as a failure with
                    // "-1".
                    OnQueryInventoryInApp(false, "-1");
                }
            }
        }

        @Override
        public void onQueryFail(int responseCode, String skuType, List<SkuDetails> skuDetails) {
            Log.i("YFPurchaseManager", "[onQueryFail] 查询商品详情失败 skuType: " + skuType + "; responseCode: " + responseCode);
            // The response code goes out as text; for example, 7 becomes "7".
            OnQueryInventoryInApp(false, responseCode + "");
        }

        @Override
        public void onQueryError() {
            Log.i("YFPurchaseManager", "[onQueryError] 查询商品详情error");
            OnQueryInventoryInApp(false, "0");
        }
    }

    /**
     * Both callbacks only log.
     */
    private class MyOnQueryUnConsumeOrderListener implements GoogleBillingUtil.OnQueryUnConsumeOrderListener {

        @Override
        public void onQueryUnConsumeSuccess(int responseCode, List<GooglePurchase> googlePurchases) {
            Log.i("YFPurchaseManager", "[onQueryUnConsumeSuccess] 从our server中查询未消耗的商品，成功 responseCode：" + responseCode);
        }

        @Override
        public void onQueryUnConsumeFail(int responseCode, String msg) {
            Log.i("YFPurchaseManager", "[onQueryUnConsumeFail] 从our server中查询未消耗的商品，失败 responseCode：" + responseCode + "; msg：" + msg);
        }
    }

    /**
     * Only purchase state 0 leads to onInAppPurchaseEvent. States -1, 2 and any other value are
     * only logged.
     */
    private class MyOnVerifyPurchaseListener implements VerifyPurchaseUtil.OnVerifyPurchaseListener {
        @Override
        public void onVerifyFinish(GooglePurchase googlePurchase) {
            final String sku = googlePurchase.getProductId();
            final int verifyStatus = googlePurchase.getPurchaseState();
            Log.i("YFPurchaseManager", "[onVerifyFinish] 订单验证完成 sku: " + sku);

            if (verifyStatus == -1) {
                Log.i("YFPurchaseManager", "[onVerifyFinish] 还未验证");
            } else if (verifyStatus == 0) {
                final int purchaseType = googlePurchase.getPurchaseType();

                Log.i("YFPurchaseManager", "[onVerifyFinish] 订单有效 purchaseType = " + purchaseType);

                String orderId = googlePurchase.getOrderId();
                // The order id becomes the event's transaction_id, and purchaseType is passed
                // through unchanged.
                onInAppPurchaseEvent(sku, orderId, purchaseType);
            } else if (verifyStatus == 2) {
                Log.i("YFPurchaseManager", "[onVerifyFinish] 超时时伪验证");
            } else {
                //非法订单
                Log.i("YFPurchaseManager", "[onVerifyFinish] 订单无效");
            }

        }

        @Override
        public void onVerifyError(int responseCode, GooglePurchase googlePurchase) {
            Log.i("YFPurchaseManager", "[onVerifyError] 订单验证出错 sku: " + googlePurchase.getProductId() + "; responseCode: " + responseCode);
        }
    }

    /**
     * Consume results are only logged; nothing is sent to Unity.
     */
    private class MyOnConsumeFinishedListener implements GoogleBillingUtil.OnConsumeFinishedListener {

        @Override
        public void onConsumeSuccess(String purchaseToken) {
            Log.i("YFPurchaseManager", "[onConsumeSuccess] inapp消耗成功 purchaseToken：" + purchaseToken);
        }

        @Override
        public void onConsumeFail(int responseCode, String purchaseToken) {
            Log.i("YFPurchaseManager", "[onConsumeFail] inapp消耗失败 responseCode：" + responseCode + "; purchaseToken：" + purchaseToken);
        }

        @Override
        public void onRepeatConsume(String purchaseToken) {
            Log.i("YFPurchaseManager", "[onPurchaseNotOwned] 该purchase已被消耗或未购买过; purchaseToken：" + purchaseToken);
        }
    }

    /**
     * Held in a field and passed to the billing util by initSDK.
     */
    GoogleBillingUtil.OnPurchaseFinishedListener onPurchaseFinishedListener = new GoogleBillingUtil.OnPurchaseFinishedListener() {

        @Override
        public void onPurchaseCompleted(int responseCode, Purchase purchase) {
            Log.i("YFPurchaseManager", "[onPurchaseSuccess] 购买成功 responseCode: " + responseCode);

            String orderId = purchase.getOrderId();
            // Only the first SKU of the purchase is reported.
            String sku = purchase.getSkus().get(0);
            // The billing util is given the order's purchase state before Unity is notified.
            GoogleBillingUtil.getInstance().updateStatus(orderId, purchase.getPurchaseState());
            OnGooglePayEvent(GooglePayResultType.Success, responseCode, sku, orderId);
        }

        @Override
        public void onPurchasePending(int responseCode, Purchase purchase) {
            Log.i("YFPurchaseManager", "[onPurchaseCanceled] Purchase on Pending，等待用户完成购买");
            // With autoVerifyAble false, the billing util was built with a null verifier, so a
            // pending purchase is sent to the verifier here.
            if (!autoVerifyAble) {
                //手动验证
                verifyPurchaseUtil.verifyPurchase(responseCode, purchase);
            }
        }

        @Override
        public void onPurchaseCanceled() {
            Log.i("YFPurchaseManager", "[onPurchaseCanceled] 取消购买");
            // A cancel carries no response code, so yfCode is 0 and sku and orderId are "-1".
            OnGooglePayEvent(GooglePayResultType.PayError, 0, "-1", "-1");
        }

        @Override
        public void onPurchaseFailed(int responseCode) {
            Log.i("YFPurchaseManager", "[onPurchaseFailed] 购买失败 responseCode: " + responseCode);
            OnGooglePayEvent(GooglePayResultType.PayError, responseCode, "-1", "-1");
        }

        @Override
        public void onPurchaseError(String errorMsg) {
            Log.i("YFPurchaseManager", "[onPurchaseError] 购买出现异常:" + errorMsg);
            // errorMsg is sent in the orderId slot, with sku set to "-1".
            OnGooglePayEvent(GooglePayResultType.PayError, 0, "-1", errorMsg);
        }
    };

}
