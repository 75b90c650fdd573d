/*
 * Connects the game's script layer to the AppLovin MAX ad SDK, with optional Amazon DTB bids
 * placed ahead of each MAX load. Script calls the static entry points, which hop onto the UI
 * thread and forward to one lazily created shared instance. That instance initializes the SDK,
 * builds banners (kept per ad unit id), one interstitial and one rewarded ad, and reports each ad
 * event through AFHelper. Hidden, reward and init-finished results go back to script by evaluating
 * calls on the GL thread. Init must have finished before banners can be created, and the create
 * methods must run before the matching show methods do anything.
 */
package com.garremex.number.puzzle2248.ads;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdResponse;
import com.amazon.device.ads.DTBAdSize;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkUtils;
import com.garremex.number.puzzle2248.AppActivity;
import com.garremex.number.puzzle2248.helper.AFHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.cocos2dx.puzzle.SDKWrapper;

/**
 * Holds all ad state for the process, reached through getInstance; every static wrapper below
 * works on that single shared object.
 */
public class ApplovinMaxHelper {
    /**
     * Amazon slot ids passed into DTBAdSize requests: phone banner, tablet leaderboard,
     * interstitial and rewarded video.
     */
    private final String AMAZON_BANNER_SLOT_ID = "YOUR_AMAZON_BANNER_SLOT_ID";
    private final String AMAZON_LEADER_SLOT_ID = "YOUR_AMAZON_LEADER_SLOT_ID";
    private final String AMAZON_INTER_AD_UNIT_ID = "YOUR_AMAZON_INTERSTITIAL_SLOT_ID";
    private final String AMAZON_REWARD_AD_UNIT_ID = "YOUR_AMAZON_REWARDED_SLOT_ID";


    private RelativeLayout mOriLayout;

    /**
     * Set at the start of Init so that a repeated InitSDK call returns at once instead of
     * initializing the SDK twice.
     */
    private boolean _hasInit = false;
    /**
     * Becomes true only inside the SDK initialization callback; createBannerAd does nothing while
     * it is false.
     */
    private boolean _sdkInitFinish = false;
    /**
     * Context saved by Init, later used to build banner views, convert dp and detect tablets.
     */
    private Context _ctx;

    private static ApplovinMaxHelper mInstance;

    private static final String TAG = "ApplovinMax";

    /**
     * Banner views keyed by ad unit id, so each unit gets at most one view and show/hide can find
     * it again.
     */
    private Map<String, MaxAdView> mBannerMap;
    /**
     * Holds only the most recently created interstitial; the listener callbacks reload whatever
     * this field holds when they run.
     */
    private MaxInterstitialAd interstitialAd;

    /**
     * Prefix for interstitial analytics events, e.g. tag "Level" gives "Level_Show",
     * "Level_Close", "Level_Click".
     */
    private String mInterstitialTag = "";

    /**
     * The Amazon interstitial bid is requested only on the first APS-enabled createInterstitialAd
     * call; later calls load MAX directly.
     */
    private boolean isFirstInterstitialLoad = true;
    /**
     * Counts consecutive interstitial load failures to size the retry delay, and is reset to 0 on
     * a successful load.
     */
    private int retryAttempt;

    /**
     * True once onUserRewarded fires; handed to script when the rewarded ad closes, then cleared.
     */
    private boolean canGetReward = false;
    /**
     * Stays true until the first rewarded ad closes, so the "AD_FirstReward_*" events fire only
     * for the first rewarded ad in the process.
     */
    private boolean firstRewardTag = true;
    private String mRewardTag = "";

    /**
     * Same one-time Amazon bid rule as the interstitial flag, applied to rewarded ads.
     */
    private boolean isFirstRewardLoad = true;
    private MaxRewardedAd rewardedAd;
    private int retryRewardedAttempt;

    public ApplovinMaxHelper() {
        mBannerMap = new HashMap<>();
    }

    /**
     * Each static wrapper posts its work to the UI thread because creating, adding or toggling ad
     * views has to happen there; the call returns before the work runs.
     */
    public static void HideBanner(final String adUnitId) {
        ((Cocos2dxActivity) SDKWrapper.getInstance().getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ApplovinMaxHelper.getInstance().hideBanner(adUnitId);
            }
        });
    }

    public static void InitSDK() {
        final Context ctx = SDKWrapper.getInstance().getContext();
        ((Cocos2dxActivity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ApplovinMaxHelper.getInstance().Init(ctx);
            }
        });
    }

    /**
     * Runs on the caller's thread with no hop, and returns false until createInterstitialAd has
     * made an ad object.
     */
    public static boolean IsInterstitialAdReady() {
        return getInstance().isInterstitialAdReady();
    }

    public static boolean IsRewardAdReady() {
        return getInstance().isRewardAdReady();
    }

    public static void LoadBanner(final String adUnitId, final int bannerHeight, final boolean isAps) {
        ((Cocos2dxActivity) SDKWrapper.getInstance().getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ApplovinMaxHelper.getInstance().createBannerAd(adUnitId, bannerHeight, isAps);
            }
        });
    }

    public static void LoadInterstitialAd(final String adUnitId, final boolean isAps) {
        ((Cocos2dxActivity) SDKWrapper.getInstance().getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ApplovinMaxHelper.getInstance().createInterstitialAd(adUnitId, isAps);
            }
        });
    }

    public static void LoadRewardedAd(final String adUnitID, final boolean isAps) {
        ((Cocos2dxActivity) SDKWrapper.getInstance().getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ApplovinMaxHelper.getInstance().createRewardAd(adUnitID, isAps);
            }
        });
    }

    /**
     * Opens the MAX mediation debugger directly on the calling thread, using AppActivity.Instance
     * rather than the SDKWrapper context.
     */
    public static void ShowADTestView() {
        AppLovinSdk.getInstance(AppActivity.Instance).showMediationDebugger();
    }

    public static void ShowBanner(final String adUnitId) {
        ((Cocos2dxActivity) SDKWrapper.getInstance().getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ApplovinMaxHelper.getInstance().showBanner(adUnitId);
            }
        });
    }

    public static void ShowInterstitialAd(final String adUnitId) {
        Log.i(TAG, "ShowInterstitialAd start");
        ((Cocos2dxActivity) SDKWrapper.getInstance().getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ApplovinMaxHelper.getInstance().showInterstitialAd(adUnitId);
            }
        });
    }

    public static void ShowRewardedAd(final String adUnitId) {
        ((Cocos2dxActivity) SDKWrapper.getInstance().getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ApplovinMaxHelper.getInstance().showRewardAd(adUnitId);
            }
        });
    }

    /**
     * Builds a new MaxInterstitialAd each time it is called and replaces the field, then starts
     * the first load, optionally after an Amazon bid.
     */
    private void createInterstitialAd(final String adUnitId, final boolean isAps) {
        Log.i(TAG, String.format("createInterstitialAd:%s,isAPS:%b", adUnitId, isAps));
        interstitialAd = new MaxInterstitialAd(adUnitId, AppActivity.Instance);
        interstitialAd.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdExpanded(MaxAd ad) {
                Log.i(TAG, String.format("Interstitial onAdExpanded adUnitID:%s", ad.getAdUnitId()));
                AFHelper.getInstance().report("max_ad_interstitial_expanded", "");
            }

            @Override
            public void onAdCollapsed(MaxAd ad) {
                Log.i(TAG, String.format("Interstitial onAdCollapsed adUnitID:%s", ad.getAdUnitId()));
                AFHelper.getInstance().report("max_ad_interstitial_collapsed", "");
            }

            @Override
            public void onAdLoaded(MaxAd ad) {
                Log.i(TAG, String.format("Interstitial onAdLoaded adUnitID:%s", ad.getAdUnitId()));
                // Success ends the backoff, so the next failure starts again at a 2 second delay.
                AFHelper.getInstance().report("max_ad_interstitial_loaded", "");
                // Reset retry attempt
                retryAttempt = 0;
            }


            @Override
            public void onAdDisplayed(MaxAd ad) {
                AFHelper.Report(String.format("%s_Show", mInterstitialTag), "");
                AFHelper.Report("ad_impression", "");

                Log.i(TAG, String.format("Interstitial onAdDisplayed adUnitID:%s", ad.getAdUnitId()));
                AFHelper.getInstance().report("max_ad_interstitial_displayed", "");
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                AFHelper.Report(String.format("%s_Close", mInterstitialTag), "");
                AFHelper.getInstance().report("max_ad_interstitial_hidden", "");

                Log.i(TAG, String.format("Interstitial onAdHidden adUnitID:%s", ad.getAdUnitId()));

                // Tells script the interstitial closed, then reloads at once so another ad is
                // ready for the next show.
                ApplovinMaxHelper.getInstance().handlerInterstitialAdHidden();
                interstitialAd.loadAd();
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                AFHelper.getInstance().report("max_ad_interstitial_clicked", "");
                AFHelper.Report(String.format("%s_Click", mInterstitialTag), "");

                Log.i(TAG, String.format("Interstitial onAdClicked adUnitID:%s", ad.getAdUnitId()));
                AFHelper.Report("ad_click", "");

            }

            @Override
            public void onAdLoadFailed(final String adUnitId, MaxError error) {
                AFHelper.getInstance().report("max_ad_interstitial_failed_" + error.getCode(), "");

                AFHelper.Report(String.format("%s_FailLoad:%s", mInterstitialTag, error.getCode()), "");

                Log.i(TAG, String.format("Interstitial onAdLoadFailed v:%s, message:%s", adUnitId, error.getMessage()));
                // Retry with exponentially higher delays, up to a maximum of 64 seconds.
                retryAttempt++;
                // Delay is 2^min(6, attempts) seconds: first failure 2000 ms, third 8000 ms, and
                // from the sixth failure on it stays at 64000 ms.
                long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retryAttempt)));

                // Handler() binds to the looper of the thread running this callback, and the retry
                // reloads whatever interstitial the field holds at that time.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        interstitialAd.loadAd();
                    }
                }, delayMillis);
            }

            @Override
            public void onAdDisplayFailed(final MaxAd ad, MaxError error) {
                AFHelper.getInstance().report("max_ad_interstitial_displayFailed_" + error.getCode(), "");

                Log.i(TAG, String.format("Interstitial onAdDisplayFailed adUnitID:%s", ad.getAdUnitId()));
                // A display failure is reported to script as a hide, so the game can continue as
                // if the ad had closed, and a reload is started.
                ApplovinMaxHelper.getInstance().handlerInterstitialAdHidden();
                interstitialAd.loadAd();
            }
        });
        // With APS, MAX loads only after the Amazon request finishes; the bid or the error is
        // attached as a local extra parameter, so MAX loads either way.
        if (isAps) {
            if (isFirstInterstitialLoad) {
                isFirstInterstitialLoad = false;
                DTBAdRequest adLoaderInterstitial = new DTBAdRequest();
                adLoaderInterstitial.setSizes(new DTBAdSize.DTBInterstitialAdSize(AMAZON_INTER_AD_UNIT_ID));
                Log.i(TAG, "start interstitial aps load");
                adLoaderInterstitial.loadAd(new DTBAdCallback() {
                    @Override
                    public void onFailure(AdError adError) {
                        AFHelper.getInstance().report("aps_max_ad_interstitial_failure", "");

                        Log.e(TAG, "AdError Oops interstitial ad load has failed: " + adError.getMessage());

                        interstitialAd.setLocalExtraParameter("amazon_ad_error", adError);
                        interstitialAd.loadAd();
                    }

                    @Override
                    public void onSuccess(DTBAdResponse dtbAdResponse) {
                        AFHelper.getInstance().report("aps_max_ad_interstitial_success", "");

                        Log.i(TAG, "aps interstitial success");
                        interstitialAd.setLocalExtraParameter("amazon_ad_response", dtbAdResponse);
                        interstitialAd.loadAd();
                    }
                });
            } else {
                interstitialAd.loadAd();
            }
        } else {
            interstitialAd.loadAd();
        }
    }


    /**
     * Lazy singleton creation, shared by all static entry points.
     */
    public static ApplovinMaxHelper getInstance() {
        if (mInstance == null) {
            mInstance = new ApplovinMaxHelper();
        }
        return mInstance;
    }


    /**
     * Script callbacks run on the GL thread, where Cocos2dxJavascriptJavaBridge.evalString
     * executes script.
     */
    private void handlerInterstitialAdHidden() {
        final Context ctx = SDKWrapper.getInstance().getContext();
        ((Cocos2dxActivity) ctx).runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("MaxAdMgr.instance.handlerInterstitialAdHidden()");
            }
        });
    }

    /**
     * Passes the reward result as a literal true or false in the evaluated script call.
     */
    private void handlerRewardAdHidden(final boolean canGetReward) {
        final Context ctx = SDKWrapper.getInstance().getContext();
        ((Cocos2dxActivity) ctx).runOnGLThread(new Runnable() {
            @Override
            public void run() {
                if (canGetReward) {
                    Cocos2dxJavascriptJavaBridge.evalString("MaxAdMgr.instance.handlerRewardAdHidden(true)");
                } else {
                    Cocos2dxJavascriptJavaBridge.evalString("MaxAdMgr.instance.handlerRewardAdHidden(false)");
                }
            }
        });
    }


    /**
     * Signals script that the SDK is ready; script should wait for this before asking for banners,
     * since createBannerAd returns early until then.
     */
    private void handlerSDKFinishCallback() {
        final Context ctx = SDKWrapper.getInstance().getContext();
        ((Cocos2dxActivity) ctx).runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("MaxAdMgr.instance.sdkInitFinishCallback()");
            }
        });
    }


    public void Init(final Context ctx) {
        Log.i(TAG, "start init");
        if (_hasInit) {
            Log.i(TAG, "has init");
            return;
        }

        // Marked before the async initialize starts, so a second call made while initialization is
        // still pending also returns.
        _hasInit = true;

        _ctx = ctx;

        AppLovinSdk.getInstance(ctx).setMediationProvider("max");
        AppLovinSdk.initializeSdk(ctx, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                Log.i(TAG, "sdk init success");
                // Setting this before notifying script means banner requests that arrive in
                // response to the callback already pass the init check.
                _sdkInitFinish = true;

                handlerSDKFinishCallback();
            }
        });
    }

    /**
     * Creates, attaches and loads a bottom banner for one ad unit; it returns without effect if
     * the SDK is not ready or the unit already has a banner.
     */
    public void createBannerAd(final String adUnitId, final int bannerHeight, boolean isAps) {
        Log.i(TAG, String.format("createBannerAd adUnitId:%s,bannerHeight:%d,isAPS:%b", adUnitId, bannerHeight, isAps));
        if (!_sdkInitFinish) {
            Log.i(TAG, String.format("createBannerAd _sdkInitFinish is false"));
            return;
        }

        // A duplicate request for an existing unit is ignored; use showBanner to display it again.
        if (mBannerMap.containsKey(adUnitId)) {
            Log.i(TAG, String.format("already exist adUnitID:%s", adUnitId));
            return;
        }

        final MaxAdView banner = new MaxAdView(adUnitId, _ctx);
        banner.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdLoaded(final MaxAd ad) {
                AFHelper.getInstance().report("max_ad_banner_loaded", "");
                Log.i(TAG, String.format("onAdLoaded adUnitID:%s", ad.getAdUnitId()));
            }

            @Override
            public void onAdDisplayed(final MaxAd ad) {
                Log.i(TAG, String.format("onAdDisplayed adUnitID:%s", ad.getAdUnitId()));
                AFHelper.getInstance().report("max_ad_banner_displayed", "");
            }

            @Override
            public void onAdHidden(final MaxAd ad) {
                Log.i(TAG, String.format("onAdHidden adUnitID:%s", ad.getAdUnitId()));
                AFHelper.getInstance().report("max_ad_banner_hidden", "");
            }

            @Override
            public void onAdClicked(final MaxAd ad) {
                Log.i(TAG, String.format("onAdClicked adUnitID:%s", ad.getAdUnitId()));
                AFHelper.Report("ad_click", "");
                AFHelper.Report("AD_Banner_Click", "");
                AFHelper.getInstance().report("max_ad_banner_click", "");
            }

            @Override
            public void onAdLoadFailed(final String adUnitId, final MaxError maxError) {
                AFHelper.Report("AD_Banner_FailLoad_" + maxError.getCode(), "");

                Log.i(TAG, String.format("onAdLoadFailed s:%s,message:%s,code:%s", adUnitId, maxError.getMessage(), maxError.getCode()));
                AFHelper.getInstance().report("max_ad_banner_fail", "");

                // 1.Create retry attempt
                int retryAttempt = 1;
                // 2. Retry ad load with delay
                long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, retryAttempt));

                // Banner retries always wait 2^1 = 2 seconds (2000 ms), since the attempt count is
                // a fresh local set to 1 on every failure.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 3.Reload ad
                        Log.i(TAG, "banner load again");
                        banner.loadAd();
                    }
                }, delayMillis);
            }

            @Override
            public void onAdDisplayFailed(final MaxAd ad, final MaxError maxError) {
                Log.i(TAG, String.format("onAdDisplayFailed adUnitID:%s", ad.getAdUnitId()));
                AFHelper.getInstance().report("max_ad_banner_display_failed", "");
            }

            @Override
            public void onAdExpanded(final MaxAd ad) {
                Log.i(TAG, String.format("onAdExpanded adUnitID:%s", ad.getAdUnitId()));
                AFHelper.getInstance().report("max_ad_banner_expanded", "");
            }

            @Override
            public void onAdCollapsed(final MaxAd ad) {
                Log.i(TAG, String.format("onAdCollapsed adUnitID:%s", ad.getAdUnitId()));
                AFHelper.getInstance().report("max_ad_banner_collapsed", "");
            }
        });

        // bannerHeight comes in dp and is converted to pixels; the width spans the parent and
        // gravity pins the view to the bottom of the content root.
        int height = AppLovinSdkUtils.dpToPx(_ctx, bannerHeight);
        // Stretch to the width of the screen
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height);
        params.gravity = Gravity.BOTTOM;
        banner.setLayoutParams(params);
        ((ViewGroup) AppActivity.Instance.findViewById(android.R.id.content)).addView(banner);
        // Recorded only after the view is attached, so show and hide act on a view that is already
        // in the layout.
        mBannerMap.put(adUnitId, banner);
        banner.setPlacement("Bottom_Banner");
        // Passes a 10 second auto-refresh interval to MAX through an extra parameter.
        banner.setExtraParameter("ad_refresh_seconds", "10");

        if (isAps) {
            // Tablets request the leaderboard format and slot, phones the standard banner; the
            // Amazon size is taken from the MAX format's size so the two match.
            final boolean isTablet = AppLovinSdkUtils.isTablet(_ctx);
            final String apsSlotId = isTablet ? AMAZON_LEADER_SLOT_ID : AMAZON_BANNER_SLOT_ID;
            final MaxAdFormat adFormat = isTablet ? MaxAdFormat.LEADER : MaxAdFormat.BANNER;
            final AppLovinSdkUtils.Size size = adFormat.getSize();

            final DTBAdSize dtbAdSize = new DTBAdSize(size.getWidth(), size.getHeight(), apsSlotId);
            final DTBAdRequest adLoader = new DTBAdRequest();
            adLoader.setSizes(dtbAdSize);

            Log.i(TAG, "start banner aps load");
            AFHelper.getInstance().report("aps_max_ad_banner_start", "");
            adLoader.loadAd(new DTBAdCallback() {
                @Override
                public void onFailure(@NonNull final AdError adError) {
                    AFHelper.getInstance().report("aps_max_ad_banner_failure", "");
                    Log.e(TAG, "AdError Oops banner ad load has failed: " + adError.getMessage());

                    // Whether the bid fails or succeeds, its result is attached before loadAd, so
                    // the banner loads in both cases.
                    banner.setLocalExtraParameter("amazon_ad_error", adError);
                    banner.loadAd();
                    Log.i(TAG, "max ad banner start load");
                    AFHelper.getInstance().report("max_ad_banner_start_load", "");
                }

                @Override
                public void onSuccess(@NonNull final DTBAdResponse dtbAdResponse) {
                    AFHelper.getInstance().report("aps_max_ad_banner__success", "");
                    Log.i(TAG, "aps banner success");
                    banner.setLocalExtraParameter("amazon_ad_response", dtbAdResponse);
                    banner.loadAd();
                }
            });
        } else {
            banner.loadAd();
        }
        // The banner is made visible right away, before any load result arrives.
        banner.setVisibility(View.VISIBLE);
    }


    /**
     * Sets up the rewarded ad for a unit, replacing its listener, then starts loading, optionally
     * after a one-time Amazon video bid.
     */
    public void createRewardAd(final String adUnitId, boolean isAps) {
        Log.i(TAG, String.format("createRewardAd adUnitID:%s,isAPS:%b", adUnitId, isAps));
        // getInstance hands back the SDK's rewarded object for this unit, and the field then
        // points to it.
        rewardedAd = MaxRewardedAd.getInstance(adUnitId, AppActivity.Instance);
        rewardedAd.setListener(new MaxRewardedAdListener() {
            @Override
            public void onAdLoaded(final MaxAd ad) {
                AFHelper.getInstance().report("max_ad_rewarded_video_loaded", "");
                Log.i(TAG, String.format("reward onAdLoaded adUnitID:%s", ad.getAdUnitId()));
                // Clears any reward flag left over when a fresh ad becomes ready.
                canGetReward = false;
                // Rewarded ad is ready to be shown. rewardedAd.isReady() will now return 'true'
                // Reset retry attempt
                retryRewardedAttempt = 0;
            }

            @Override
            public void onAdDisplayed(final MaxAd ad) {
                AFHelper.getInstance().report("max_ad_rewarded_video_displayed", "");
                Log.i(TAG, String.format("reward onAdDisplayed adUnitID:%s", ad.getAdUnitId()));
                AFHelper.Report("ad_impression", "");

                AFHelper.Report(String.format("%s_Show", mRewardTag), "");

                if (firstRewardTag) {
                    AFHelper.Report("AD_FirstReward_Show", "");
                }
            }

            @Override
            public void onAdHidden(final MaxAd ad) {
                AFHelper.getInstance().report("max_ad_rewarded_video_hidden", "");
                Log.i(TAG, String.format("reward onAdHidden adUnitID:%s", ad.getAdUnitId()));

                // Sends the reward flag gathered during this showing to script, then clears it and
                // preloads the next ad.
                ApplovinMaxHelper.getInstance().handlerRewardAdHidden(canGetReward);
                canGetReward = false;
                rewardedAd.loadAd();

                AFHelper.Report(String.format("%s_Close", mRewardTag), "");

                // The first close turns off the first-reward events for all later rewarded ads.
                if (firstRewardTag) {
                    AFHelper.Report("AD_FirstReward_Close", "");
                    firstRewardTag = false;
                }
            }

            @Override
            public void onAdClicked(final MaxAd ad) {
                AFHelper.getInstance().report("max_ad_rewarded_video_clicked", "");
                AFHelper.Report("ad_click", "");

                AFHelper.Report(String.format("%s_Click", mRewardTag), "");

                if (firstRewardTag) {
                    AFHelper.Report(String.format("AD_FirstReward_Click"), "");
                }

                Log.i(TAG, String.format("reward onAdClicked adUnitID:%s", ad.getAdUnitId()));
            }

            @Override
            public void onAdLoadFailed(final String adUnitId, final MaxError error) {
                AFHelper.getInstance().report("max_ad_rewarded_video_failed", "");
                Log.i(TAG, String.format("reward onAdLoadFailed v:%s, message:%s", adUnitId, error.getMessage()));

                if (firstRewardTag) {
                    AFHelper.Report("AD_Reward_FailLoad", "");
                }
                // Retry with exponentially higher delays, up to a maximum of 64 seconds.

                retryRewardedAttempt++;
                long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retryRewardedAttempt)));
                // Unlike the interstitial event, no colon separates the code: tag "Level" with
                // code 204 gives "Level_FailLoad204".
                AFHelper.Report(String.format("%s_FailLoad%s", mRewardTag, error.getCode()), "");

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rewardedAd.loadAd();
                    }
                }, delayMillis);
            }

            @Override
            public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
                AFHelper.getInstance().report("max_ad_rewarded_video_display_failed", "");
                Log.i(TAG, String.format("reward onAdDisplayFailed adUnitID:%s", ad.getAdUnitId()));
                // A display failure always reports no reward to script and starts a reload.
                ApplovinMaxHelper.getInstance().handlerRewardAdHidden(false);
                rewardedAd.loadAd();
            }

            @Override
            public void onUserRewarded(final MaxAd ad, final MaxReward reward) {
                AFHelper.getInstance().report("max_ad_rewarded_video_get", "");
                // Only this callback grants the reward; onAdHidden reads the flag afterwards.
                canGetReward = true;
                Log.i(TAG, String.format("reward onUserRewarded adUnitID:%s", ad.getAdUnitId()));
                // Rewarded ad was displayed and user should receive the reward
            }
        });

        if (isAps) {
            if (isFirstRewardLoad) {
                isFirstRewardLoad = false;
                DTBAdRequest adLoaderRwarded = new DTBAdRequest();
                // Amazon video size is 320x480 on phones and 640x960 on tablets; _ctx is read
                // here, so Init must have run first.
                int width = 320;
                int height = 480;
                if (AppLovinSdkUtils.isTablet(_ctx.getApplicationContext())) {
                    width = 640;
                    height = 960;
                }
                adLoaderRwarded.setSizes(new DTBAdSize.DTBVideo(width, height, AMAZON_REWARD_AD_UNIT_ID));
                Log.i(TAG, "start rewarded aps load");
                adLoaderRwarded.loadAd(new DTBAdCallback() {

                    @Override
                    public void onFailure(AdError adError) {
                        AFHelper.getInstance().report("aps_max_ad_rewarded_video_failure", "");
                        Log.e(TAG, "aps reward ad load has failed: " + adError.getMessage());

                        rewardedAd.setLocalExtraParameter("amazon_ad_error", adError);
                        rewardedAd.loadAd();
                    }

                    @Override
                    public void onSuccess(DTBAdResponse dtbAdResponse) {
                        AFHelper.getInstance().report("aps_max_ad_rewarded_video_success", "");
                        Log.i(TAG, "aps rewardedAd success");
                        rewardedAd.setLocalExtraParameter("amazon_ad_response", dtbAdResponse);
                        rewardedAd.loadAd();
                    }

                });
            } else {
                rewardedAd.loadAd();
            }
        } else {
            rewardedAd.loadAd();
        }
    }

    /**
     * False both before an ad object exists and while its load is still pending.
     */
    public boolean isInterstitialAdReady() {
        if (interstitialAd == null) {
            return false;
        }

        return interstitialAd.isReady();
    }

    public boolean isRewardAdReady() {
        if (rewardedAd == null) {
            return false;
        }

        return rewardedAd.isReady();
    }

    /**
     * Hides the view and stops refreshing; an unknown unit id is ignored.
     */
    public void hideBanner(String adUnitId) {
        MaxAdView banner = mBannerMap.get(adUnitId);
        if (banner == null) {
            return;
        }
        banner.setVisibility(View.GONE);
        banner.stopAutoRefresh();
    }

    /**
     * Reverses hideBanner, making the view visible and restarting auto-refresh.
     */
    public void showBanner(String adUnitId) {
        MaxAdView banner = mBannerMap.get(adUnitId);
        if (banner == null) {
            return;
        }
        banner.setVisibility(View.VISIBLE);
        banner.startAutoRefresh();
    }

    /**
     * The tag is stored before the checks, so it changes even when nothing is shown; a missing or
     * unready ad returns without any callback to script.
     */
    public void showInterstitialAd(String tag) {
        mInterstitialTag = tag;
        Log.i(TAG, "showInterstitialAd start");

        if (interstitialAd == null) {
            Log.i(TAG, "showInterstitialAd interstitialAd is null");
            return;
        }

        if (!interstitialAd.isReady()) {
            Log.i(TAG, "showInterstitialAd not ready");
            return;
        }

        // "<tag>_Load" is reported only when a show really starts.
        AFHelper.Report(String.format("%s_Load", mInterstitialTag), "");

        Log.i(TAG, "showInterstitialAd start show");
        this.interstitialAd.showAd();
    }

    /**
     * Returns silently if the ad is missing or not ready, so script gets no hidden callback in
     * that case.
     */
    public void showRewardAd(String tag) {

        if (rewardedAd == null) {
            return;
        }

        if (!rewardedAd.isReady()) {
            return;
        }

        // Unlike the interstitial, the tag is updated only once a show will proceed.
        mRewardTag = tag;
        AFHelper.Report(String.format("%s_Load", mRewardTag), "");

        if (firstRewardTag) {
            AFHelper.Report("AD_FirstReward_Load", "");
        }

        rewardedAd.showAd();
    }
}
