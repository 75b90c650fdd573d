/*
 * Stand-in for the GameAnalytics SDK (not served here). addDesignEvent records nothing but the
 * log: each design event it gets is logged under the tag "GameAnalytics", with its value if given.
 */
package com.gameanalytics.sdk;

import android.util.Log;

public class GameAnalytics {
    private static final String TAG = "GameAnalytics";

    public static void addDesignEvent(String eventId) {
        Log.i(TAG, "design event:" + eventId);
    }

    public static void addDesignEvent(String eventId, double value) {
        Log.i(TAG, "design event:" + eventId + " value:" + value);
    }
}
