/*
 * Stand-in for Google Mobile Ads' RewardedAd. load logs the unit under the tag "RewardedAd" and
 * later, on the main looper, fills with an ad of that unit; show logs and later runs, in order:
 * shown, impression, the reward to the listener, dismissed. With no activity, or one that is
 * finishing, it runs failed-to-show instead; while userClosesEarly is set, no reward comes.
 */
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd {
    private static final String TAG = "RewardedAd";
    private final String adUnitId;
    private FullScreenContentCallback callback = new FullScreenContentCallback() {};
    /** Set only by a test's own call: the user closes each shown ad before it rewards. */
    public static boolean userClosesEarly = false;

    private RewardedAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback loadCallback) {
        Log.i(TAG, "load " + adUnitId);
        // Never fails; the real load can call onAdFailedToLoad.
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
            if (activity == null || activity.isFinishing()) {
                cb.onAdFailedToShowFullScreenContent(new AdError());
                return;
            }
            cb.onAdShowedFullScreenContent();
            cb.onAdImpression();
            if (!userClosesEarly) {
                listener.onUserEarnedReward(new RewardItem());
            }
            // Dismissal follows at once, not when the user closes the ad.
            cb.onAdDismissedFullScreenContent();
        });
    }
}
