/*
 * Lets script code ask for a named config document and then read its three values and a success
 * flag through static methods. GetServiceData moves to the UI thread and starts a request from mDB
 * with "global" and the document name. When that request succeeds, the fetched map is copied into
 * the shared ConfigServiceData, mDataSuccess is set, and the ServiceConfigMgr script callback is
 * queued on the GL thread. The getters only read cached values, so they return the results of the
 * last successful fetch, or empty strings and false before one.
 */
package com.garremex.number.puzzle2248.data.config;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.i_2;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.cocos2dx.puzzle.SDKWrapper;

public class ConfigServiceHelper {

    private final static String TAG = "ConfigService";

    private static ConfigServiceHelper mInstance;
    /**
     * Set true only after a successful read. A failed read clears it, but strings cached from an
     * earlier success are left in place.
     */
    private boolean mDataSuccess = false;

    private FirebaseFirestore mDB;
    private ConfigServiceData mConfigServiceData;

    /**
     * Package-private; outside callers go through getInstance, which creates the single instance
     * on first use.
     */
    ConfigServiceHelper() {
        mDB = FirebaseFirestore.f();
        mConfigServiceData = new ConfigServiceData();
    }

    /**
     * js调用，请求Firebase的配置数据
     *
     * @param document 节点名称
     */
    public static void GetServiceData(String document) {
        // The context is cast to Cocos2dxActivity, so SDKWrapper must already hold the running
        // game activity when script calls this.
        Cocos2dxActivity context = (Cocos2dxActivity) SDKWrapper.getInstance().getContext();
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getInstance().getServiceData(document);
            }
        });
    }

    /**
     * js 调用，获取版本跟新数据
     */
    public static String GetUpgradeVersion() {
        return getInstance().mConfigServiceData.UpgradeVersion;
    }


    /**
     * js 调用，获取排行榜更新时间
     */
    public static String GetRankUpgradeDuration() {
        return getInstance().mConfigServiceData.RankUpdateDuration;
    }


    /**
     * js 调用，获取配置更新时间
     */
    public static String GetConfigUpdateDuration() {
        return getInstance().mConfigServiceData.ConfigUpdateDuration;
    }

    /**
     * js 调用，判断是否获取数据成功
     */
    public static boolean GetDataSuccess() {
        return getInstance().mDataSuccess;
    }


    /**
     * 单例模式
     */
    public static ConfigServiceHelper getInstance() {
        // Every static entry point comes through here, so a getter called before any fetch creates
        // the instance and returns empty strings or false.
        if (mInstance == null) {
            mInstance = new ConfigServiceHelper();
        }
        return mInstance;
    }

    /**
     * 获取配置数据，成功后调用getDataCallback
     */
    private void getServiceData(String document) {
        Log.i(TAG, "getServiceData document:" + document);

        // The callback runs after this method returns, so the getters keep their old or empty
        // values until the fetch completes.
        mDB.a("global").d(document).h().addOnCompleteListener(new OnCompleteListener<i_2>() {
            @Override
            public void onComplete(@NonNull Task<i_2> task) {
                // A failure clears the flag without calling the script, so script code learns of
                // it only by polling GetDataSuccess.
                if (!task.isSuccessful()) {
                    mDataSuccess = false;
                    Log.i(TAG, "getServiceData fail");
                    return;
                }

                i_2 snapshot = task.getResult();
                // If this check fails, the flag is cleared and no callback runs, the same as a
                // failed request.
                if (!snapshot.a()) {
                    Log.i(TAG, "document is empty value:" + document);
                    mDataSuccess = false;
                    return;
                }

                Log.i(TAG, "getServiceData success");
                // The data is updated before the success flag and the script callback, so script
                // code that reads the getters inside the callback sees the new values.
                mConfigServiceData.updateData(snapshot.d());
                mDataSuccess = true;
                getDataCallback();
            }
        });
    }

    /**
     * 配置数据获取成功时调用， 调用ServiceConfigMgr的getDataSuccessCallback
     */
    private void getDataCallback() {
        // evalString is queued on the GL thread, where Cocos2d-x runs script code, rather than run
        // on the listener's thread.
        Cocos2dxActivity cocos2dxActivity = ((Cocos2dxActivity) SDKWrapper.getInstance().getContext());
        cocos2dxActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("ServiceConfigMgr.instance.getDataSuccessCallback()");
            }
        });
    }
}
