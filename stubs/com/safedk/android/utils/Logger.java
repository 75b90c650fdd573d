/* Stand-in for SafeDK's Logger (an SDK monitor bundled in the app, not served here): logs the line. */
package com.safedk.android.utils;

import android.util.Log;

public class Logger {
    public static void d(String message) {
        Log.d("SafeDK", message);
    }
}
