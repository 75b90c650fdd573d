/*
 * Robolectric tests drive the static ApplovinMaxHelper calls against a live AppActivity and check
 * the results through log messages, through MaxAdView children of the content view, and through
 * their layout params. Most helper calls post work to the main looper, so each test idles the
 * looper before asserting. Messages are matched exactly under tags such as the script bridge,
 * "AppsFlyerLib", "DTBAdRequest" and the MAX ad classes, and their order in the combined log shows
 * the order of calls. Each test clears the helper's static instance before building the activity,
 * so no banner, readiness flag or first-time state carries over from another test.
 */
package com.garremex.number.puzzle2248.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.ads.MaxAdView;
import com.garremex.number.puzzle2248.AppActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ApplovinMaxHelperTest {
    /**
     * Tag under which script evaluations sent to the game are logged; assertions compare whole
     * script strings against it.
     */
    private static final String JS = "Cocos2dxJavascriptJavaBridge";
    private AppActivity activity;

    @Before
    public void setUp() throws Exception {
        // The helper is a process singleton: start each test from a fresh one.
        Field instance = ApplovinMaxHelper.class.getDeclaredField("mInstance");
        // set(null, null) writes the static field itself, and setAccessible lets that reflective
        // write go through whatever the field's declared access is.
        instance.setAccessible(true);
        instance.set(null, null);
        // setup() takes the activity through create, start and resume, and idling then runs
        // whatever the launch posted, so each test begins with an empty main queue.
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Returns only the message text, in the order it was logged, so callers can compare whole
     * lists including their order.
     */
    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).collect(Collectors.toList());
    }

    /**
     * Counts exact matches only, so a message with any extra text does not count.
     */
    private static long count(String tag, String msg) {
        return logs(tag).stream().filter(msg::equals).count();
    }

    /**
     * Events appear as "logEvent <name> {}", so only events logged with an empty value map are
     * counted here.
     */
    private static long af(String event) {
        return count("AppsFlyerLib", "logEvent " + event + " {}");
    }

    /**
     * Idling right after InitSDK lets the posted init work and its script callback finish before
     * the test's next call.
     */
    private static void init() {
        ApplovinMaxHelper.InitSDK();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Walks only the direct children of the content view, in child order, so the first banner
     * added comes first.
     */
    private List<MaxAdView> banners() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        List<MaxAdView> out = new ArrayList<>();
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof MaxAdView) {
                out.add((MaxAdView) content.getChildAt(i));
            }
        }
        return out;
    }

    @Test
    public void initSdkEvaluatesTheFinishCallbackOnce() {
        ApplovinMaxHelper.InitSDK();
        ApplovinMaxHelper.InitSDK();
        // The two early InitSDK calls are idled together, and init() adds a third call; one
        // callback across all three shows that repeat calls are ignored.
        ShadowLooper.idleMainLooper();
        init();

        assertEquals(1, count(JS, "MaxAdMgr.instance.sdkInitFinishCallback()"));
    }

    @Test
    public void bannerOnlyAfterInitOncePerUnitWithTheApsBidFirst() {
        // Before InitSDK no banner view is added and no bid is requested, even though the call
        // asks for one.
        ApplovinMaxHelper.LoadBanner("ban_a", 50, true);
        ShadowLooper.idleMainLooper();
        assertTrue(banners().isEmpty());
        assertTrue(logs("DTBAdRequest").isEmpty());

        init();
        // The second ban_a load with a new height adds no second view, so the 50 dp height from
        // the first call is the one checked below.
        ApplovinMaxHelper.LoadBanner("ban_a", 50, true);
        ApplovinMaxHelper.LoadBanner("ban_a", 60, true);
        ApplovinMaxHelper.LoadBanner("ban_b", 60, false);
        ShadowLooper.idleMainLooper();

        List<MaxAdView> banners = banners();
        assertEquals(2, banners.size());
        MaxAdView a = banners.get(0);
        assertEquals("ban_a", a.getAdUnitId());
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) a.getLayoutParams();
        // Height is dp times screen density, rounded to pixels: 50 dp at density 2.0 gives 100 px.
        assertEquals(Math.round(50 * activity.getResources().getDisplayMetrics().density), params.height);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, params.width);
        assertEquals(Gravity.BOTTOM, params.gravity);
        assertEquals("ban_b", banners.get(1).getAdUnitId());

        // One phone-sized bid, answered before the banner loads.
        assertEquals(List.of("loadAd [DTBAdSize YOUR_AMAZON_BANNER_SLOT_ID 320x50]"), logs("DTBAdRequest"));
        // Joins tag and message from every tag into one list so that positions can be compared
        // across the bid, the response and the ad view.
        List<String> order = ShadowLog.getLogs().stream().map(l -> l.tag + ":" + l.msg).collect(Collectors.toList());
        int bid = order.indexOf("DTBAdRequest:" + logs("DTBAdRequest").get(0));
        int response = order.indexOf("MaxAdView:ban_a setLocalExtraParameter amazon_ad_response="
                + "DTBAdResponse[DTBAdSize YOUR_AMAZON_BANNER_SLOT_ID 320x50]");
        // indexOf gives -1 for a missing entry, so requiring bid >= 0 with strictly rising
        // positions also proves the response and loadAd lines exist.
        assertTrue(bid >= 0 && bid < response && response < order.indexOf("MaxAdView:ban_a loadAd"));
        assertEquals(1, count("MaxAdView", "ban_a loadAd"));
        // One loaded event per banner view: ban_a and ban_b.
        assertEquals(2, af("max_ad_banner_loaded"));
    }

    @Test
    public void hideBannerAndShowBannerToggleThatUnitsBanner() {
        init();
        ApplovinMaxHelper.LoadBanner("ban_c", 50, false);
        // An unknown unit id is ignored and leaves the existing banner visible.
        ApplovinMaxHelper.HideBanner("no_such_unit");
        ShadowLooper.idleMainLooper();
        MaxAdView banner = banners().get(0);
        assertEquals(View.VISIBLE, banner.getVisibility());

        ApplovinMaxHelper.HideBanner("ban_c");
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, banner.getVisibility());

        ApplovinMaxHelper.ShowBanner("ban_c");
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    @Test
    public void interstitialShowsWithTagEventsHiddenScriptAndReload() {
        // No InitSDK here: the interstitial still loads and becomes ready without it.
        assertFalse(ApplovinMaxHelper.IsInterstitialAdReady());
        ApplovinMaxHelper.LoadInterstitialAd("int_a", false);
        ShadowLooper.idleMainLooper();
        assertTrue(ApplovinMaxHelper.IsInterstitialAdReady());

        ApplovinMaxHelper.ShowInterstitialAd("Level");
        ShadowLooper.idleMainLooper();

        // The tag passed to ShowInterstitialAd is the prefix of the load, show and close events,
        // each logged once.
        for (String event : new String[] {"Level_Load", "Level_Show", "ad_impression", "Level_Close"}) {
            assertEquals(event, 1, af(event));
        }
        assertEquals(1, count(JS, "MaxAdMgr.instance.handlerInterstitialAdHidden()"));
        // The first loadAd plus one reload after the ad is hidden, which is why the ad is ready
        // again right after being shown.
        assertEquals(2, count("MaxInterstitialAd", "loadAd int_a"));
        assertTrue(ApplovinMaxHelper.IsInterstitialAdReady());
    }

    @Test
    public void rewardedShowRewardsAndEvaluatesHiddenWithTrue() {
        init();
        assertFalse(ApplovinMaxHelper.IsRewardAdReady());
        ApplovinMaxHelper.LoadRewardedAd("rew_a", false);
        ShadowLooper.idleMainLooper();
        assertTrue(ApplovinMaxHelper.IsRewardAdReady());

        ApplovinMaxHelper.ShowRewardedAd("Gift");
        ShadowLooper.idleMainLooper();

        // Only two script calls, in this order: the init callback, then the hidden callback with
        // true after a completed show.
        assertEquals(List.of("MaxAdMgr.instance.sdkInitFinishCallback()",
                "MaxAdMgr.instance.handlerRewardAdHidden(true)"), logs(JS));
        assertEquals(1, af("max_ad_rewarded_video_get"));
        assertEquals(1, af("Gift_Show"));
        assertEquals(1, af("Gift_Close"));
        assertTrue(ApplovinMaxHelper.IsRewardAdReady());
    }

    @Test
    public void failedShowsStillTellTheScriptAndReload() {
        ApplovinMaxHelper.LoadInterstitialAd("int_fail", false);
        ApplovinMaxHelper.LoadRewardedAd("rew_fail", false);
        ShadowLooper.idleMainLooper();
        // Finishing the activity makes both shows fail; the script is still told each ad is
        // hidden.
        activity.finish(); // the app leaves the foreground: neither ad can be shown
        ApplovinMaxHelper.ShowInterstitialAd("Level");
        ApplovinMaxHelper.ShowRewardedAd("Gift");
        ShadowLooper.idleMainLooper();

        assertEquals(1, af("max_ad_interstitial_displayFailed_-1"));
        assertEquals(1, af("max_ad_rewarded_video_display_failed"));
        // The rewarded hidden callback gets false here, unlike the true after a completed show.
        assertEquals(List.of("MaxAdMgr.instance.handlerInterstitialAdHidden()",
                "MaxAdMgr.instance.handlerRewardAdHidden(false)"), logs(JS));
        // A failed show still triggers a reload, so rew_fail is loaded twice.
        assertEquals(2, count("MaxRewardedAd", "loadAd rew_fail"));
    }

    @Test
    public void apsBidOnlyOnFirstLoadAndFirstRewardEventsOnlyOnFirstViewing() {
        init();
        ApplovinMaxHelper.LoadInterstitialAd("int_b", true);
        ApplovinMaxHelper.LoadRewardedAd("rew_b", true);
        ShadowLooper.idleMainLooper();
        // Second loads of each kind with the APS flag set send no further bid: the bid list below
        // holds one interstitial and one rewarded request.
        ApplovinMaxHelper.LoadInterstitialAd("int_c", true);
        ApplovinMaxHelper.LoadRewardedAd("rew_c", true);
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("loadAd [DTBInterstitialAdSize YOUR_AMAZON_INTERSTITIAL_SLOT_ID 0x0]",
                "loadAd [DTBVideo YOUR_AMAZON_REWARDED_SLOT_ID 320x480]"), logs("DTBAdRequest"));
        assertTrue(ApplovinMaxHelper.IsInterstitialAdReady() && ApplovinMaxHelper.IsRewardAdReady());

        ApplovinMaxHelper.ShowRewardedAd("Gift");
        ShadowLooper.idleMainLooper();
        // The ad reloads after each close, so a second rewarded show is possible; the first-reward
        // events still appear once each across both viewings.
        ApplovinMaxHelper.ShowRewardedAd("Coin");
        ShadowLooper.idleMainLooper();

        assertEquals(1, af("Coin_Show"));
        for (String step : new String[] {"Load", "Show", "Close"}) {
            assertEquals(step, 1, af("AD_FirstReward_" + step));
        }
    }

    @Test
    public void showAdTestViewOpensTheMediationDebugger() {
        ApplovinMaxHelper.ShowADTestView();
        // Asserted with no looper idle, so the debugger call is logged before ShowADTestView
        // returns.
        assertEquals(1, count("AppLovinSdk", "showMediationDebugger"));
    }
}
