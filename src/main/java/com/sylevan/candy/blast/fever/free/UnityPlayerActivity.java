/*
 * Bridges a Unity game to Android services. Unity calls the public methods, and results come back
 * as messages through SendMessageToUnity to the object named by SetUnityCallbackName. The activity
 * is the single listener for interstitial, rewarded and banner ads, and tells the formats apart by
 * ad unit ID. Ads are created only after the ad SDK finishes initializing. curPlayAdType records
 * which full-screen ad is showing, so that exactly one result message reaches Unity per play
 * request. Purchases, attribution, analytics, store rating and forwarding of push-message intents
 * are thin wrappers over the respective libraries.
 */
package com.sylevan.candy.blast.fever.free;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustEvent;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.facebook.ads.AdSettings;
import com.fineboost.sdk.dataacqu.SystemProps;
import com.fineboost.sdk.dataacqu.YFDataAgent;
import com.google.firebase.messaging.MessageForwardingService;
import com.unity3d.android.FacebookManager;
import com.unity3d.android.YFPurchaseManager;
import com.unity3d.player.IUnityPlayerLifecycleEvents;
import com.unity3d.player.UnityPlayer;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class UnityPlayerActivity extends com.unity3d.player.UnityPlayerActivity implements IUnityPlayerLifecycleEvents,
        MaxAdListener,MaxRewardedAdListener, MaxAdRevenueListener, MaxAdViewAdListener{

    private static final String EXTRA_FROM = "google.message_id";
    protected Context mContext = null;
    /**
     * Set from the ad SDK's consent dialog state once initialization completes: true only for
     * APPLIES, and false for DOES_NOT_APPLY or an unknown state.
     */
    protected boolean isEuropeanCountries = false;
    /**
     * The three unit IDs are read from string resources in InitialAppLovinSdk. Every listener
     * callback compares against them to decide which format an event belongs to.
     */
    private String InterstitialAd_UnitID = "";
    private String RewardedAd_UnitID = "";
    private String BannerAd_UnitID = "";
    protected static String UnityCallbackName;
    private static final String EXTRA_MESSAGE_ID_KEY = "google.message_id";
    private static final String EXTRA_MESSAGE_ID_KEY_SERVER = "message_id";

    /**
     * Count consecutive load failures per format to size the retry delay. onAdLoaded resets them
     * to zero.
     */
    private int interstitial_retryAttempt;
    private int rewarded_retryAttempt;
    private int bannerAdHeightPX;

    private MaxInterstitialAd interstitialAd;
    private MaxRewardedAd rewardedAd;
    private MaxAdView bannerMaxAdView;


    private boolean adSdkInitialFinish = false;
    /**
     * Set on the UI thread just before showAd. It is cleared to None by whichever callback reports
     * the result first, so any later hide or fail callback for the same ad sends nothing.
     */
    private PlayAdType curPlayAdType = PlayAdType.None;
    /**
     * Guards InitialBannerAd so the banner view is created at most once.
     */
    private boolean isInitialBannerAd = false;
    /**
     * Becomes true on the first successful banner load and never resets. ShowBannerAd and
     * HideBannerAd do nothing until it is true.
     */
    private boolean isBannerLoadSuccess = false;

    protected YFDataAgent yfDataAgent;
    /**
     * Set by ShowBannerAd. Until Unity asks for a banner, SDK initialization does not create one.
     */
    private boolean isCanLoadBanner = false;


    @Override
    protected void onCreate(Bundle savedInstanceState){
        // Any player already held in the inherited field is quit and cleared before super.onCreate
        // builds the activity.
        if (mUnityPlayer != null) {
            mUnityPlayer.quit();
            mUnityPlayer = null;
        }
        super.onCreate(savedInstanceState);
        mContext = this;
        Initial();
    }


    protected void Initial() {
        // On API 28 and above, the window is never laid out into the display cutout area.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {              //刘海屏显示模式
            Window window = getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
            window.setAttributes(attributes);
        }

        // Ad SDK setup starts first. Its completion callback creates the ads later and
        // asynchronously.
        InitialAppLovinSdk();
        InitialReviewManager();

        InitialEAS();

        FacebookManager.getInstance();
    }

    public void SetUnityCallbackName(String name)
    {
        UnityCallbackName = name;
    }
    /**
     * Messages are dropped silently until Unity has registered a non-empty callback object name.
     * Calls are made as UnitySendMessage(object, method, message).
     */
    public static void SendMessageToUnity(String methodName,String message)
    {
        if(UnityCallbackName != null && !UnityCallbackName.isEmpty())
        {
            UnityPlayer.UnitySendMessage(UnityCallbackName, methodName, message);
        }
    }

    private void InitialAppLovinSdk(){
        adSdkInitialFinish = false;
        InterstitialAd_UnitID = mContext.getString(com.unity3d.player.R.string.Interstitial_key);
        RewardedAd_UnitID = mContext.getString(com.unity3d.player.R.string.Rewarded_key);
        BannerAd_UnitID = mContext.getString(com.unity3d.player.R.string.BannerAd_Key);

        // Banner height in pixels from the banner_height dimension. GetBannerViewHeightPx uses it
        // to convert the height into Unity's reference units.
        bannerAdHeightPX = mContext.getResources().getDimensionPixelSize(com.unity3d.player.R.dimen.banner_height);
        Log.e("bannerAdHeightPX", ""+bannerAdHeightPX);

        AppLovinSdk.getInstance( mContext ).setMediationProvider("max");
        AdSettings.setDataProcessingOptions(new String[] {});


        // All three ad formats are created only inside this callback. Until it runs, the ready
        // checks return false and play requests report failure at once.
        AppLovinSdk.initializeSdk(mContext,new AppLovinSdk.SdkInitializationListener(){
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                adSdkInitialFinish = true;
                if ( configuration.getConsentDialogState() == AppLovinSdkConfiguration.ConsentDialogState.APPLIES ) {
                    isEuropeanCountries = true;
                } else if ( configuration.getConsentDialogState() == AppLovinSdkConfiguration.ConsentDialogState.DOES_NOT_APPLY ) {
                    isEuropeanCountries = false;
                } else {
                    // Consent dialog state is unknown
                    isEuropeanCountries = false;
                }

                createInterstitialAd();
                createRewardedAd();
                InitialBannerAd();
            }
        });
    }


    /**
     * Reports an interstitial result to Unity as OnAdHiddenEvent with JSON such as
     * {"isSuccess":true,"adRevenue":2500}. JSON errors are swallowed, so nothing is sent in that
     * case.
     */
    protected void OnAdFinishEvent(boolean isSuccess, long adRevenue){
        try {
            JSONObject json = new JSONObject();
            json.put("isSuccess",isSuccess);
            json.put("adRevenue",adRevenue);
            SendMessageToUnity("OnAdHiddenEvent",json.toString());
        } catch (Exception exception) {

        }
    }



    @Override
    public void onAdLoaded(MaxAd ad){
        // One listener serves all formats, so the unit ID routes the event. Interstitial and
        // rewarded loads reset their retry counter, and a banner load goes to onBannerAdLoaded.
        String adUnitId = ad.getAdUnitId();
        // Interstitial Ad is ready to be shown. ad.isReady() will now return 'true'
        if (adUnitId.equals(InterstitialAd_UnitID))
        {
            interstitial_retryAttempt = 0;
        }
        // Rewarded Ad is ready to be shown. rewardedAd.isReady() will now return 'true'
        else if (adUnitId.equals(RewardedAd_UnitID))
        {
            rewarded_retryAttempt = 0;
        }
        else if(adUnitId.equals(BannerAd_UnitID))
        {
            onBannerAdLoaded();
        }

    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        // Retry interstitial and rewarded ads with exponentially higher delays up to a maximum delay (in this case 64 seconds)

        boolean isRetry = false;
        int retryAttempt = 0;
        // Only interstitial and rewarded failures are retried here. A banner failure is passed to
        // onBannerAdLoadFailed and nothing is rescheduled.
        if (adUnitId.equals(InterstitialAd_UnitID))
        {
            interstitial_retryAttempt++;
            retryAttempt = interstitial_retryAttempt;
            isRetry = true;
        }
        else if (adUnitId.equals(RewardedAd_UnitID))
        {
            rewarded_retryAttempt++;
            retryAttempt = rewarded_retryAttempt;
            isRetry = true;
        }
        else if(adUnitId.equals(BannerAd_UnitID))
        {
            onBannerAdLoadFailed();
        }
        if(isRetry)
        {
            // Delay is 2^min(6, attempt) seconds. Attempt 1 waits 2 s, attempt 3 waits 8 s, and
            // attempt 6 or later is capped at 64 s.
            long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retryAttempt)));
            // The Handler binds to the calling thread's looper. The runnable reloads whichever
            // format failed, matching by the captured unit ID.
            new Handler().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    if (adUnitId.equals(InterstitialAd_UnitID))
                    {
                        interstitialAd.loadAd();
                    }
                    else if (adUnitId.equals(RewardedAd_UnitID))
                    {
                        rewardedAd.loadAd();
                    }
                }
            }, delayMillis );
        }
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
    // Ad failed to display; load the next ad
        if(curPlayAdType == PlayAdType.InterstitialAd)
        {
            OnAdFinishEvent(false,0);
            curPlayAdType = PlayAdType.None;
        }
        else if(curPlayAdType == PlayAdType.RewardedAd)
        {
            OnUserRewarded(false,0);
            curPlayAdType = PlayAdType.None;
        }
        String adUnitId = ad.getAdUnitId();
        if (adUnitId.equals(InterstitialAd_UnitID))
        {
            interstitialAd.loadAd();
        }
        else if (adUnitId.equals(RewardedAd_UnitID))
        {
            rewardedAd.loadAd();
        }
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        // An interstitial closing counts as success, with revenue in micros. A rewarded ad that
        // closes while still marked as playing reports no reward. When onUserRewarded has already
        // run, the state is None and nothing is sent here.
        if(curPlayAdType == PlayAdType.InterstitialAd)
        {
            // Revenue is converted from currency units to micros. For example, 0.0025 × 1,000,000
            // = 2500.
            long revenue = (long) (ad.getRevenue() * 1000000); // Revenue in micros
            OnAdFinishEvent(true,revenue);
            curPlayAdType = PlayAdType.None;
        }
        else if(curPlayAdType == PlayAdType.RewardedAd)
        {
            OnUserRewarded(false,0);
            curPlayAdType = PlayAdType.None;
        }
        // After any full-screen ad closes, a fresh one of the same format is loaded so the next
        // play request can succeed.
        String adUnitId = ad.getAdUnitId();
        if(adUnitId.equals(InterstitialAd_UnitID))
        {
            interstitialAd.loadAd();
            Log.e("Interstitial Ad","插屏广告隐藏");

        }
        else if(adUnitId.equals(RewardedAd_UnitID))
        {
            rewardedAd.loadAd();
            Log.e("Rewarded Ad","奖励广告隐藏");
        }


    }

    @Override
    public void onAdRevenuePaid(MaxAd ad) {
        // Reports every paid impression from any format to Unity as OnAdRevenuePaidEvent,
        // including network name, format label, unit ID and revenue in micros.
        try {
            long revenue = (long) (ad.getRevenue() * 1000000); // Revenue in micros
            JSONObject json = new JSONObject();
            json.put("ad_source",ad.getNetworkName());
            json.put("ad_format",ad.getFormat().getLabel());
            json.put("ad_unit_name",ad.getAdUnitId());
            json.put("value",revenue);
            SendMessageToUnity("OnAdRevenuePaidEvent",json.toString());
        } catch (Exception exception) {

        }
    }


    void createInterstitialAd()
    {
            // This activity is registered as both the event listener and the revenue listener, and
            // the first load starts immediately.
            interstitialAd = new MaxInterstitialAd( InterstitialAd_UnitID,  this );
            interstitialAd.setListener( this );
            interstitialAd.setRevenueListener(this);
            // Load the first ad
            interstitialAd.loadAd();

    }

    public boolean InterstitialAdReady() {
        if(interstitialAd != null && interstitialAd.isReady())
        {
            return true;
        }
        return false;
    }


    /**
     * When no ad is ready, failure is reported synchronously on the calling thread. Otherwise the
     * ad is shown on the UI thread, and the result arrives later through onAdHidden or
     * onAdDisplayFailed.
     */
    public void playInterstitialAd()
    {
            if (interstitialAd != null && interstitialAd.isReady() ) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        curPlayAdType = PlayAdType.InterstitialAd;
                        interstitialAd.showAd();
                    }
                });

                return;
            }
        OnAdFinishEvent(false,0);
    }


    void createRewardedAd()
    {
        // The rewarded ad is obtained through getInstance for this unit ID rather than
        // constructed, then wired to the same listeners as the interstitial.
        rewardedAd = MaxRewardedAd.getInstance( RewardedAd_UnitID, this );
        rewardedAd.setListener( this );
        rewardedAd.setRevenueListener(this);
        // Load the first ad
        rewardedAd.loadAd();
    }

    public boolean RewardedAdReady() {
        if(rewardedAd != null && rewardedAd.isReady())
        {
            return true;
        }
        return false;
    }


    /**
     * Mirrors playInterstitialAd. An unready ad yields OnUserRewarded(false, 0) immediately, and a
     * shown ad reports through onUserRewarded, onAdHidden or onAdDisplayFailed.
     */
    public void playRewardedAd()
    {
        if ( rewardedAd != null && rewardedAd.isReady() )
        {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    curPlayAdType = PlayAdType.RewardedAd;
                    rewardedAd.showAd();
                }
            });

            return;
        }
        OnUserRewarded(false,0);
    }


    /**
     * Sends the rewarded result to Unity as OnUserRewarded with the same JSON shape as
     * OnAdFinishEvent.
     */
    protected void OnUserRewarded(boolean isSuccess, long adRevenue){
        try {

            JSONObject json = new JSONObject();
            json.put("isSuccess",isSuccess);
            json.put("adRevenue",adRevenue);
            SendMessageToUnity("OnUserRewarded",json.toString());
        } catch (Exception exception) {

        }
    }
    @Override
    public void onUserRewarded(MaxAd ad, MaxReward reward)
    {
        Log.e("Receive Ad","奖励广告给予奖励");
        // A reward is reported only while a rewarded play is pending. Clearing the state here
        // stops the following onAdHidden from also sending a failure.
        if(curPlayAdType == PlayAdType.RewardedAd)
        {
            long revenue = (long) (ad.getRevenue() * 1000000); // Revenue in micros
            OnUserRewarded(true,revenue);
            curPlayAdType = PlayAdType.None;
        }
    }

    @Override
    public void onAdClicked(MaxAd ad) {
    }

    @Override
    public void onAdCollapsed(MaxAd ad) {
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
    }

    @Override
    public void onAdExpanded(MaxAd ad) {
    }

    @Override
    public void onRewardedVideoCompleted(MaxAd ad) {
    }

    @Override
    public void onRewardedVideoStarted(MaxAd ad) {
    }

    /**
     * Marks which full-screen format a play request is waiting on. None means no result is owed to
     * Unity.
     */
    private enum PlayAdType{
        None,
        InterstitialAd,
        RewardedAd,
    }



    private void onBannerAdLoaded(){
        // Unity is told "1" only on the first successful load. Automatic refreshes that load again
        // are not reported.
        if(!isBannerLoadSuccess)
        {
            isBannerLoadSuccess = true;
            SendMessageToUnity("OnBannerAdLoadFinish","1");
        }
    }

    private void onBannerAdLoadFailed(){
    }

    /**
     * The banner is created only when three conditions hold: the SDK has finished initializing, no
     * banner exists yet, and Unity has asked for one. The method is called both from SDK
     * initialization and from ShowBannerAd, so whichever comes second does the creation.
     */
    private void InitialBannerAd(){
        if(!adSdkInitialFinish)
        {
            return;
        }
        if(isInitialBannerAd)
        {
            return;
        }

        if(!isCanLoadBanner)
        {
            return;
        }


        isInitialBannerAd = true;
        createBannerAd();
    }


    void createBannerAd()
    {
        // This check runs on the calling thread. The field itself is assigned later inside the
        // UI-thread runnable.
        if(bannerMaxAdView != null)
        {
            return;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                bannerMaxAdView = new MaxAdView( BannerAd_UnitID, mContext );
                bannerMaxAdView.setListener( UnityPlayerActivity.this );
                bannerMaxAdView.setRevenueListener( UnityPlayerActivity.this );

                int height = mContext.getResources().getDimensionPixelSize(com.unity3d.player.R.dimen.banner_height);
                // Full width, banner_height tall, anchored to the bottom of the content root,
                // which the parameters assume to be a FrameLayout.
                bannerMaxAdView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height, Gravity.BOTTOM));

                ViewGroup rootView = findViewById(android.R.id.content);

                rootView.addView(bannerMaxAdView);

                // Load the first ad
                bannerMaxAdView.loadAd();
            }
        });
    }

    /**
     * The request is recorded first so that a later SDK initialization still creates the banner.
     * Visibility and auto-refresh change only after the first load has succeeded.
     */
    public void ShowBannerAd() {

        isCanLoadBanner = true;
        if(!adSdkInitialFinish)
        {
            return;
        }
        InitialBannerAd();
        if(!isBannerLoadSuccess)
        {
            return;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                bannerMaxAdView.setVisibility(View.VISIBLE);
                bannerMaxAdView.startAutoRefresh();
            }
        });
    }

    /**
     * Stops refreshing and removes the banner from layout. This does nothing before the first
     * successful load.
     */
    public void HideBannerAd() {
        if(!isBannerLoadSuccess)
        {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                bannerMaxAdView.stopAutoRefresh();
                bannerMaxAdView.setVisibility(View.GONE);
            }
        });

    }


    public boolean BannerAdReady() {
        return isBannerLoadSuccess;
    }


    /**
     * Scales the banner height to a screen 1280 units tall. For example, 150 px on a 1920 px
     * display gives 150/1920×1280 = 100.
     */
    public int GetBannerViewHeightPx(){
        int screenHeightPx = screenHeight(mContext);

        return (int)(bannerAdHeightPX*1.0/screenHeightPx*1280);
    }
    /**
     * Returns the default display's height in pixels.
     */
    public static int screenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getHeight();
    }




    /**
     * Opens the ad SDK's mediation debugger screen.
     */
    public void ShowMediationDebugger(){
        AppLovinSdk.getInstance(this).showMediationDebugger();
    }


    public boolean GetEuropeanCountriesState() {
        return isEuropeanCountries;
    }


    public void showRateApp()
    {
        // The store app's market URI is tried first, with flags that open it in its own task
        // outside this back stack. If no activity handles that URI, the Google Play web URL is
        // opened instead.
        Uri uri = Uri.parse("market://details?id=" +getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try{
            startActivity(intent);
        }catch(ActivityNotFoundException e){
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" +getPackageName())));
        }
    }

    private void InitialReviewManager(){
    }

    public void InitialSDK() {
    }
    /**
     * Splits a comma-separated list, so "a,b" becomes ["a","b"]. The SKUs are registered before
     * the purchase manager is initialized, all on the UI thread.
     */
    public void InitialGooglePayManager(final String  skuStr)
    {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            String [] skus = skuStr.split(",");
            YFPurchaseManager.getInstance().setSkus(skus);

            YFPurchaseManager.getInstance().initSDK(UnityPlayerActivity.this);
            }
        });
    }

    /**
     * Starts an in-app purchase for one SKU on the UI thread. The outcome is handled by the
     * purchase manager.
     */
    public void GooglePay(final String sku) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                YFPurchaseManager.getInstance().purchaseInApp(sku,UnityPlayerActivity.this);
            }
        });
    }

    /**
     * Returns the purchase manager's in-app inventory string unchanged.
     */
    public String GetGoogleInventoryData() {
        return YFPurchaseManager.getInstance().GetInventoryInappJson();
    }



    /**
     * Sends an attribution event identified only by its token.
     */
    public void SendAdjustEvent(String eventToken) {
        Adjust.trackEvent(new AdjustEvent(eventToken));
    }

    /**
     * Returns JSON {"campaign":..,"network":..} only when the tracker name, campaign and network
     * are all non-empty. For the "Unattributed" tracker, the install referrer field replaces the
     * campaign. Any other case, or any exception, returns "".
     */
    public String GetAdjustTrackInfo()
    {
        try {
            AdjustAttribution attribution = Adjust.getAttribution();
            if(attribution != null)
            {
                        String trackName = attribution.trackerName;
                        if(!trackName.isEmpty())
                        {
                            String network = attribution.network;
                            String campaign = attribution.campaign;
                            if(trackName.equals("Unattributed"))
                            {
                                campaign = attribution.fbInstallReferrer;
                            }
                            if(!campaign.isEmpty() && !network.isEmpty())
                            {
                                JSONObject json = new JSONObject();
                                json.put("campaign",campaign);
                                json.put("network",network);
                                return json.toString();
                            }
                        }
            }
        } catch (Exception exception) {

        }
        return "";
    }

    /**
     * Creates the analytics agent from the EAS_APP_ID string resource. Every Track and SetLogin
     * method below does nothing if this agent is null.
     */
    protected void InitialEAS()
    {
        //EAS初始化
        yfDataAgent = YFDataAgent.sharedInstance(mContext.getString(com.unity3d.player.R.string.EAS_APP_ID));
    }

    public void  TrackEventsEAS(String eventId,String AttParams)
    {
        if (yfDataAgent == null) return;
        yfDataAgent.event(eventId, AttParams);
    }
    public void  TrackUserSetOnceEAS(String AttParams)
    {
        if (yfDataAgent == null) return;
        yfDataAgent.userSetOnce(AttParams);
    }
    public void  TrackUserSetEAS(String AttParams)
    {
        if (yfDataAgent == null) return;
        yfDataAgent.userSet(AttParams);
    }
    public void  TrackUserAddEAS(String AttParams)
    {
        if (yfDataAgent == null) return;
        yfDataAgent.userAdd(AttParams);
    }

    public void SetLoginAccountEAS(String accountid,String AttParams)
    {
        if (yfDataAgent == null) return;
        //写入登录账号
        yfDataAgent.login(accountid,AttParams);
    }

    /**
     * Returns "" when the analytics agent was never created. Otherwise it returns the __did field
     * held by SystemProps.
     */
    public String GetEASFid(){
        if (yfDataAgent == null) return "";
        return SystemProps.getInstance().__did;
    }


    /**
     * Activity results are passed to the FacebookManager after the base class handles them.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FacebookManager.getInstance().onActivityResult(requestCode,resultCode,data);
    }



    /**
     * An intent that carries message IDs is re-sent to MessageForwardingService as a RECEIVE
     * intent with the same extras and data. setIntent then makes the new intent the one getIntent
     * returns.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }

        String messageId = extras.getString(EXTRA_MESSAGE_ID_KEY);
        String serverMessageId = extras.getString(EXTRA_MESSAGE_ID_KEY);
        if(serverMessageId == null)
        {
            serverMessageId =  extras.getString(EXTRA_MESSAGE_ID_KEY_SERVER);
        }

        // Forwarding happens only when both IDs were found. An intent without them is just stored
        // by setIntent.
        if (messageId != null && serverMessageId != null)
        {
            Intent forward = new Intent(this, MessageForwardingService.class);
            forward.setAction("com.google.android.c2dm.intent.RECEIVE");
            forward.putExtras(intent);
            forward.setData(intent.getData());
            MessageForwardingService.enqueueWork(this, forward);
        }

        setIntent(intent);
    }

}
