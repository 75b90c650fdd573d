/*
 * Stand-in for Play In-App Review's test manager (FakeReviewManager, here under its obfuscated
 * name p3.a_2). requestReviewFlow always gives a ReviewInfo; launchReviewFlow completes when
 * given one and fails without. No dialog is shown. Calls are logged under "FakeReviewManager".
 */
package p3;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;

public class a_2 implements ReviewManager {
    private static final String TAG = "FakeReviewManager";

    public a_2(Context context) {
    }

    @Override
    public Task<ReviewInfo> requestReviewFlow() {
        Log.i(TAG, "requestReviewFlow");
        return Task.forResult(new ReviewInfo());
    }

    @Override
    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        Log.i(TAG, "launchReviewFlow");
        if (reviewInfo == null) {
            return Task.forException(new IllegalArgumentException("no ReviewInfo"));
        }
        return Task.forResult(null);
    }
}
