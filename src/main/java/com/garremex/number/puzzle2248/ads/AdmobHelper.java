/*
 * Keeps pools of preloaded interstitial and rewarded ads and a rotating set of bottom banners from
 * the Google Mobile Ads SDK, and tells the game's script layer how each one ends. The capitalized
 * static methods are entry points: they move loading and showing onto the UI thread, and SDK
 * start-up onto the GL thread, then delegate to one shared instance. Each finished load is
 * appended to a list. Each show takes the oldest ad from that list, attaches callbacks and
 * requests a replacement. Results reach the script through Cocos2dxJavascriptJavaBridge.evalString
 * on the GL thread, and ad events are passed to AFHelper.Report.
 */
package com.garremex.number.puzzle2248.ads;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.garremex.number.puzzle2248.AppActivity;
import com.garremex.number.puzzle2248.helper.AFHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.cocos2dx.puzzle.SDKWrapper;

/**
 * Lazily created singleton holding the ad pools and the banner overlay, shared by every static
 * entry point.
 */
public class AdmobHelper {
    private static String TAG = "admob";
    /**
     * Created on first getInstance call and never cleared, so the pools persist for the life of
     * the process.
     */
    private static AdmobHelper mInstance;
    /**
     * Every banner ever created, in creation order; the index into this list is what
     * queryBannerShowIndex and autoShowBanner rotate over.
     */
    private List<AdView> bannerList = new ArrayList<>();
    // The script thread reads the pools' sizes while the UI thread adds and removes ads.
    private List<InterstitialAd> interstitialAdList = Collections.synchronizedList(new ArrayList<>());
    private List<RewardedAd> rewardedAdList = Collections.synchronizedList(new ArrayList<>());
    /**
     * Full-screen overlay that all banners are added to; created once on the first addBanner call
     * and reused afterwards.
     */
    private RelativeLayout mOriLayout;

    public static AdmobHelper getInstance() {
        if(mInstance == null) {
            mInstance = new AdmobHelper();
        }
        return mInstance;
    }

    /**
     * Schedules SDK start-up on the GL thread; the instance method it calls then reports
     * completion back to the script through initSuccessCallback.
     */
    public static void InitSDK() {
        Cocos2dxActivity activity = (Cocos2dxActivity) SDKWrapper.getInstance().getContext();
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                AdmobHelper.getInstance().initSDK();
            }
        });
    }

    /**
     * Issues num independent load requests on the UI thread, so the pool can grow by up to num
     * ads. For example, num = 2 with both loads succeeding leaves two interstitials ready; num of
     * 0 or less loads nothing.
     */
    public static void LoadInterstitialAd(String interstitialAdUnitId, int num) {
        Cocos2dxActivity activity = (Cocos2dxActivity) SDKWrapper.getInstance().getContext();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for(int i = 0; i < num; i++) {
                    AdmobHelper.getInstance().loadInterstitialAd(interstitialAdUnitId);
                }
            }
        });
    }

    public static void LoadRewardedAd(String rewardedAdUnitId, int num) {
        Cocos2dxActivity activity = (Cocos2dxActivity) SDKWrapper.getInstance().getContext();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for(int i = 0; i < num; i++) {
                    AdmobHelper.getInstance().loadRewardedAd(rewardedAdUnitId);
                }
            }
        });
    }

    /**
     * Creates num separate banner views, each with its own request; they share one screen position
     * and take turns being visible.
     */
    public static void LoadBanner(String bannerUnitId, int num) {
        Log.i(TAG, "LoadBanner adUnitId:" + bannerUnitId + ",loadCount:" + num);
        Cocos2dxActivity activity = (Cocos2dxActivity) SDKWrapper.getInstance().getContext();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for(int i = 0; i < num; i++) {
                    AdmobHelper.getInstance().loadBanner(bannerUnitId);
                }
            }
        });
    }

    /**
     * Runs on the caller's thread without switching threads; it relies on the synchronized pool
     * for a consistent size.
     */
    public static boolean IsInterstitialAdReady() {
        return AdmobHelper.getInstance().isInterstitialAdReady();
    }

    public static boolean IsRewardAdReady() {
        return AdmobHelper.getInstance().isRewardAdReady();
    }

    /**
     * Posts to the UI thread and returns at once; if the pool is empty at that point nothing is
     * shown and no script callback is sent.
     */
    public static void ShowInterstitialAd(final String tag) {
        Log.i(TAG, "ShowInterstitialAd Tag:" + tag);
        Cocos2dxActivity activity = (Cocos2dxActivity) SDKWrapper.getInstance().getContext();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdmobHelper.getInstance().showInterstitialAd(tag);
            }
        });
    }

    public static void ShowRewardedAd(final String tag) {
        Cocos2dxActivity activity = (Cocos2dxActivity) SDKWrapper.getInstance().getContext();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdmobHelper.getInstance().showRewardedAd(tag);
            }
        });
    }

    public void showInterstitialAd(final String tag) {
        // Returns silently on an empty pool; callers are expected to check IsInterstitialAdReady
        // first.
        if(interstitialAdList.size() == 0) { return ;}
        // Takes the oldest loaded ad, first in first out, and removes it so that it cannot be
        // shown twice.
        InterstitialAd interstitialAd = interstitialAdList.remove(0);
        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){
            @Override
            public void onAdClicked() {
                // Called when a click is recorded for an ad.
                AFHelper.Report("interstitial_ad_clicked_" + tag, "");
                Log.d(TAG, "Ad was clicked.");
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                // Called when ad is dismissed; load a replacement.
                Log.d(TAG, "Ad dismissed fullscreen content.");
                AFHelper.Report("interstitial_ad_dismissedFullScreenContent_" + tag, "");
                // Reuses the shown ad's unit id, so each dismissal refills the pool by one. For
                // example, a pool loaded with 2 drops to 1 on show and returns to 2 once the
                // reload succeeds.
                String adUnitId = interstitialAd.getAdUnitId();
                loadInterstitialAd(adUnitId);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // Called when ad fails to show.
                Log.e(TAG, "Ad failed to show fullscreen content.");
                AFHelper.Report("interstitial_ad_failedToShowFullScreenContent_" + tag, "");
                String adUnitId = interstitialAd.getAdUnitId();
                loadInterstitialAd(adUnitId);
                // A failed show still ends the interstitial for the script, so the game is not
                // left waiting for a close event.
                handlerInterstitialAdHidden();
            }

            @Override
            public void onAdImpression() {
                // Called when an impression is recorded for an ad.
                Log.d(TAG, "Ad recorded an impression.");
                AFHelper.Report("interstitial_ad_impression_" + tag, "");
                // The script is told the interstitial is hidden as soon as an impression is
                // recorded, not on dismissal; dismissal only triggers the reload.
                handlerInterstitialAdHidden();
            }

            @Override
            public void onAdShowedFullScreenContent() {
                // Called when ad is shown.
                AFHelper.Report("interstitial_ad_showedFullScreenContent_" + tag, "");
                Log.d(TAG, "Ad showed fullscreen content.");
            }
        });

        Log.i(TAG, "showInterstitialAd show view");
        AFHelper.Report("interstitialAdStartShow", "");
        interstitialAd.show(AppActivity.Instance);
    }

    /**
     * Unlike interstitials, a replacement rewarded ad is requested before showing, so refilling
     * does not depend on which callback fires afterwards.
     */
    public void showRewardedAd(final String tag) {
        if(rewardedAdList.size() == 0) { return ;}
        RewardedAd rewardedAd = rewardedAdList.remove(0);
        // One-element array so the anonymous callbacks can set and read the same flag; it decides
        // whether dismissal still has to report a close without reward.
        final boolean[] rewarded = {false};
        rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback(){
            @Override
            public void onAdClicked() {
                // Called when a click is recorded for an ad.
                AFHelper.Report("rewarded_ad_clicked_" + tag, "");
                Log.d(TAG, "Ad was clicked.");
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                // Called when ad is dismissed.
                AFHelper.Report("rewarded_ad_dismissedFullScreenContent_" + tag, "");
                Log.d(TAG, "Ad dismissed fullscreen content.");
                // Skipped once the reward was earned, so the script gets exactly one result: true
                // from the reward listener or false here.
                if (!rewarded[0]) {
                    handlerRewardAdHidden(false);
                }
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // Called when ad fails to show.
                Log.e(TAG, "Ad failed to show fullscreen content.");
                AFHelper.Report("rewarded_ad_failedToShowFullScreenContent_" + tag, "");
                // A failed show counts as no reward; onUserEarnedReward has not run, so this is
                // the only report the script gets.
                handlerRewardAdHidden(false);
            }

            @Override
            public void onAdImpression() {
                // Called when an impression is recorded for an ad.
                AFHelper.Report("rewarded_ad_impression_" + tag, "");
                Log.d(TAG, "Ad recorded an impression.");
            }

            @Override
            public void onAdShowedFullScreenContent() {
                // Called when ad is shown.
                AFHelper.Report("rewarded_ad_showedFullScreenContent_" + tag, "");
                Log.d(TAG, "Ad showed fullscreen content.");
            }
        });
        // Reload keyed to the unit id of the ad being shown, keeping the pool size steady: one ad
        // out, one request in.
        String adUnitId = rewardedAd.getAdUnitId();
        loadRewardedAd(adUnitId);

        AFHelper.Report("rewarded_ad_start_show_" + tag, "");
        rewardedAd.show(AppActivity.Instance, new OnUserEarnedRewardListener() {
            @Override
            public void onUserEarnedReward(@NonNull final RewardItem rewardItem) {
                // The script is told true when the reward is earned; a close without it tells
                // false on dismissal.
                rewarded[0] = true;
                handlerRewardAdHidden(true);
            }
        });
    }

    /**
     * Runs wherever InitSDK scheduled it (the GL thread); the completion listener only forwards to
     * initSuccessCallback.
     */
    public void initSDK() {
        MobileAds.initialize(SDKWrapper.getInstance().getContext(),
                new OnInitializationCompleteListener() {
                    @Override
                    public void onInitializationComplete(InitializationStatus initializationStatus) {
                        initSuccessCallback();
                    }
                });
    }

    /**
     * Hops to the GL thread before evaluating script, because the SDK completion listener may
     * arrive on another thread.
     */
    public void initSuccessCallback() {
        Cocos2dxActivity activity = (Cocos2dxActivity) SDKWrapper.getInstance().getContext();
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // Calls the script-side MaxAdMgr.instance hook with no arguments to signal that
                // the SDK is ready.
                String callBack = String.format("MaxAdMgr.instance.sdkInitFinishCallback()");
                Cocos2dxJavascriptJavaBridge.evalString(callBack);
            }
        });
    }

    /**
     * Tells the script that the current interstitial has ended; called on impression and on a
     * failed show.
     */
    public void handlerInterstitialAdHidden() {
        Cocos2dxActivity activity = (Cocos2dxActivity) SDKWrapper.getInstance().getContext();
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                String callBack = String.format("MaxAdMgr.instance.handlerInterstitialAdHidden()");
                Cocos2dxJavascriptJavaBridge.evalString(callBack);
            }
        });
    }

    /**
     * Sends the outcome as a literal true or false argument to the script's handlerRewardAdHidden,
     * evaluated on the GL thread.
     */
    public void handlerRewardAdHidden(final boolean completed) {
        Cocos2dxActivity activity = (Cocos2dxActivity) SDKWrapper.getInstance().getContext();
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                if(completed) {
                    String callBack = String.format("MaxAdMgr.instance.handlerRewardAdHidden(true)");
                    Cocos2dxJavascriptJavaBridge.evalString(callBack);
                } else {
                    String callBack = String.format("MaxAdMgr.instance.handlerRewardAdHidden(false)");
                    Cocos2dxJavascriptJavaBridge.evalString(callBack);
                }
            }
        });
    }

    /**
     * True when at least one loaded interstitial is pooled.
     */
    public boolean isInterstitialAdReady() {
        return interstitialAdList.size() == 0 ? false : true;
    }

    public boolean isRewardAdReady() {
        return rewardedAdList.size() == 0 ? false : true;
    }

    /**
     * Each call fires one request; on success the ad is appended to the pool, so repeated calls
     * for the same unit id can stack several ready ads.
     */
    public void loadInterstitialAd(final String adUnitId) {
        AFHelper.Report("interstitial_ad_start_load", "");
        Log.d(TAG, "start load---------interstitial:" + adUnitId);
        InterstitialAd.load(SDKWrapper.getInstance().getContext(), adUnitId,
                new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd pAd) {
                        interstitialAdList.add(pAd);
                        AFHelper.Report("interstitial_ad_loaded", "");
                        Log.i(TAG, "onAdLoaded adUnitId:" + adUnitId);
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // Report the error and retry
                        AFHelper.Report("interstitial_ad_failedToLoad", loadAdError.toString());
                        Log.d(TAG, loadAdError.toString());
                        // Retries at once with the same unit id and no delay, repeating after each
                        // failure until a load succeeds.
                        loadInterstitialAd(adUnitId);
                    }
        });
    }

    /**
     * Same pattern as loadInterstitialAd: on success the ad is appended to rewardedAdList, and on
     * failure the same unit id is requested again at once.
     */
    public void loadRewardedAd(final String adUnitId) {
        AFHelper.Report("rewarded_ad_start_load", "");
        Log.d(TAG, "start load---------rewarded:" + adUnitId);
        RewardedAd.load(SDKWrapper.getInstance().getContext(), adUnitId,
                new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull RewardedAd pAd) {
                        rewardedAdList.add(pAd);
                        AFHelper.Report("rewarded_ad_loaded", "");
                        Log.d(TAG, "rewardedAd was onAdLoaded");
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        AFHelper.Report("rewarded_ad_failedToLoad", loadAdError.toString());
                        Log.d(TAG, "rewardedAd onAdFailedToLoad:" + loadAdError.toString());
                        loadRewardedAd(adUnitId);
                    }
        });
    }

    /**
     * Builds one full-width banner 50 dp tall, registers it in bannerList and the overlay, then
     * starts its first request with the view hidden. A listener decides later whether it becomes
     * the visible one.
     */
    public void loadBanner(final String bannerUnitId) {
        Log.d(TAG, "start load---------banner:" + bannerUnitId);
        Context context = SDKWrapper.getInstance().getContext();
        final AdView banner = new AdView(context);
        banner.setAdSize(new AdSize(AdSize.FULL_WIDTH, 50));
        banner.setAdUnitId(bannerUnitId);
        // Added before the listener is set, so queryBannerShowIndex and autoShowBanner already
        // count this banner when its first callback arrives.
        bannerList.add(banner);

        AFHelper.Report("loadBanner", "");

        banner.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                // Reload the clicked banner and rotate to the next one.
                AdRequest adRequest = new AdRequest.Builder().build();
                // Requests fresh content for the clicked banner, then rotates; autoShowBanner
                // skips views that are still loading, so another banner usually takes over while
                // this one refreshes.
                banner.loadAd(adRequest);
                autoShowBanner();
                Log.d(TAG, "bannerAdClicked---------banner");
                AFHelper.Report("bannerAdClicked", "");
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when the user is about to return
                // to the app after tapping on an ad.
                Log.d(TAG, "bannerAdClosed---------banner");
                AFHelper.Report("bannerAdClosed", "");
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError lastError) {
                // Code to be executed when an ad request fails.
                AFHelper.Report("bannerAdFailedToLoad", lastError.toString());
                Log.d(TAG, "onError---------banner:" + lastError.toString());
                // Banner failures retry after one second instead of immediately, by posting a
                // fresh request to a Handler on the callback's thread.
                long delayMillis = TimeUnit.SECONDS.toMillis(1);
                Log.d(TAG, "onError---------delayMillis:" + delayMillis);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        AdRequest adRequest = new AdRequest.Builder().build();
                        banner.loadAd(adRequest);
                    }
                }, delayMillis);
            }

            @Override
            public void onAdImpression() {
                // Code to be executed when an impression is recorded
                // for an ad.
                AFHelper.Report("bannerAdImpression", "");
                Log.d(TAG, "onAdImpression---------banner");
            }

            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                int bannerPos = queryBannerShowIndex();
                AFHelper.Report("bannerAdLoaded", "");
                Log.d(TAG, "onAdLoaded---------banner index:" + bannerPos);
                if(bannerPos == -1) {
                    banner.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
                AFHelper.Report("bannerAdOpened", "");
                Log.d(TAG, "onAdOpened---------banner");
            }

            @Override
            public void onAdSwipeGestureClicked() {
                // Code to be executed when a swipe gesture click is recorded.
                AFHelper.Report("bannerAdSwipeGestureClicked", "");
                Log.d(TAG, "onAdSwipeGestureClicked---------banner");
            }
        });
        // Attached to the overlay before loading so the view has a place in the layout when its
        // content arrives.
        addBanner(banner);

        AdRequest adRequest = new AdRequest.Builder().build();
        banner.loadAd(adRequest);
        // Set after loadAd; when this runs on the UI thread, as through LoadBanner, the load
        // callback cannot arrive earlier, so onAdLoaded still sees this view as hidden.
        banner.setVisibility(View.INVISIBLE);
    }

    /**
     * Stacks every banner in the same bottom-aligned, full-width slot, so visibility alone decides
     * which one is seen.
     */
    private void addBanner(AdView adView) {
        Context context = SDKWrapper.getInstance().getContext();
        // Created on the first call only; later banners are added to the same layout instead of
        // adding another content view.
        if (mOriLayout == null) {
            // primary layout for all other view on screen
            mOriLayout = new RelativeLayout(context);
            RelativeLayout.LayoutParams mPrimaryParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            ((Cocos2dxActivity) context).addContentView(mOriLayout, mPrimaryParams);
        }

        RelativeLayout.LayoutParams adViewParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        adViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mOriLayout.addView(adView, adViewParams);
    }


    /**
     * Hides the currently visible banner and shows the next one after it in list order that is not
     * loading. If every banner is loading, none stays visible until a later onAdLoaded finds no
     * visible banner.
     */
    private void autoShowBanner() {
        int bannerCount = bannerList.size();
        Log.i(TAG, "autoShowBanner count:" + bannerCount);
        if(bannerCount == 0) { return ;}
        // -1 when none is visible, which makes the scan below start at index 0.
        int index = queryBannerShowIndex();
        if(index != -1) { // hide showed banner
            AdView adView = bannerList.get(index);
            adView.setVisibility(View.INVISIBLE);
        }
        Log.i(TAG, "autoShowBanner index:" + index);
        // Tries every position once, starting just after the current one and wrapping around, so
        // the current banner is checked last. For example, with 3 banners and index 1, the order
        // is 2, 0, 1; with index -1 it is 0, 1, 2.
        for(int i = 1; i <= bannerCount; i++) {
            int realPos = index + i;
            // Wraps the offset back into range; because index is at most bannerCount - 1 and i at
            // most bannerCount, one subtraction is always enough.
            while (realPos >= bannerCount) {
                realPos = realPos - bannerCount;
            }
            AdView adView = bannerList.get(realPos);
            // Takes the first banner with no request in progress.
            if(!adView.isLoading()) {
                Log.i(TAG, "autoShowBanner pos:" + realPos);
                adView.setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    /**
     * Returns the index of the first visible banner in bannerList, or -1 when the list is empty or
     * every banner is hidden.
     */
    private int queryBannerShowIndex() {
        int adCount = bannerList.size();
        int index = -1;
        if(adCount == 0) { return index;}
        for(int i = 0; i < adCount; i++) {
            AdView adView = bannerList.get(i);
            if(adView.getVisibility() == View.VISIBLE) {
                    index = i;
                    break;
            }
        }
        return index;
    }
}
