/*
 * Stand-in for Google Mobile Ads' banner AdView: a FrameLayout with nothing drawn. loadAd logs the
 * unit under the tag "AdView"; the view is loading until onAdLoaded, reported later on the main
 * looper. A user's click (performClick) reaches the listener's onAdClicked, later on the main looper.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private static final String TAG = "AdView";
    private AdSize adSize;
    private String adUnitId;
    private AdListener listener = new AdListener() {};
    private boolean loading;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public boolean isLoading() {
        return loading;
    }

    public void loadAd(AdRequest request) {
        Log.i(TAG, "loadAd " + adUnitId + " " + adSize);
        loading = true;
        // Always loads; the real AdView can report onAdFailedToLoad instead.
        new Handler(Looper.getMainLooper()).post(() -> {
            loading = false;
            listener.onAdLoaded();
        });
    }

    @Override
    public boolean performClick() {
        Log.i(TAG, "click " + adUnitId);
        AdListener l = listener;
        new Handler(Looper.getMainLooper()).post(l::onAdClicked);
        return super.performClick();
    }
}
