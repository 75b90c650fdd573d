/*
 * Sends design events to GameAnalytics from the static Report entry points, each of which posts a
 * Runnable to the activity's UI thread. Underscores in the key become colons before sending. The
 * _hasInit flag set by Init is read only by the private report methods, which just log, so the
 * Report path never checks it.
 */
package com.garremex.number.puzzle2248.helper;

import android.content.Context;
import android.util.Log;

import com.gameanalytics.sdk.GameAnalytics;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.puzzle.SDKWrapper;

public class AdjustHelper {

    private static final String TAG = "Adjust";
    private static AdjustHelper mInstance;

    private boolean _hasInit = false;


    public static void Report(String key) {
        ((Cocos2dxActivity) SDKWrapper.getInstance().getContext())
                .runOnUiThread(new ReportHelper(key));

    }

    private static class ReportHelper implements Runnable {
        private String key;

        ReportHelper(String key) {
            this.key = key;
        }

        @Override
        public void run() {
            Log.i(TAG, "Report run---- key:" + key);
            // replaceAll takes a regex, but _ matches only itself: level_start_3 becomes
            // level:start:3.
            GameAnalytics.addDesignEvent(key.replaceAll("_", ":"));
        }
    }

    public static void Report(String key, int value) {
        ((Cocos2dxActivity) SDKWrapper.getInstance().getContext())
                .runOnUiThread(new AdjustHelper.ReportHelperWithValue(key, value));

    }

    private static class ReportHelperWithValue implements Runnable {

        private String key;
        private int value;

        ReportHelperWithValue(String key, int value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public void run() {
            Log.i(TAG, "Report run---- key:" + key + " value:" + value);
            // Same key conversion as above, with the int passed on as the event's value.
            GameAnalytics.addDesignEvent(key.replaceAll("_", ":"),value);
        }
    }



    public static AdjustHelper getInstance() {
        if (mInstance == null) {
            mInstance = new AdjustHelper();
        }
        return mInstance;
    }

    private void report(String eventName) {
        if (!this._hasInit) {
            return;
        }
        Log.i(TAG, "report key:" + eventName);
    }

    private void report(String eventName, int value) {
        if (!this._hasInit) {
            return;
        }
        Log.i(TAG, "report key:" + eventName + " value:" + value);
    }

    /**
     * The token is logged but not stored; a second call only logs and returns.
     */
    public void Init(String token, Context ctx) {
        Log.i(TAG, "start Init token:"  + token);
        if (this._hasInit) {
            return;
        }
        this._hasInit = true;
    }

}
