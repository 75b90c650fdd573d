/*
 * Stand-in for AppLovin MAX's banner view: a FrameLayout for one ad unit. It logs what it receives
 * under "MaxAdView"; loadAd fills, onAdLoaded coming later on the main looper. Auto-refresh is only
 * logged (nothing refreshes here).
 */
package com.applovin.mediation.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;

public class MaxAdView extends FrameLayout {
    private static final String TAG = "MaxAdView";
    private final MaxAd ad;
    private MaxAdViewAdListener listener;

    public MaxAdView(String adUnitId, Context context) {
        super(context);
        ad = () -> adUnitId;
    }

    public String getAdUnitId() {
        return ad.getAdUnitId();
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void setPlacement(String placement) {
        log("setPlacement " + placement);
    }

    public void setExtraParameter(String key, String value) {
        log("setExtraParameter " + key + "=" + value);
    }

    public void setLocalExtraParameter(String key, Object value) {
        log("setLocalExtraParameter " + key + "=" + value);
    }

    public void loadAd() {
        log("loadAd");
        // Always fills; real MAX banners can report onAdLoadFailed.
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdLoaded(ad));
    }

    public void startAutoRefresh() {
        log("startAutoRefresh");
    }

    public void stopAutoRefresh() {
        log("stopAutoRefresh");
    }

    private void log(String message) {
        Log.i(TAG, ad.getAdUnitId() + " " + message);
    }
}
