/*
 * Gives the plug-ins that SDKWrapper drives a base in which every AgedStudioSDKInterface hook is
 * an empty override. A subclass therefore overrides only the lifecycle, config or per-frame
 * callbacks it needs. SDKWrapper.init calls init on each registered SDK with the context it was
 * given. A subclass that overrides init without calling super leaves mContext null.
 */
package com.garremex.number.puzzle2248.service;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Bundle;

import org.json.JSONObject;

/**
 * Base for the SDKs that SDKWrapper drives: init keeps the context, and the other hooks do nothing
 * unless a subclass needs them.
 */
public abstract class AgedStudioSDKClass implements AgedStudioSDKInterface {
    /**
     * Null until init runs; AppActivity passes itself to SDKWrapper.init, so this ends up holding
     * the activity.
     */
    protected Context mContext;

    @Override
    public void init(Context context) {
        mContext = context;
    }

    @Override
    public void onStart() {}
    @Override
    public void onPause() {}
    @Override
    public void onResume() {}
    @Override
    public void onBackPressed() {}
    @Override
    public void onRestart() {}
    @Override
    public void onStop() {}
    @Override
    public void onDestroy() {}
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {}
    @Override
    public void initCfg(JSONObject cfg) {}
    @Override
    public void setGLSurfaceView(GLSurfaceView glSurfaceView) {}
    @Override
    public void onNewIntent(Intent intent) {}
    @Override
    public void onSaveInstanceState(Bundle bundle) {}
    @Override
    public void onRestoreInstanceState(Bundle bundle) {}
    @Override
    public void onConfigurationChanged(Configuration config) {}
    @Override
    public void update(float dt) {}
}
