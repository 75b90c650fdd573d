/*
 * Stand-in for Google Mobile Ads' InterstitialAd. load logs the unit under the tag "InterstitialAd"
 * and later, on the main looper, fills with an ad of that unit; show logs and later runs the
 * full-screen callbacks in order: shown, impression, dismissed. With no activity, or one that is
 * finishing (the app is not in the foreground), it runs failed-to-show instead.
 */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;

public class InterstitialAd {
    private static final String TAG = "InterstitialAd";
    private final String adUnitId;
    private FullScreenContentCallback callback = new FullScreenContentCallback() {};

    private InterstitialAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback loadCallback) {
        Log.i(TAG, "load " + adUnitId);
        new Handler(Looper.getMainLooper()).post(() -> loadCallback.onAdLoaded(new InterstitialAd(adUnitId)));
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        Log.i(TAG, "show " + adUnitId);
        FullScreenContentCallback cb = callback;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (activity == null || activity.isFinishing()) {
                cb.onAdFailedToShowFullScreenContent(new AdError());
                return;
            }
            cb.onAdShowedFullScreenContent();
            cb.onAdImpression();
            // Dismissal follows at once; the real SDK reports it when the user closes the ad.
            cb.onAdDismissedFullScreenContent();
        });
    }
}
