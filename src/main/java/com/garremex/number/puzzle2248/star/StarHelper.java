/*
 * Shows the in-app review dialog and reports each stage to AFHelper. OpenStarPanel goes through a
 * lazily built singleton to openStarPanel, which asks the ReviewManager for a ReviewInfo and then
 * launches the review flow with it on AppActivity.Instance. When that flow completes,
 * handlerSuccess calls StarBridge.handlerSetUseStar in the script engine on the GL thread; a
 * failed request only logs and reports.
 */
package com.garremex.number.puzzle2248.star;

import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewException;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.garremex.number.puzzle2248.AppActivity;
import com.garremex.number.puzzle2248.helper.AFHelper;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.cocos2dx.puzzle.SDKWrapper;

public class StarHelper {
    private static String TAG = "star";
    private static StarHelper mInstance = null;
    
    public static void OpenStarPanel(boolean isTest) {
        Log.i(TAG, "OpenStarPanel isTest:" + isTest);
        StarHelper.getInstance().openStarPanel(isTest);
    }

    /**
     * Creates the instance on the first call and returns the same one afterwards, with no locking.
     */
    public static StarHelper getInstance() {
        if (mInstance == null) {
            mInstance = new StarHelper();
        }
        return mInstance;
    }

    private void handlerSuccess() {
        ((Cocos2dxActivity)SDKWrapper.getInstance().getContext()).runOnGLThread(new Runnable() {
            @Override
            public void run() {
                String js = String.format("StarBridge.handlerSetUseStar()");
                Cocos2dxJavascriptJavaBridge.evalString(js);
            }
        });
    }

    /**
     * isTest picks the test review manager p3.a_2. Otherwise the manager comes from
     * ReviewManagerFactory. Both need AppActivity.Instance set.
     */
    private void openStarPanel(boolean isTest) {
        AFHelper.getInstance().report("star_panel_open", "");
        ReviewManager manager;
        if (isTest) {
            manager = new p3.a_2(AppActivity.Instance);
        }else {
            manager = ReviewManagerFactory.create(AppActivity.Instance);
        }
        // A lambda can capture only an effectively final local, and manager is assigned in two
        // branches, so the listener uses this copy instead.
        ReviewManager finalManager = manager;
        // Both steps run asynchronously: this listener runs when the request finishes, and only a
        // successful request leads to launchReviewFlow.
        manager.requestReviewFlow().addOnCompleteListener(request_start_result -> {
            if (request_start_result.isSuccessful()) {
                // We got the ReviewInfo object
                AFHelper.getInstance().report("star_panel_open_success", "");
                Log.i(TAG, "OpenStarPanel request start callback success");
                ReviewInfo reviewInfo = request_start_result.getResult();
                Task<Void> flow = finalManager.launchReviewFlow(AppActivity.Instance, reviewInfo);
                flow.addOnCompleteListener(flow_start_result -> {
                    // Runs once the review flow has ended, whatever its result.
                    AFHelper.getInstance().report("star_panel_open_complete", "");
                    Log.i(TAG, "OpenStarPanel flow start callback success2");
                    handlerSuccess();
                });
            } else {
                // The review request failed; log its error code.
                AFHelper.getInstance().report("star_panel_open_fail", "");
                // The error code is read by casting the failure to ReviewException.
                int code = ((ReviewException)request_start_result.getException()).getErrorCode();
                Log.i(TAG, "OpenStarPanel request start callback fail code:" + code);
            }
        });

    }
}
