/*
 * Checks the activity's ad bridge to Unity under Robolectric. Each test launches the activity and
 * drives ads through its public methods or its AppLovin listener callbacks. It then runs the main
 * looper, where the SDK's answers are queued, and reads back what reached Unity through sent().
 * Two helpers read the looper's latest scheduled delay and collect the banner views under the
 * content view.
 */
package com.sylevan.candy.blast.fever.free;

import static android.os.Looper.getMainLooper;
import static com.sylevan.candy.blast.fever.free.UnityPlayerActivityTest.launched;
import static com.sylevan.candy.blast.fever.free.UnityPlayerActivityTest.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.unity3d.player.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * Revenue 1500 matches MaxAd's fixed 0.0015 per impression times one million.
     */
    private static final String SUCCESS = "{\"isSuccess\":true,\"adRevenue\":1500}";
    private static final String FAILURE = "{\"isSuccess\":false,\"adRevenue\":0}";

    @Test
    public void interstitialPlayReportsItsHidingAndItsRevenue() throws Exception {
        UnityPlayerActivity activity = launched();
        assertTrue(activity.InterstitialAdReady());
        activity.playInterstitialAd();
        // Showing the interstitial queues its display, revenue and hide on the main looper; idling
        // runs them.
        shadowOf(getMainLooper()).idle();
        assertEquals(List.of(SUCCESS), sent("OnAdHiddenEvent"));
        // The revenue event takes its format label INTER from MaxAdFormat and its unit name from
        // the Interstitial_key string.
        assertEquals(List.of("{\"ad_source\":\"AppLovin\",\"ad_format\":\"INTER\",\"ad_unit_name\":\""
                + activity.getString(R.string.Interstitial_key) + "\",\"value\":1500}"), sent("OnAdRevenuePaidEvent"));
    }

    @Test
    public void rewardedPlaySendsOnlyItsReward() throws Exception {
        UnityPlayerActivity activity = launched();
        assertTrue(activity.RewardedAdReady());
        activity.playRewardedAd();
        shadowOf(getMainLooper()).idle();
        // Only OnUserRewarded is checked, and it must hold exactly one SUCCESS after the show
        // runs.
        assertEquals(List.of(SUCCESS), sent("OnUserRewarded"));
    }

    @Test
    public void rewardedAdHiddenBeforeItsRewardSendsOneFailure() throws Exception {
        UnityPlayerActivity activity = launched();
        activity.playRewardedAd();
        // The user closes the ad early: the SDK's own reward and hide that follow come too late.
        activity.onAdHidden(new MaxAd(activity.getString(R.string.Rewarded_key), MaxAdFormat.REWARDED));
        // Idling then runs what the SDK had queued; the single FAILURE shows those later answers
        // add no second reward message.
        shadowOf(getMainLooper()).idle();
        assertEquals(List.of(FAILURE), sent("OnUserRewarded"));
    }

    @Test
    public void playOfAnAdThatIsNotReadyFailsAtOnce() throws Exception {
        UnityPlayerActivity activity = launched();
        // The interstitial's showAd clears its ready flag before posting the show, and the looper
        // is not idled, so this second play finds it not ready and must fail at once.
        activity.playInterstitialAd();
        activity.playInterstitialAd();
        activity.playRewardedAd();
        activity.playRewardedAd();
        assertEquals(List.of(FAILURE), sent("OnAdHiddenEvent"));
        assertEquals(List.of(FAILURE), sent("OnUserRewarded"));
        // Before the SDK's init has made the ads, a play fails the same way.
        UnityPlayerActivity early = Robolectric.buildActivity(UnityPlayerActivity.class).create().get();
        early.playInterstitialAd();
        early.playRewardedAd();
        // ShadowLog still holds the launched activity's failure, so each list now has two.
        assertEquals(List.of(FAILURE, FAILURE), sent("OnAdHiddenEvent"));
        assertEquals(List.of(FAILURE, FAILURE), sent("OnUserRewarded"));
    }

    @Test
    public void failedLoadsAreRetriedAfterDoublingDelaysUntilALoadSucceeds() throws Exception {
        UnityPlayerActivity activity = launched();
        String unit = activity.getString(R.string.Interstitial_key);
        // Each failure should schedule the retry twice as far off, from 2 s up to a 64 s ceiling
        // that the seventh failure keeps.
        for (long seconds : new long[] {2, 4, 8, 16, 32, 64, 64}) {
            activity.onAdLoadFailed(unit, new MaxError());
            assertEquals(seconds * 1000, lastScheduledDelayMillis());
        }
        // Idling 64 s runs the pending retry; loadAd then succeeds because the unit id is not
        // empty.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(64));
        assertTrue(activity.InterstitialAdReady());
        activity.onAdLoadFailed(unit, new MaxError());
        // A success resets the backoff, so the next failure waits 2 s again.
        assertEquals(2000, lastScheduledDelayMillis());
    }

    @Test
    public void bannerShowsOnceLoadedHidesAndReportsItsFirstLoadOnce() throws Exception {
        UnityPlayerActivity activity = launched();
        assertEquals(0, banners(activity).size());
        activity.ShowBannerAd();
        shadowOf(getMainLooper()).idle();
        assertTrue(activity.BannerAdReady());
        activity.HideBannerAd();
        // Hiding keeps the view but sets it GONE.
        assertEquals(View.GONE, banners(activity).get(0).getVisibility());
        activity.ShowBannerAd();
        // 30 s equals MaxAdView's refresh period, so a restarted auto-refresh would load again;
        // one view and one report show that re-showing neither adds a view nor reports the load
        // again.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(30));
        List<MaxAdView> banners = banners(activity);
        assertEquals(1, banners.size());
        assertEquals(View.VISIBLE, banners.get(0).getVisibility());
        assertEquals(activity.getResources().getDimensionPixelSize(R.dimen.banner_height),
                banners.get(0).getLayoutParams().height);
        assertEquals(List.of("1"), sent("OnBannerAdLoadFinish"));
    }

    @Test
    public void bannerWaitsForTheSdkAndHideBeforeALoadDoesNothing() throws Exception {
        // Only created, so the SDK's init answer still waits on the main looper.
        UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).create().get();
        activity.HideBannerAd();
        activity.ShowBannerAd();
        // Show adds no banner before the SDK answers; once idled, one banner appears, and the
        // earlier hide left nothing behind.
        assertEquals(0, banners(activity).size());
        shadowOf(getMainLooper()).idle();
        assertEquals(1, banners(activity).size());
    }

    @Test
    public void europeanCountriesStateIsTrueOnlyWhereConsentApplies() throws Exception {
        // A German region gives true; a US region and a locale with no region give false.
        assertTrue(europeanCountriesStateIn("de-rDE"));
        assertFalse(europeanCountriesStateIn("en-rUS"));
        assertFalse(europeanCountriesStateIn("en"));
    }

    @Test
    public void mediationDebuggerIsAskedToShow() throws Exception {
        launched().ShowMediationDebugger();
        // Reads only the first line logged under AppLovinSdk.
        assertEquals("Mediation debugger shown for provider max", ShadowLog.getLogsForTag("AppLovinSdk").get(0).msg);
    }

    private static boolean europeanCountriesStateIn(String locale) throws Exception {
        // Qualifiers are set before launch so the new activity sees that locale.
        RuntimeEnvironment.setQualifiers(locale);
        return launched().GetEuropeanCountriesState();
    }

    private static long lastScheduledDelayMillis() {
        // The clock does not move between posting and this read, so the last task's due time minus
        // now is its delay.
        return shadowOf(getMainLooper()).getLastScheduledTaskTime().toMillis() - SystemClock.uptimeMillis();
    }

    private static List<MaxAdView> banners(Activity activity) {
        // Searches only the direct children of the content view.
        ViewGroup content = activity.findViewById(android.R.id.content);
        List<MaxAdView> banners = new ArrayList<>();
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof MaxAdView) {
                banners.add((MaxAdView) content.getChildAt(i));
            }
        }
        return banners;
    }
}
