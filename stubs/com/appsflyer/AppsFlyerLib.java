/*
 * Stand-in for the AppsFlyer attribution SDK (not served here, and its servers can't be had). It
 * logs each call under the tag "AppsFlyerLib"; start answers later on the main looper: onSuccess
 * once init ran with a dev key, onError otherwise.
 */
package com.appsflyer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.appsflyer.attribution.AppsFlyerRequestListener;

import java.util.Map;

public class AppsFlyerLib {
    private static final String TAG = "AppsFlyerLib";
    private static AppsFlyerLib instance;
    private String devKey;

    public static AppsFlyerLib getInstance() {
        if (instance == null) {
            instance = new AppsFlyerLib();
        }
        return instance;
    }

    /** conversionListener: the attribution-data listener, unused here. */
    public AppsFlyerLib init(String key, Object conversionListener, Context context) {
        devKey = key;
        Log.i(TAG, "init");
        return this;
    }

    public void start(Context context, String key, AppsFlyerRequestListener listener) {
        Log.i(TAG, "start");
        boolean ready = !TextUtils.isEmpty(devKey) && devKey.equals(key);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (ready) {
                listener.onSuccess();
            } else {
                listener.onError(41, "No dev key");
            }
        });
    }

    public void waitForCustomerUserId(boolean wait) {
        Log.i(TAG, "waitForCustomerUserId " + wait);
    }

    /**
     * Only logs; the real SDK sends the event to AppsFlyer.
     */
    public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Log.i(TAG, "logEvent " + eventName + " " + eventValues);
    }
}
