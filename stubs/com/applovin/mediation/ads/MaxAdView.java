// Stand-in for AppLovin MAX's banner view: no ad service is reached. A load answers on the main looper,
// fails for an empty unit id, else shows the banner and pays for it; while auto-refresh is on the
// banner loads again every 30 seconds.
package com.applovin.mediation.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;

public class MaxAdView extends View {
    private static final long REFRESH_MILLIS = 30000;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Runnable refresh = this::loadAd;
    private final MaxAd ad;
    private MaxAdViewAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private boolean autoRefresh = true;

    public MaxAdView(String adUnitId, Context context) {
        super(context);
        ad = new MaxAd(adUnitId, MaxAdFormat.BANNER);
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void loadAd() {
        mainHandler.post(() -> {
            if (ad.getAdUnitId().isEmpty()) {
                listener.onAdLoadFailed(ad.getAdUnitId(), new MaxError());
                return;
            }
            listener.onAdLoaded(ad);
            revenueListener.onAdRevenuePaid(ad);
        });
        if (autoRefresh) {
            startAutoRefresh();
        }
    }

    public void startAutoRefresh() {
        autoRefresh = true;
        mainHandler.removeCallbacks(refresh);
        mainHandler.postDelayed(refresh, REFRESH_MILLIS);
    }

    public void stopAutoRefresh() {
        autoRefresh = false;
        mainHandler.removeCallbacks(refresh);
    }
}
