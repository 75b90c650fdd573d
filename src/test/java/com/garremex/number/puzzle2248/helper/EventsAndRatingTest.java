/*
 * Checks through log messages how AFHelper turns a name and value into one event name, how
 * AdjustHelper turns an underscored name into a colon-separated design event, and the order of
 * events StarHelper reports as it opens the rating panel. The flag passed to OpenStarPanel picks
 * between a run that succeeds and one that fails with a logged code. Each test first builds an
 * AppActivity.
 */
package com.garremex.number.puzzle2248.helper;

import static org.junit.Assert.*;

import com.garremex.number.puzzle2248.AppActivity;
import com.garremex.number.puzzle2248.star.StarHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.stream.Collectors;

/** AppsFlyer and GameAnalytics events, and the rating prompt. */
@RunWith(RobolectricTestRunner.class)
public class EventsAndRatingTest {
    @Before
    public void start() {
        Robolectric.buildActivity(AppActivity.class).setup();
    }

    private static String log(String tag) {
        // Messages are joined with newlines after idling, so a "\n" in an expected string marks
        // where one message ends.
        ShadowLooper.idleMainLooper();
        return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).collect(Collectors.joining("\n"));
    }

    @Test
    public void afReportNamesEventValueAndDropsBeforeInit() {
        // Name and value are joined with an underscore, and an empty value leaves the bare name.
        AFHelper.Report("level", "3");
        AFHelper.Report("open", "");
        assertTrue(log("AppsFlyerLib").contains("logEvent level_3 {}"));
        assertTrue(log("AppsFlyerLib").contains("logEvent open {}"));

        // With the static instance cleared, Report logs nothing for the event.
        ReflectionHelpers.setStaticField(AFHelper.class, "mInstance", null);
        AFHelper.Report("early", "1");
        assertFalse(log("AppsFlyerLib").contains("early"));
    }

    @Test
    public void adjustReportSendsDesignEventWithColons() {
        AdjustHelper.Report("level_start_1");
        AdjustHelper.Report("coin_get", 5);
        String sent = log("GameAnalytics");
        // Underscores become colons; the trailing newline shows that no value part follows this
        // event.
        assertTrue(sent.contains("design event:level:start:1\n"));
        // The int value 5 is sent as 5.0.
        assertTrue(sent.contains("design event:coin:get value:5.0"));
    }

    @Test
    public void starPanelWithTestManagerReportsEachStageAndTellsScript() {
        StarHelper.OpenStarPanel(true);
        String af = log("AppsFlyerLib");
        int open = af.indexOf("logEvent star_panel_open {}");
        int ok = af.indexOf("logEvent star_panel_open_success {}");
        int done = af.indexOf("logEvent star_panel_open_complete {}");
        // Each index must be greater than the one before, which proves both that all three events
        // exist and that they come in open, success, complete order.
        assertTrue(open >= 0 && ok > open && done > ok);
        assertTrue(log("Cocos2dxJavascriptJavaBridge").contains("StarBridge.handlerSetUseStar()"));
    }

    @Test
    public void starPanelWithoutPlayStoreLogsFailAndCode() {
        StarHelper.OpenStarPanel(false);
        String af = log("AppsFlyerLib");
        assertTrue(af.contains("logEvent star_panel_open_fail {}"));
        assertFalse(af.contains("star_panel_open_success"));
        // The failure path logs the code -1 under the "star" tag and sends no script call.
        assertTrue(log("star").contains("OpenStarPanel request start callback fail code:-1"));
        assertFalse(log("Cocos2dxJavascriptJavaBridge").contains("handlerSetUseStar"));
    }
}
