/*
 * Tests AdmobHelper's static API by starting AppActivity under Robolectric, calling loads and
 * shows, draining the main looper, and reading back log lines. The ad-class tags record load and
 * show calls, and the AppsFlyerLib tag records logged event names. The
 * Cocos2dxJavascriptJavaBridge tag records the script calls sent back to the game. The banner test
 * instead inspects the views added to the activity's content view.
 */
package com.garremex.number.puzzle2248.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.garremex.number.puzzle2248.AppActivity;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.rewarded.RewardedAd;

import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

// AdmobHelper is a singleton: its pools keep ads between tests, so each test looks only at
// what its own units and tags produce.
@RunWith(RobolectricTestRunner.class)
public class AdmobHelperTest {

    /**
     * setup runs the full launch lifecycle, and idling the main looper lets work queued during
     * start-up finish before a test calls AdmobHelper.
     */
    private static AppActivity start() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * Messages logged under the given tag, in the order they were logged.
     */
    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).collect(Collectors.toList());
    }

    private static List<String> scripts() {
        return logs("Cocos2dxJavascriptJavaBridge");
    }

    // AppsFlyer event names ending with the suffix
    private static List<String> events(String suffix) {
        // Keeps lines of the form "logEvent NAME ..." and takes NAME as the second space-separated
        // word; an empty suffix keeps every name.
        return logs("AppsFlyerLib").stream().filter(m -> m.startsWith("logEvent "))
                .map(m -> m.split(" ")[1]).filter(e -> e.endsWith(suffix)).collect(Collectors.toList());
    }

    /**
     * Counts exact matches only, so a line for one unit is never counted for another.
     */
    private static long count(List<String> list, String item) {
        return list.stream().filter(item::equals).count();
    }

    @Test
    public void initSdkTellsTheScript() {
        start();
        AdmobHelper.InitSDK();
        ShadowLooper.idleMainLooper();
        // InitSDK is expected to call the script exactly once, after the queued callbacks have
        // run.
        assertEquals(1, count(scripts(), "MaxAdMgr.instance.sdkInitFinishCallback()"));
    }

    @Test
    public void interstitialLoadsThenShowReportsTellsTheScriptAndReloads() {
        start();
        // Asks for two interstitials of unit i-unit; the test expects two load calls and two
        // loaded events.
        AdmobHelper.LoadInterstitialAd("i-unit", 2);
        ShadowLooper.idleMainLooper();
        assertEquals(2, count(logs("InterstitialAd"), "load i-unit"));
        assertEquals(2, count(events(""), "interstitial_ad_loaded"));
        assertTrue(AdmobHelper.IsInterstitialAdReady());

        // Showing with tag "it" is expected to log the shown, impression and dismissed events with
        // that suffix and to send one hidden callback. It should also load a replacement, which
        // raises the loaded count from 2 to 3.
        AdmobHelper.ShowInterstitialAd("it");
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("interstitial_ad_showedFullScreenContent_it", "interstitial_ad_impression_it",
                "interstitial_ad_dismissedFullScreenContent_it"), events("_it"));
        assertEquals(List.of("MaxAdMgr.instance.handlerInterstitialAdHidden()"), scripts());
        assertEquals(3, count(events(""), "interstitial_ad_loaded"));
    }

    @Test
    public void rewardedLoadsThenShowRewardsTellsTheScriptAndReloads() {
        start();
        AdmobHelper.LoadRewardedAd("r-unit", 2);
        ShadowLooper.idleMainLooper();
        assertEquals(2, count(logs("RewardedAd"), "load r-unit"));
        assertTrue(AdmobHelper.IsRewardAdReady());

        // Same pattern as the interstitial, except that a start_show event comes first and
        // handlerRewardAdHidden receives true.
        AdmobHelper.ShowRewardedAd("rt");
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("rewarded_ad_start_show_rt", "rewarded_ad_showedFullScreenContent_rt",
                "rewarded_ad_impression_rt", "rewarded_ad_dismissedFullScreenContent_rt"), events("_rt"));
        assertEquals(List.of("MaxAdMgr.instance.handlerRewardAdHidden(true)"), scripts());
        assertEquals(3, count(events(""), "rewarded_ad_loaded"));
    }

    @Test
    public void aShowClosedBeforeTheRewardOrFailingStillTellsTheScript() {
        AppActivity activity = start();
        AdmobHelper.LoadRewardedAd("r-fail", 1);
        AdmobHelper.LoadInterstitialAd("i-fail", 1);
        ShadowLooper.idleMainLooper();
        // userClosesEarly is a static switch on RewardedAd; it is reset in finally, so a failing
        // step cannot leave it on for later tests.
        RewardedAd.userClosesEarly = true;
        try {
            AdmobHelper.ShowRewardedAd("rc");
            ShadowLooper.idleMainLooper();
        } finally {
            RewardedAd.userClosesEarly = false;
        }
        // Closing before the reward still sends handlerRewardAdHidden, with false.
        assertEquals(List.of("MaxAdMgr.instance.handlerRewardAdHidden(false)"), scripts());

        activity.finish(); // the app leaves the foreground: neither ad can be shown
        AdmobHelper.ShowInterstitialAd("if");
        AdmobHelper.ShowRewardedAd("rf");
        ShadowLooper.idleMainLooper();
        // Each failed show logs failedToShowFullScreenContent with its tag and still sends its
        // hidden callback, so the script list grows by two.
        assertEquals(List.of("interstitial_ad_failedToShowFullScreenContent_if"), events("_if"));
        assertEquals(List.of("rewarded_ad_start_show_rf", "rewarded_ad_failedToShowFullScreenContent_rf"), events("_rf"));
        assertEquals(List.of("MaxAdMgr.instance.handlerRewardAdHidden(false)",
                "MaxAdMgr.instance.handlerInterstitialAdHidden()",
                "MaxAdMgr.instance.handlerRewardAdHidden(false)"), scripts());
    }

    @Test
    public void poolsShowTheOldestFirstAndAnEmptyPoolShowsNothing() {
        start();
        checkPool("InterstitialAd", AdmobHelper::LoadInterstitialAd, AdmobHelper::IsInterstitialAdReady,
                AdmobHelper::ShowInterstitialAd);
        checkPool("RewardedAd", AdmobHelper::LoadRewardedAd, AdmobHelper::IsRewardAdReady,
                AdmobHelper::ShowRewardedAd);
    }

    private static void checkPool(String tag, BiConsumer<String, Integer> load, BooleanSupplier ready,
            Consumer<String> show) {
        // Loads one ad under unit "old", then one under "new", idling in between so that "old"
        // enters the pool first.
        load.accept("old", 1);
        ShadowLooper.idleMainLooper();
        load.accept("new", 1);
        ShadowLooper.idleMainLooper();
        int n = 0;
        // Shows until the pool reports empty, counting in n any ads left by earlier tests as well;
        // the cap of 99 bounds the loop if ready never turns false.
        for (; n < 99 && ready.getAsBoolean(); n++) {
            show.accept("d"); // on the UI thread: taken from the pool at once
        }
        assertFalse(ready.getAsBoolean());
        // A show on an empty pool is expected to log no show line and no "_none" event.
        show.accept("none");
        ShadowLooper.idleMainLooper();
        List<String> shows = logs(tag).stream().filter(m -> m.startsWith("show ")).collect(Collectors.toList());
        assertEquals(n, shows.size());
        // Whatever earlier tests left is shown first, so the last two shows must be old and then
        // new.
        assertEquals(List.of("show old", "show new"), shows.subList(n - 2, n));
        assertTrue(events("_none").isEmpty());
    }

    @Test
    public void bannersOverlayTheBottomAndAClickRotatesToTheNextLoaded() {
        AppActivity activity = start();
        // Three banners for b-unit go into an overlay appended as the content view's last child;
        // each is pinned to the bottom, loading, and invisible until its load completes.
        AdmobHelper.LoadBanner("b-unit", 3);
        ViewGroup content = activity.findViewById(android.R.id.content);
        ViewGroup overlay = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        assertEquals(3, overlay.getChildCount());
        AdView[] b = new AdView[3];
        for (int i = 0; i < 3; i++) {
            b[i] = (AdView) overlay.getChildAt(i);
            RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) b[i].getLayoutParams();
            assertEquals(RelativeLayout.TRUE, p.getRule(RelativeLayout.ALIGN_PARENT_BOTTOM));
            assertTrue(b[i].isLoading());
            assertEquals(View.INVISIBLE, b[i].getVisibility());
        }
        // Once the loads complete, only b[0] is expected to be visible.
        ShadowLooper.idleMainLooper();
        assertVisible(b, 0);
        // each click reloads the clicked banner and shows the next loaded one, wrapping round
        for (int i = 0; i < 3; i++) {
            b[i].performClick();
            ShadowLooper.idleMainLooper();
            // (i + 1) % 3 wraps round, so the click on b[2] shows b[0] again.
            assertVisible(b, (i + 1) % 3);
        }
        // three fast taps, all before the reload ends: the third passes over the reloading b[0]
        for (int i = 0; i < 3; i++) {
            b[0].performClick();
        }
        ShadowLooper.idleMainLooper();
        assertVisible(b, 1);
        // Clicks are 3 in the wrap loop plus 3 fast taps, giving 6. Loaded events are the 3
        // initial loads plus one reload per click, giving 9.
        assertEquals(6, count(events(""), "bannerAdClicked"));
        assertEquals(9, count(events(""), "bannerAdLoaded"));
    }

    /**
     * Exactly one banner must be VISIBLE, and every other one must be INVISIBLE, not GONE.
     */
    private static void assertVisible(AdView[] banners, int shown) {
        for (int i = 0; i < banners.length; i++) {
            assertEquals(i == shown ? View.VISIBLE : View.INVISIBLE, banners[i].getVisibility());
        }
    }
}
