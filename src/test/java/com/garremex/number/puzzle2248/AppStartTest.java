/*
 * Checks that building AppActivity with Robolectric's setup, which runs create, start, postCreate,
 * resume and visible, has several effects. The activity is published as AppActivity.Instance and
 * as SDKWrapper's context. AFHelper is marked initialized, and a "start" message is logged under
 * the AppsFlyerLib tag.
 */
package com.garremex.number.puzzle2248;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.garremex.number.puzzle2248.helper.AFHelper;

import org.cocos2dx.puzzle.SDKWrapper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startingTheActivityBringsUpTheWrapperAndHelpers() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Lets the main-looper work queued during launch run before the checks.
        ShadowLooper.idleMainLooper();

        assertSame(activity, AppActivity.Instance);
        assertSame(activity, SDKWrapper.getInstance().getContext());
        assertTrue(AFHelper.InitSuccess);
        assertTrue(ShadowLog.getLogsForTag("AppsFlyerLib").stream().anyMatch(l -> l.msg.equals("start")));
    }
}
