/*
 * Stand-in for the Cocos2d-x engine's activity (the engine is not rebuilt here). There is no GL
 * thread and no renderer: runOnGLThread posts the Runnable to the main looper, so it runs later,
 * as it would on the GL thread.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class Cocos2dxActivity extends Activity {
    public void runOnGLThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
