/*
 * Runs banner, full-screen interstitial and rewarded video ads through the Xiaomi mediation SDK
 * for the game activity. onCreate must run first, because it captures the activity and the banner
 * container that every later call uses. onUserAgrees then starts the SDK once, and only a
 * successful init creates and loads the ad kinds that the config enables. Loaded interstitial and
 * reward ads sit in LiveData holders that the availability checks read. Showing an ad clears its
 * holder, and closing it starts the next load. A failed or empty load retries on a timer whose
 * delay doubles each time and goes back to 1000 ms after a success.
 */
package com.pririzo.xiaomi;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.MutableLiveData;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.bannermimo.MMAdBanner;
import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;
import com.pririzo.AppActivity;
import com.pririzo.baseservice.BaseAdService;
import com.pririzo.util.RUtil;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class XiaoMiAdService extends BaseAdService {
    private static final String TAG = "HG-XiaoMiAdService";
    /**
     * Set only by onCreate, which casts the activity it is given to AppActivity, so any other
     * activity type throws there.
     */
    AppActivity mThisActivity;
    View mAd_view;
    MMAdBanner mAdBanner;
    ViewGroup bannerContainer;
    MMBannerAd mBannerAd;
    /**
     * Base delay in ms for reward reload retries. It is doubled before each retry is scheduled, so
     * successive failures wait 2000, 4000, 8000 ms, and a successful load resets it to 1000.
     */
    int mRewardRetryDelay = 1000;
    /**
     * The same doubling retry delay as the reward one, used for interstitial loads: the first
     * failure waits 2000 ms.
     */
    int mInterRetryDelay = 1000;

    MMAdFullScreenInterstitial mAdInterstitial;
    /**
     * Holds the interstitial that is ready to show. Null means none is ready, which is what
     * isInterstitialAdAvailableForTag checks.
     */
    MutableLiveData<MMFullScreenInterstitialAd> mInterstitialAd = new MutableLiveData<>();
    MMAdRewardVideo mAdReward;
    MutableLiveData<MMRewardVideoAd> mRewardAd = new MutableLiveData<>();
    /**
     * Set before the SDK init starts, so a second onUserAgrees returns at once even if the first
     * init failed; a failed init is not retried by later calls.
     */
    boolean isInited = false;

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        super.onCreate(activity, savedInstanceState);
        mThisActivity = (AppActivity) activity;
        mAd_view = mThisActivity.getAdView();
        // The container found in the activity's ad view; banner loads render into it, and
        // showBanner and hideBanner toggle its visibility.
        bannerContainer = mAd_view.findViewById(R.id.bannerContainer);
    }

    @Override
    public void onUserAgrees(Activity activity) {
        super.onUserAgrees(activity);

        if (isInited) {
            return;
        }

        isInited = true;

        // String.replace removes every "mi_" in the resource value, so for example "mi_123"
        // becomes "123" before it is passed to the SDK.
        String appId = RUtil.getString("xiaomi_appid").replace("mi_", "");
        Log.d(TAG, "onUserAgrees: init " + appId);
        MiMoNewSdk.init(mThisActivity, appId, baseAdConfig.getAppName(),
                new MIMOAdSdkConfig.Builder()
                        .setDebug(false)
                        .setStaging(false)
                        .build(), new IMediationConfigInitListener() {
                    @Override
                    public void onSuccess() {
                        // 初始化成功 加载广告
                        Log.d(TAG, "mediation config init success");
                        // Ads are created only here, after the SDK reports success; until then
                        // mAdBanner, mAdInterstitial and mAdReward stay null.
                        initAd();
                    }

                    @Override
                    public void onFailed(int code) {
                        // On failure no ad object is created, so the availability checks return
                        // false and showBanner does nothing, because mAdBanner is still null.
                        Log.d(TAG, "mediation config init failed code: " + code);
                        // 初始化失败
                    }
                });
    }

    /**
     * Each enabled ad kind gets its SDK object and its onCreate call before its first load. A
     * disabled kind leaves its field null, and the public methods check the same config flag
     * before using it.
     */
    void initAd() {
        if (baseAdConfig.isOpenBannerAd()) {
            mAdBanner = new MMAdBanner(mThisActivity, baseAdConfig.getBannerAdId());
            mAdBanner.onCreate();
            loadBannerAd();
        }

        if (baseAdConfig.isOpenInterstitialAd()) {
            mAdInterstitial = new MMAdFullScreenInterstitial(mThisActivity, baseAdConfig.getInterstitialAdId());
            mAdInterstitial.onCreate();
            loadInterstitialAd();
        }

        if (baseAdConfig.isOpenRewardAd()) {
            mAdReward = new MMAdRewardVideo(mThisActivity, baseAdConfig.getRewardAdId());
            mAdReward.onCreate();
            loadRewardAd();
        }
    }

    void loadBannerAd() {
        // Removes the previous banner's views on the UI thread before the new load renders into
        // the same container.
        mThisActivity.runOnUiThread(() -> bannerContainer.removeAllViews());

        MMAdConfig adConfigImg = new MMAdConfig();
        adConfigImg.supportDeeplink = true;
        // Asks for 640x320 creatives shown in a 600x90 view.
        adConfigImg.imageWidth = 640;
        adConfigImg.imageHeight = 320;
        adConfigImg.viewWidth = 600;
        adConfigImg.viewHeight = 90;
        adConfigImg.setBannerContainer(bannerContainer);
        adConfigImg.setBannerActivity(mThisActivity);
        mAdBanner.load(adConfigImg, new MMAdBanner.BannerAdListener() {

            @Override
            public void onBannerAdLoadError(MMAdError error) {
                // Banner load errors only log and schedule no retry; the next showBanner call
                // starts a new load while mBannerAd is still null.
                Log.d(TAG, "onBannerAdLoadError : " + error.errorMessage);
            }

            @Override
            public void onBannerAdLoaded(List<MMBannerAd> list) {
                // Keeps only the first banner of a non-empty list. A null or empty list leaves
                // mBannerAd unchanged, so an earlier banner, if any, stays in place.
                if (list != null && list.size() > 0) {
                    mBannerAd = list.get(0);
                }
            }
        });
    }

    /**
     * Needs a loaded mBannerAd; showBanner checks this before calling.
     */
    void showBannerAd() {
        mBannerAd.show(new MMBannerAd.AdBannerActionListener() {
            @Override
            public void onAdShow() {
                Log.d(TAG, "showBannerAd: onAdShow");
                onBannerWasShowed();
            }

            @Override
            public void onAdClicked() {
                Log.d(TAG, "showBannerAd: onAdClicked");
                onBannerWasClicked();
            }

            @Override
            public void onAdDismissed() {
                Log.d(TAG, "showBannerAd: onAdDismissed");
            }

            @Override
            public void onAdRenderFail(int i, String s) {
                Log.d(TAG, "showBannerAd Fail code : " + i + " msg:" + s);
            }
        });
    }

    /**
     * A single listener shared by every interstitial load. A load error and an empty result both
     * lead to a delayed retry, and a real ad is stored in mInterstitialAd.
     */
    MMAdFullScreenInterstitial.FullScreenInterstitialAdListener mFullScreenInterstitialAdListener = new MMAdFullScreenInterstitial.FullScreenInterstitialAdListener() {
        @Override
        public void onFullScreenInterstitialAdLoadError(MMAdError error) {
            Log.d(TAG, "onFullScreenInterstitialAdLoadError: " + error);
            // A new Timer is made for each failure. Its task ends it and posts the reload back to
            // the UI thread.
            Timer timer = new Timer();
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    timer.cancel();
                    mThisActivity.runOnUiThread(() -> loadInterstitialAd());
                }
            };
            // The compound assignment doubles the field first and schedules with the new value, so
            // the first retry after the base 1000 ms waits 2000 ms.
            timer.schedule(task, mInterRetryDelay *= 2);
        }

        @Override
        public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd fullScreenInterstitialAd) {
            // A null ad is retried like a load error.
            if (fullScreenInterstitialAd == null) {
                Log.d(TAG, "onFullScreenInterstitialAdLoaded: LOAD_NO_AD");
                // Passes a null error, so the retry path logs "null" but still doubles the delay
                // and schedules a reload.
                onFullScreenInterstitialAdLoadError(null);
            } else {
                Log.d(TAG, "onFullScreenInterstitialAdLoaded: ");
                // A successful load resets the backoff, so the next failure again waits 2000 ms.
                mInterRetryDelay = 1000;
                mInterstitialAd.setValue(fullScreenInterstitialAd);
            }
        }
    };

    /**
     * Requests portrait full-screen creatives sized 1080x1920 for both image and view.
     */
    void loadInterstitialAd() {
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        adConfig.imageHeight = 1920;
        adConfig.imageWidth = 1080;
        adConfig.viewWidth = 1080;
        adConfig.viewHeight = 1920;
        adConfig.setInsertActivity(mThisActivity);
        mAdInterstitial.load(adConfig, mFullScreenInterstitialAdListener);
    }

    /**
     * Needs a held interstitial; showInterstitialAdForTag checks availability first. The listener
     * is attached before showAd so that the show and close events reach it.
     */
    void showInterstitialAd() {
        mInterstitialAd.getValue().setInteractionListener(new MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener() {
            @Override
            public void onAdShown(MMFullScreenInterstitialAd ad) {
                // Clearing the holder once the ad is shown makes the availability check return
                // false, so the same ad cannot be shown twice.
                mInterstitialAd.setValue(null);
                Log.d(TAG, "showInterstitialAd onAdShown: ");
                onInterstitialWasShowed();
            }

            @Override
            public void onAdClicked(MMFullScreenInterstitialAd ad) {
                Log.d(TAG, "showInterstitialAd onAdClicked: ");
                onInterstitialWasClicked();
            }

            @Override
            public void onAdVideoComplete(MMFullScreenInterstitialAd ad) {
                Log.d(TAG, "showInterstitialAd onAdVideoComplete: ");
            }

            @Override
            public void onAdClosed(MMFullScreenInterstitialAd ad) {
                Log.d(TAG, "showInterstitialAd onAdClosed: ");
                onInterstitialWasClosed();
                // Closing starts the next load, which refills mInterstitialAd through the shared
                // listener.
                loadInterstitialAd();
            }

            @Override
            public void onAdVideoSkipped(MMFullScreenInterstitialAd ad) {
                Log.d(TAG, "showInterstitialAd onAdVideoSkipped: ");
            }

            @Override
            public void onAdRenderFail(MMFullScreenInterstitialAd ad, int errorCode, String errorMessage) {
                Log.d(TAG, "showInterstitialAd onAdRenderFail: ");
                // A render failure clears the held ad and reloads without calling the closed or
                // shown hooks.
                mInterstitialAd.setValue(null);
                loadInterstitialAd();
            }
        });
        mInterstitialAd.getValue().showAd(mThisActivity);
    }

    /**
     * Mirrors the interstitial listener for rewarded video, with its own backoff field
     * mRewardRetryDelay and its own holder mRewardAd.
     */
    MMAdRewardVideo.RewardVideoAdListener mRewardVideoAdListener = new MMAdRewardVideo.RewardVideoAdListener() {
        @Override
        public void onRewardVideoAdLoadError(MMAdError error) {
            Log.d(TAG, "onRewardVideoAdLoadError: " + error);
            Timer timer = new Timer();
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    timer.cancel();
                    mThisActivity.runOnUiThread(() -> loadRewardAd());
                }
            };
            // Doubles before scheduling: the first retry waits 2000 ms, the next 4000 ms.
            timer.schedule(task, mRewardRetryDelay *= 2);
        }

        @Override
        public void onRewardVideoAdLoaded(MMRewardVideoAd ad) {
            if (ad != null) {
                mRewardRetryDelay = 1000;
                mRewardAd.setValue(ad);
            } else {
                Log.d(TAG, "onRewardVideoAdLoaded: NO_LOAD_AD");
                // An empty result goes through the error path with a null error, so it is retried
                // with backoff.
                onRewardVideoAdLoadError(null);
            }
        }
    };

    void loadRewardAd() {
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        adConfig.imageHeight = 1920;
        adConfig.imageWidth = 1080;
        adConfig.viewWidth = 1080;
        adConfig.viewHeight = 1920;
        // The reward amount, name and user id are sent to the SDK with each reward load.
        adConfig.rewardCount = 5;
        adConfig.rewardName = "金币";
        adConfig.userId = "test1234";
        adConfig.setRewardVideoActivity(mThisActivity);
        mAdReward.load(adConfig, mRewardVideoAdListener);
    }

    void showRewardAd() {
        // Precondition: a reward ad is held. It is cleared on show; closing starts the next load.
        mRewardAd.getValue().setInteractionListener(new MMRewardVideoAd.RewardVideoAdInteractionListener() {
            @Override
            public void onAdShown(MMRewardVideoAd ad) {
                mRewardAd.setValue(null);
                Log.d(TAG, "onAdShown: ");
                onRewardedVideoWasShowed();
            }

            @Override
            public void onAdClicked(MMRewardVideoAd ad) {
                Log.d(TAG, "onAdClicked: ");
                onRewardedVideoWasClicked();
            }

            @Override
            public void onAdError(MMRewardVideoAd ad, MMAdError error) {
                // Only logs. No reload starts here, so the next load waits for onAdClosed.
                Log.d(TAG, "onAdError: " + error);
            }

            @Override
            public void onAdVideoComplete(MMRewardVideoAd ad) {
                Log.d(TAG, "onAdVideoComplete: ");
            }

            @Override
            public void onAdClosed(MMRewardVideoAd ad) {
                Log.d(TAG, "onAdClosed: ");
                onRewardedVideoWasClosed();
                loadRewardAd();
            }

            @Override
            public void onAdReward(MMRewardVideoAd ad, MMAdReward reward) {
                Log.d(TAG, "onAdReward: ");
                // The base class completion hook fires from the SDK's reward callback;
                // onAdVideoComplete below only logs.
                onRewardedVideoWasCompleted();
            }

            @Override
            public void onAdVideoSkipped(MMRewardVideoAd ad) {
                Log.d(TAG, "onAdVideoSkipped: ");
            }
        });

        mRewardAd.getValue().showAd(mThisActivity);
    }

    @Override
    public void ShowAdDebugger() {

    }

    @Override
    public void showBanner(boolean needAddBackground, String bannerName, Activity activity) {
        // With banners disabled mAdBanner was never created, so the method returns before touching
        // it.
        if (!baseAdConfig.isOpenBannerAd()) {
            return;
        }

        // With a loaded banner, reveal the container and show it. Otherwise start a load, and a
        // later call shows the result. Before the SDK is ready there is nothing to load.
        if (mBannerAd != null) {
            bannerContainer.setVisibility(View.VISIBLE);
            showBannerAd();
        } else if (mAdBanner != null) {
            loadBannerAd();
        }
    }

    @Override
    public void hideBanner(Activity activity) {
        if (!baseAdConfig.isOpenBannerAd()) {
            return;
        }

        // Destroys and drops the held banner, so the next showBanner call has to load a new one
        // before anything can be shown.
        if (mBannerAd != null) {
            mBannerAd.destroy();
            mBannerAd = null;
        }

        // The container is hidden even when no banner was held.
        bannerContainer.setVisibility(View.GONE);
    }


    @Override
    public void showNativeAd(String nativeAdName, int mNativePivot, Activity activity) {
    }

    @Override
    public void hideNativeAd(Activity activity) {
    }

    @Override
    public boolean isNativeAdReady(Activity activity) {
        // Native ads are not supported: this always reports not ready, and the show and hide
        // methods do nothing.
        return false;
    }

    @Override
    public void showInterstitialAdForTag(String tag, Activity activity) {
        // The tag is only passed on; availability depends on the config flag and the held ad, not
        // on the tag.
        if (isInterstitialAdAvailableForTag(tag, activity)) {
            showInterstitialAd();
        }
    }

    @Override
    public boolean isInterstitialAdAvailableForTag(String tag, Activity activity) {
        if (!baseAdConfig.isOpenInterstitialAd()) {
            return false;
        }

        // True only when interstitials are enabled and a loaded ad has not yet been shown.
        return mInterstitialAd.getValue() != null;
    }

    @Override
    public void showIncentivizedAdForTag(String tag, Activity activity) {
        if (isIncentivizedAdAvailableForTag(tag, activity)) {
            showRewardAd();
        }
    }

    @Override
    public boolean isIncentivizedAdAvailableForTag(String tag, Activity activity) {
        if (!baseAdConfig.isOpenRewardAd()) {
            return false;
        }

        // True only when rewards are enabled and a loaded reward ad is held; showRewardAd clears
        // it once shown.
        return mRewardAd.getValue() != null;
    }
}
