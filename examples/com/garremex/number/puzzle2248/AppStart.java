/*
 * Drives AppActivity through create, start and resume under Robolectric, with log output sent to
 * standard out. It then prints the static state that start-up leaves behind: whether
 * AppActivity.Instance is the built activity, the context SDKWrapper holds, and AFHelper's
 * InitSuccess flag.
 */
package com.garremex.number.puzzle2248;

import com.garremex.number.puzzle2248.helper.AFHelper;

import org.cocos2dx.puzzle.SDKWrapper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start: Android (Robolectric here) creates AppActivity through create, start and resume.
 * Run with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        ShadowLog.stream = System.out;
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).create().start().resume().get();
        // Runs the main-looper tasks queued during start-up before that state is read.
        ShadowLooper.idleMainLooper();
        System.out.println("AppActivity.Instance: " + (AppActivity.Instance == activity ? "the started activity" : AppActivity.Instance));
        System.out.println("SDKWrapper context: " + SDKWrapper.getInstance().getContext());
        System.out.println("AFHelper.InitSuccess: " + AFHelper.InitSuccess);
    }
}
