/*
 * Stand-in for Amazon APS's bid request. It logs what it receives under "DTBAdRequest"; loadAd
 * answers later on the main looper: a response for the sizes set, an error when none was set.
 */
package com.amazon.device.ads;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Arrays;

public class DTBAdRequest {
    private static final String TAG = "DTBAdRequest";
    private DTBAdSize[] sizes = {};

    public void setSizes(DTBAdSize... sizes) {
        this.sizes = sizes;
    }

    public void loadAd(DTBAdCallback callback) {
        Log.i(TAG, "loadAd " + Arrays.toString(sizes));
        // Answers locally, while real APS fetches bids over the network.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (sizes.length == 0) {
                callback.onFailure(new AdError("no ad size set"));
            } else {
                callback.onSuccess(new DTBAdResponse(sizes));
            }
        });
    }
}
