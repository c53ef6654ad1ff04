/*
 * Holds the helpers the other tests share and checks launch setup, message delivery to Unity and
 * the rate-app link. launched() gives an activity whose main looper has run after GameManager was
 * named. sent() picks messages out of the Unity log, and setStatic writes private statics for test
 * setup. The tests cover display-cutout mode, ad readiness, banner height, the callback-name rule
 * and the market-or-web fallback.
 */
package com.sylevan.candy.blast.fever.free;

import static android.os.Looper.getMainLooper;
import static android.view.WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest {
    /** The activity as Android starts it, once the ad SDK has answered and Unity has named GameManager. */
    static UnityPlayerActivity launched() throws Exception {
        // The name is set before idling, so messages the queued answers send go out under
        // GameManager.
        UnityPlayerActivity activity = UnityHost.launch();
        activity.SetUnityCallbackName("GameManager");
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    /** The messages that reached Unity under that method name. */
    static List<String> sent(String method) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            // Each Unity log line reads object, method, message; the limit of 3 keeps spaces
            // inside the message.
            String[] parts = item.msg.split(" ", 3);
            if (parts[1].equals(method)) {
                messages.add(parts[2]);
            }
        }
        return messages;
    }

    /** Sets a private static field that has no setter, such as the stand-in store's paid switch. */
    static void setStatic(Class<?> type, String name, Object value) throws Exception {
        // getDeclaredField finds only fields declared on this class, not inherited ones; set takes
        // a null target because the field is static.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void launchReadsItsResourcesIntoTheAdSdkAndKeepsOutOfTheCutout() throws Exception {
        UnityPlayerActivity activity = launched();
        // The window must never lay out into the display cutout.
        assertEquals(LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER, activity.getWindow().getAttributes().layoutInDisplayCutoutMode);
        assertTrue(activity.InterstitialAdReady());
        assertTrue(activity.RewardedAdReady());
        // 50dp is 100 px at xhdpi, on a screen 1280 px high
        assertEquals(100, activity.GetBannerViewHeightPx());
        // A non-empty fid shows EAS has a device id after launch.
        assertFalse(activity.GetEASFid().isEmpty());
    }

    @Test
    public void messagesReachUnityOnlyOnceACallbackNameIsSet() throws Exception {
        // Uses launch() so no name is set yet; null and empty names both drop the message, leaving
        // one Unity line.
        UnityPlayerActivity activity = UnityHost.launch();
        activity.SetUnityCallbackName(null);
        UnityPlayerActivity.SendMessageToUnity("OnTest", "dropped");
        activity.SetUnityCallbackName("");
        UnityPlayerActivity.SendMessageToUnity("OnTest", "dropped");
        activity.SetUnityCallbackName("GameManager");
        UnityPlayerActivity.SendMessageToUnity("OnTest", "delivered");
        assertEquals(1, ShadowLog.getLogsForTag("Unity").size());
        assertEquals("GameManager OnTest delivered", ShadowLog.getLogsForTag("Unity").get(0).msg);
    }

    @Test
    public void rateAppOpensTheMarketAppElseThePlayStorePage() throws Exception {
        UnityPlayerActivity activity = launched();
        // checkActivities makes startActivity throw ActivityNotFoundException when nothing
        // resolves the intent, so at first only the web page can open.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ShadowPackageManager packageManager = shadowOf(activity.getPackageManager());
        Uri market = Uri.parse("market://details?id=com.sylevan.candy.blast.fever.free");
        Uri web = Uri.parse("http://play.google.com/store/apps/details?id=com.sylevan.candy.blast.fever.free");
        packageManager.addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), resolveInfo("browser"));
        activity.showRateApp();
        assertEquals(web, shadowOf(activity).getNextStartedActivity().getData());

        // Once a store app resolves the market link, the market link wins.
        packageManager.addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, market), resolveInfo("store"));
        activity.showRateApp();
        assertEquals(market, shadowOf(activity).getNextStartedActivity().getData());
    }

    private static ResolveInfo resolveInfo(String packageName) {
        // Gives the package manager a minimal match: a package and an activity name.
        ResolveInfo resolveInfo = new ResolveInfo();
        resolveInfo.activityInfo = new ActivityInfo();
        resolveInfo.activityInfo.packageName = packageName;
        resolveInfo.activityInfo.name = packageName + ".Main";
        return resolveInfo;
    }
}
