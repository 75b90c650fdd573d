/*
 * Stand-in for Google Mobile Ads' RewardedAd. load logs the unit under the tag "RewardedAd" and
 * later, on the main looper, fills with an ad of that unit; show logs and later runs, in order:
 * shown, impression, the reward to the listener, dismissed.
 */
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd {
    private static final String TAG = "RewardedAd";
    private final String adUnitId;
    private FullScreenContentCallback callback = new FullScreenContentCallback() {};

    private RewardedAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback loadCallback) {
        Log.i(TAG, "load " + adUnitId);
        new Handler(Looper.getMainLooper()).post(() -> loadCallback.onAdLoaded(new RewardedAd(adUnitId)));
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        Log.i(TAG, "show " + adUnitId);
        FullScreenContentCallback cb = callback;
        new Handler(Looper.getMainLooper()).post(() -> {
            cb.onAdShowedFullScreenContent();
            cb.onAdImpression();
            listener.onUserEarnedReward(new RewardItem());
            cb.onAdDismissedFullScreenContent();
        });
    }
}
