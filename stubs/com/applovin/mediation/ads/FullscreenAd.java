/*
 * Shared part of the stand-ins for AppLovin MAX's full-screen ads (not a MAX class). loadAd fills:
 * the ad turns ready and onAdLoaded comes later on the main looper. showAd on a ready ad uses it up
 * and runs later onAdDisplayed, the reward (rewarded ads), then onAdHidden; when the activity it was
 * made for is finishing (the app is not in the foreground), onAdDisplayFailed instead. Each call
 * is logged under the ad's simple class name.
 */
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

abstract class FullscreenAd {
    private final String tag = getClass().getSimpleName();
    private final MaxAd ad;
    private final Activity activity;
    private boolean ready;
    MaxAdListener listener;

    FullscreenAd(String adUnitId, Activity activity) {
        ad = () -> adUnitId;
        this.activity = activity;
    }

    void reward(MaxAd ad) {
    }

    public void setLocalExtraParameter(String key, Object value) {
        Log.i(tag, "setLocalExtraParameter " + ad.getAdUnitId() + " " + key + "=" + value);
    }

    public void loadAd() {
        Log.i(tag, "loadAd " + ad.getAdUnitId());
        // Always fills; real MAX loads can end in onAdLoadFailed, which is never called here.
        new Handler(Looper.getMainLooper()).post(() -> {
            ready = true;
            listener.onAdLoaded(ad);
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd() {
        Log.i(tag, "showAd " + ad.getAdUnitId() + (ready ? "" : " not ready"));
        if (!ready) {
            return;
        }
        ready = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (activity == null || activity.isFinishing()) {
                listener.onAdDisplayFailed(ad, new MaxError() {
                    public int getCode() {
                        return -1;
                    }

                    public String getMessage() {
                        return "the activity is finishing";
                    }
                });
                return;
            }
            listener.onAdDisplayed(ad);
            reward(ad);
            listener.onAdHidden(ad);
        });
    }
}
