/*
 * Stand-in for Play In-App Review's ReviewManagerFactory (not served here). Its manager needs the
 * Play Store app (com.android.vending): when that package is not installed, requestReviewFlow
 * fails with ReviewException PLAY_STORE_NOT_FOUND (-1); when it is, the request gives a ReviewInfo
 * and launchReviewFlow completes (no dialog is drawn). Each call is logged under "ReviewManager".
 */
package com.google.android.play.core.review;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.google.android.gms.tasks.Task;

public class ReviewManagerFactory {
    public static ReviewManager create(Context context) {
        return new ReviewManager() {
            @Override
            public Task<ReviewInfo> requestReviewFlow() {
                try {
                    context.getPackageManager().getPackageInfo("com.android.vending", 0);
                } catch (PackageManager.NameNotFoundException e) {
                    Log.i("ReviewManager", "requestReviewFlow: Play Store not found");
                    return Task.forException(new ReviewException(ReviewException.PLAY_STORE_NOT_FOUND));
                }
                Log.i("ReviewManager", "requestReviewFlow");
                return Task.forResult(new ReviewInfo());
            }

            @Override
            public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
                Log.i("ReviewManager", "launchReviewFlow");
                return Task.forResult(null);
            }
        };
    }
}
