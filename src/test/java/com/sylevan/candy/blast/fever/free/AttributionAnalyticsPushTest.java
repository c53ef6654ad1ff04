/*
 * Checks how the activity passes events to Adjust and EAS, reads Adjust attribution and the EAS
 * device id, forwards notification intents to Firebase's MessageForwardingService, and hands
 * activity results to Facebook. Each test launches the activity and compares lines the SDK classes
 * log, or intents Robolectric recorded. Attribution is written into a private static on Adjust and
 * cleared after each test.
 */
package com.sylevan.candy.blast.fever.free;

import static com.sylevan.candy.blast.fever.free.UnityPlayerActivityTest.launched;
import static com.sylevan.candy.blast.fever.free.UnityPlayerActivityTest.setStatic;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.fineboost.sdk.dataacqu.SystemProps;
import com.google.firebase.messaging.MessageForwardingService;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AttributionAnalyticsPushTest {
    /**
     * Attribution is static and outlives a test, so it is cleared to keep the empty case true for
     * later tests.
     */
    @After
    public void noAttribution() throws Exception {
        attribution(null);
    }

    @Test
    public void adjustEventReachesAdjust() throws Exception {
        launched().SendAdjustEvent("abc123");
        // The first Adjust log line proves the token reached trackEvent unchanged.
        assertEquals("Event tracked: abc123", ShadowLog.getLogsForTag("Adjust").get(0).msg);
    }

    @Test
    public void adjustTrackInfoNeedsATrackerACampaignAndANetwork() throws Exception {
        UnityPlayerActivity activity = launched();
        // With no attribution the info is an empty string, not JSON.
        assertEquals("", activity.GetAdjustTrackInfo());
        // A named tracker takes its campaign from the campaign field.
        attribution(attribution("Summer", "Google Ads", "summer_sale", null));
        assertEquals("{\"campaign\":\"summer_sale\",\"network\":\"Google Ads\"}", activity.GetAdjustTrackInfo());
        // For the Unattributed tracker the Facebook install referrer becomes the campaign.
        attribution(attribution("Unattributed", "Facebook Installs", "summer_sale", "fb_campaign"));
        assertEquals("{\"campaign\":\"fb_campaign\",\"network\":\"Facebook Installs\"}", activity.GetAdjustTrackInfo());
        // An empty tracker or an empty network gives an empty string.
        attribution(attribution("", "Google Ads", "summer_sale", null));
        assertEquals("", activity.GetAdjustTrackInfo());
        attribution(attribution("Summer", "", "summer_sale", null));
        assertEquals("", activity.GetAdjustTrackInfo());
        // Unattributed with no referrer also gives an empty string rather than the campaign.
        attribution(attribution("Unattributed", "Facebook Installs", "summer_sale", null));
        assertEquals("", activity.GetAdjustTrackInfo());
    }

    @Test
    public void easCallsReachTheAgentAndTheFidIsTheDeviceId() throws Exception {
        UnityPlayerActivity activity = launched();
        activity.TrackEventsEAS("level_up", "{\"level\":3}");
        activity.TrackUserSetOnceEAS("{\"first_day\":1}");
        activity.TrackUserSetEAS("{\"coins\":5}");
        activity.TrackUserAddEAS("{\"plays\":1}");
        activity.SetLoginAccountEAS("player7", "{}");
        String did = SystemProps.getInstance().__did;
        // The EAS fid must equal the device id that SystemProps holds.
        assertEquals(did, activity.GetEASFid());
        List<String> records = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EAS")) {
            records.add(item.msg);
        }
        // Each record names its call, then app id, account, device id and params; account stays
        // empty except in the login record, which carries player7.
        String record = "%s app_id=1001 account=%s did=" + did + " params=%s";
        assertEquals(List.of(String.format(record, "event level_up", "", "{\"level\":3}"),
                String.format(record, "user_setOnce", "", "{\"first_day\":1}"),
                String.format(record, "user_set", "", "{\"coins\":5}"),
                String.format(record, "user_add", "", "{\"plays\":1}"),
                String.format(record, "login", "player7", "{}")), records);
    }

    @Test
    public void notificationIsForwardedOnlyWithAGoogleMessageId() throws Exception {
        UnityPlayerActivity activity = launched();
        // getNextStartedService returns the next started service or null, so this null shows
        // neither intent above started one.
        activity.onNewIntent(new Intent());
        activity.onNewIntent(new Intent().putExtra("message_id", "7"));
        assertNull(shadowOf(activity).getNextStartedService());
        // With google.message_id present, the intent goes to MessageForwardingService with every
        // extra kept.
        activity.onNewIntent(new Intent().putExtra("google.message_id", "0:42").putExtra("gift", "coins"));
        Intent forwarded = shadowOf(activity).getNextStartedService();
        assertEquals(MessageForwardingService.class.getName(), forwarded.getComponent().getClassName());
        assertEquals("0:42", forwarded.getStringExtra("google.message_id"));
        assertEquals("coins", forwarded.getStringExtra("gift"));
    }

    @Test
    public void activityResultReachesFacebookThroughFacebookManager() throws Exception {
        launched().onActivityResult(64206, Activity.RESULT_OK, new Intent());
        // Activity.RESULT_OK is -1, hence "result -1" in the logged line.
        assertEquals("Activity result: request 64206, result -1", ShadowLog.getLogsForTag("CallbackManager").get(0).msg);
    }

    /** Plays Adjust's server, which sends the attribution. */
    private static void attribution(AdjustAttribution attribution) throws Exception {
        // Writes Adjust's private static by reflection; null means no attribution.
        setStatic(Adjust.class, "attribution", attribution);
    }

    /**
     * Fills the four fields that GetAdjustTrackInfo is tested on; fbInstallReferrer may be null.
     */
    private static AdjustAttribution attribution(String trackerName, String network, String campaign, String fbInstallReferrer) {
        AdjustAttribution attribution = new AdjustAttribution();
        attribution.trackerName = trackerName;
        attribution.network = network;
        attribution.campaign = campaign;
        attribution.fbInstallReferrer = fbInstallReferrer;
        return attribution;
    }
}
