/*
 * Stand-in for the AppLovin SDK entry point (the AppLovin SDK is not served here). One instance per
 * process; it logs what it receives under "AppLovinSdk". initializeSdk answers later on the main
 * looper with a configuration; showMediationDebugger logs (there is no debugger UI here).
 */
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class AppLovinSdk {
    private static final String TAG = "AppLovinSdk";
    private static AppLovinSdk instance;

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    public static AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinSdk();
        }
        return instance;
    }

    public void setMediationProvider(String provider) {
        Log.i(TAG, "setMediationProvider " + provider);
    }

    public static void initializeSdk(Context context, SdkInitializationListener listener) {
        Log.i(TAG, "initializeSdk");
        new Handler(Looper.getMainLooper()).post(() -> listener.onSdkInitialized(new AppLovinSdkConfiguration()));
    }

    public void showMediationDebugger() {
        Log.i(TAG, "showMediationDebugger");
    }
}
