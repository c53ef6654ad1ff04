/*
 * Checks the activity's Google Play purchase bridge: InitialGooglePayManager queries the listed
 * SKUs, GooglePay buys one, and results reach Unity as JSON, read back through sent().
 * YFPurchaseManager and GoogleBillingUtil keep static state across tests, so it is reset before
 * and after each one. GoogleBillingUtil's paid switch decides whether a purchase succeeds.
 */
package com.sylevan.candy.blast.fever.free;

import static android.os.Looper.getMainLooper;
import static com.sylevan.candy.blast.fever.free.UnityPlayerActivityTest.launched;
import static com.sylevan.candy.blast.fever.free.UnityPlayerActivityTest.sent;
import static com.sylevan.candy.blast.fever.free.UnityPlayerActivityTest.setStatic;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.android.billingclient.api.SkuDetails;
import com.unity3d.android.YFPurchaseManager;
import com.yifants.sdk.purchase.GoogleBillingUtil;

import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
    /**
     * Prices are in micros, so 990000 is the $0.99 of priceStr.
     */
    private static final String COINS_100 = "{\"data\":[{\"sku\":\"coins_100\",\"price\":990000,\"priceStr\":\"$0.99\",\"payType\":\"USD\"}]}";

    @Before
    public void newPurchaseManager() throws Exception {
        // Clears the singleton and its SKU details so each test sets the manager up again.
        setStatic(YFPurchaseManager.class, "_instance", null);
        setStatic(YFPurchaseManager.class, "inAppSkuDetails", new SkuDetails[] {});
    }

    @After
    public void storeUnpaid() throws Exception {
        // Purchases fail unless a test turns paid on.
        setStatic(GoogleBillingUtil.class, "paid", false);
    }

    @Test
    public void inventoryOfTheCatalogsSkusReachesUnityAsJson() throws Exception {
        UnityPlayerActivity activity = launched();
        // SKUs go as one comma-separated string; only coins_100 comes back, so gold_bar is unknown
        // to the store.
        activity.InitialGooglePayManager("coins_100,gold_bar");
        shadowOf(getMainLooper()).idle();
        // The inventory JSON reaches Unity as a string inside jsonData and is kept for
        // GetGoogleInventoryData.
        assertEquals(List.of(new JSONObject().put("isSuccess", true).put("jsonData", COINS_100).toString()),
                sent("OnQueryInventoryInApp"));
        assertEquals(COINS_100, activity.GetGoogleInventoryData());
    }

    @Test
    public void inventoryOfUnknownSkusOnlyFails() throws Exception {
        UnityPlayerActivity activity = launched();
        activity.InitialGooglePayManager("gold_bar");
        shadowOf(getMainLooper()).idle();
        // With no known SKU the query fails and jsonData is "-1".
        assertEquals(List.of("{\"isSuccess\":false,\"jsonData\":\"-1\"}"), sent("OnQueryInventoryInApp"));
    }

    @Test
    public void unpaidPurchaseIsAPayError() throws Exception {
        UnityPlayerActivity activity = launched();
        activity.InitialGooglePayManager("coins_100");
        shadowOf(getMainLooper()).idle();
        activity.GooglePay("coins_100");
        shadowOf(getMainLooper()).idle();
        // An unpaid purchase reports code 3 with sku and orderId "-1", and no purchase event
        // follows.
        assertEquals(List.of("{\"code\":3,\"yfCode\":0,\"sku\":\"-1\",\"orderId\":\"-1\"}"), sent("OnGooglePayEvent"));
        assertEquals(List.of(), sent("OnInAppPurchaseEvent"));
    }

    @Test
    public void purchaseBeforeSetupSendsNothing() throws Exception {
        UnityPlayerActivity activity = launched();
        // No InitialGooglePayManager call comes first, so the purchase sends no pay event.
        activity.GooglePay("coins_100");
        shadowOf(getMainLooper()).idle();
        assertEquals(List.of(), sent("OnGooglePayEvent"));
    }

    @Test
    public void paidPurchaseSucceedsAndIsReportedOnceVerified() throws Exception {
        setStatic(GoogleBillingUtil.class, "paid", true);
        UnityPlayerActivity activity = launched();
        activity.InitialGooglePayManager("coins_100");
        shadowOf(getMainLooper()).idle();
        activity.GooglePay("coins_100");
        shadowOf(getMainLooper()).idle();
        JSONObject payEvent = new JSONObject(sent("OnGooglePayEvent").get(0));
        assertEquals(0, payEvent.getInt("code"));
        assertEquals("coins_100", payEvent.getString("sku"));
        // Play order ids begin with "GPA.".
        assertTrue(payEvent.getString("orderId").startsWith("GPA."));
        JSONObject purchaseEvent = new JSONObject(sent("OnInAppPurchaseEvent").get(0));
        // The purchase event reuses the order id and carries the SKU's currency and micros price.
        assertEquals(payEvent.getString("orderId"), purchaseEvent.getString("transaction_id"));
        assertEquals("USD", purchaseEvent.getString("currency"));
        assertEquals(990000, purchaseEvent.getLong("value"));
    }
}
