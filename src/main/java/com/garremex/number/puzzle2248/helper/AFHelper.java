/*
 * Drives the AppsFlyer SDK from a single shared instance. Init must run first: it stores the
 * context and starts the SDK with the dev key from resources, and Start and report both do nothing
 * until that has happened. Start sends the launch event and sets InitSuccess once the server
 * accepts it. Report moves event logging onto the activity's UI thread, where the value, when
 * present, is added to the end of the event name.
 */
package com.garremex.number.puzzle2248.helper;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.appsflyer.AppsFlyerLib;
import com.appsflyer.attribution.AppsFlyerRequestListener;
import com.garremex.number.puzzle2248.R;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.puzzle.SDKWrapper;

public class AFHelper {

    private static final String TAG = "AFHelper";
    private static AFHelper mInstance;

    Context mCtx;
    private boolean mInit = false;

    /**
     * Set only by a successful launch in Start and never cleared.
     */
    public static boolean InitSuccess = false;

    public static void Report(String event, String data) {
        Log.i(TAG, "report event:" + event + " data:" + data);
        ((Cocos2dxActivity) SDKWrapper.getInstance().getContext())
                .runOnUiThread(new AFHelper.ReportHelper(event, data));
    }

    private static class ReportHelper implements Runnable {
        private String event;
        private String data;

        ReportHelper(String event,String data) {
            this.event = event;
            this.data = data;
        }

        @Override
        public void run() {
            AFHelper.getInstance().report(event, data);
        }
    }


    public static AFHelper getInstance() {
        if (mInstance == null) {
            mInstance = new AFHelper();
        }
        return mInstance;
    }

    public void Init(Context ctx) {
        // The context is replaced before the guard, so a repeat Init changes the context that
        // report uses while the SDK itself is initialised only once.
        mCtx = ctx;
        if (mInit) {
            return;
        }
        mInit = true;
        AppsFlyerLib.getInstance().init(mCtx.getString(R.string.af_dev_key), null, mCtx);
    }

    public void Start(Context ctx) {
        // Without a prior Init the launch is not sent and InitSuccess stays false.
        if (!this.mInit) {
            return;
        }
        AppsFlyerLib.getInstance().start(ctx, ctx.getString(R.string.af_dev_key), new AppsFlyerRequestListener() {
            @Override
            public void onSuccess() {
                InitSuccess = true;
                Log.d(TAG, "Launch sent successfully, got 200 response code from server");
            }

            @Override
            public void onError(int code, @NonNull String description) {
                Log.d(TAG, "Launch failed to be sent:\n" +
                        "Error code: " + code + "\n"
                        + "Error description: " + description);
            }
        });
    }

    public void WaitForCustomerUserId(boolean isWaiting) {
        AppsFlyerLib.getInstance().waitForCustomerUserId(isWaiting);
    }


    public void report(String eventName, String value) {
        if (mCtx == null) {
            return;
        }
        // The event map always goes out empty; everything is carried in the event name.
        Map<String, Object> eventValue = new HashMap<String, Object>();
        // A non-empty value becomes a suffix: event level, value 3 gives level_3, while "" keeps
        // level; a null value throws here.
        if (!value.equals("")) {
            eventName += "_" + value;
        }
        AppsFlyerLib.getInstance().logEvent(mCtx, eventName, eventValue);
    }


}
