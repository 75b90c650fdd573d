/*
 * Stand-in for the Cocos2d-x script bridge. There is no JS engine here: evalString logs the script
 * it is given under the tag "Cocos2dxJavascriptJavaBridge", where a run or a test reads it.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static final String TAG = "Cocos2dxJavascriptJavaBridge";

    public static void evalString(String value) {
        Log.i(TAG, value);
    }
}
