/*
 * Sends Firebase Analytics events from a single shared instance. The static ReportEvent overloads
 * post a Runnable to the activity's UI thread, which calls the matching Report overload. Each
 * Report builds a Bundle holding create_time and the value under the event's own key, and report
 * passes the key and bundle to mFireBaseAnalytics. Init must set that instance first; until then
 * every event is dropped.
 */
package com.garremex.number.puzzle2248.helper;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.puzzle.SDKWrapper;

public class DataReportHelper {

    private static final String TAG = "Data-Report";

    private static DataReportHelper mInstance;

    private FirebaseAnalytics mFireBaseAnalytics;


    public static void ReportEvent(String key, String value) {
        ((Cocos2dxActivity) SDKWrapper.getInstance().getContext())
                .runOnUiThread(new ReportHelperForString(key, value));

    }

    private static class ReportHelperForString implements Runnable {

        private String key;
        private String value;

        ReportHelperForString(String key, String value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public void run() {
            Log.i(TAG, "ReportEvent run---- key:" + key + " value:" + value);
            DataReportHelper.getInstance().Report(key, value);
        }
    }

    public static void ReportEvent(String key, int value) {
        ((Cocos2dxActivity) SDKWrapper.getInstance().getContext())
                .runOnUiThread(new ReportHelperForInt(key, value));

    }

    private static class ReportHelperForInt implements Runnable {

        private String key;
        private int value;

        ReportHelperForInt(String key, int value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public void run() {
            Log.i(TAG, "ReportEvent run---- key:" + key + " value:" + value);
            DataReportHelper.getInstance().Report(key, value);
        }
    }


    public static DataReportHelper getInstance() {
        if (mInstance == null) {
            mInstance = new DataReportHelper();
        }
        return mInstance;
    }

    public void Init(Context ctx) {
        // Calling Init again replaces the stored instance with one for the new context.
        mFireBaseAnalytics = FirebaseAnalytics.getInstance(ctx);
    }


    public void Report(String paramKey) {
        Bundle params = new Bundle();
        // Wall-clock milliseconds when the event is built on the UI thread, not when the script
        // asked for it.
        params.putLong("create_time", System.currentTimeMillis());
        // The key-only form still sends a parameter named after the event, with an empty value.
        params.putString(paramKey, "");
        report(paramKey, params);
    }

    public void Report(String paramKey, String paramValue) {
        Bundle params = new Bundle();
        params.putLong("create_time", System.currentTimeMillis());
        // Key and parameter share one name: Report("mode", "hard") sends event mode with mode=hard
        // plus create_time.
        params.putString(paramKey, paramValue);
        report(paramKey, params);
    }


    public void Report(String paramKey, int paramValue) {
        Bundle params = new Bundle();
        params.putLong("create_time", System.currentTimeMillis());
        // Stored as an int, so Report("level", 5) sends level=5 rather than the text 5.
        params.putInt(paramKey, paramValue);
        report(paramKey, params);
    }


    private void report(String paramKey, Bundle params) {
        // Events sent before Init are lost, not queued.
        if (mFireBaseAnalytics == null) {
            return;
        }
        mFireBaseAnalytics.a(paramKey, params);
    }
}
