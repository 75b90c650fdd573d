/*
 * Declares the hooks an SDK module receives from its host: Android activity lifecycle and intent
 * callbacks, saving and restoring state, configuration changes, a JSON config, the GL surface view
 * and a per-frame update with a float step.
 */
package com.garremex.number.puzzle2248.service;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Bundle;

import org.json.JSONObject;

public interface AgedStudioSDKInterface {

    public abstract void init(Context context);
    public abstract void onStart();
    public abstract void onPause();
    public abstract void onResume();
    public abstract void onBackPressed();
    public abstract void onRestart();
    public abstract void onStop();
    public abstract void onDestroy();
    /**
     * Takes the same three arguments as Activity.onActivityResult, so an activity's override can
     * pass them on unchanged.
     */
    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);
    public abstract void initCfg(JSONObject cfg);
    public abstract void setGLSurfaceView(GLSurfaceView glSurfaceView);
    public abstract void onNewIntent(Intent intent);
    public abstract void onSaveInstanceState(Bundle bundle);
    public abstract void onRestoreInstanceState(Bundle bundle);
    public abstract void onConfigurationChanged(Configuration config);
    public abstract void update(float dt);
}
