/*
 * Robolectric tests of XiaoMiAdService. setUp starts AppActivity, takes the ad service that
 * SdkManager created, records each ad event in a list through the listener, and gives consent.
 * Each test therefore starts with every format loaded. To force errors, tests swap in loaders
 * built with an empty ad id, which MMAdLoader treats as having no ad.
 */
package com.pririzo.xiaomi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.pririzo.AppActivity;
import com.pririzo.core.SdkManager;
import com.pririzo.util.RUtil;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class XiaoMiAdServiceTest {
    private final List<String> events = new ArrayList<>();
    private AppActivity activity;
    private XiaoMiAdService service;

    /**
     * With every resource string reduced to the prefix alone, the ad SDK's init fails;
     * failedInitLoadsNothing relies on this.
     */
    @Implements(RUtil.class)
    public static class ShadowPrefixOnlyRUtil {
        @Implementation
        public static String getString(String name) {
            return "mi_";
        }
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        service = (XiaoMiAdService) SdkManager.getInstance().getAdService();
        // events::add collects the event names in the order they arrive, for the list comparisons
        // below.
        SdkManager.getInstance().setAdEventListener(events::add);
        SdkManager.getInstance().onUserAgrees(activity);
    }

    @Test
    public void consentInitsTheSdkOnceWithoutThePrefixAndLoadsEachFormat() {
        // A second consent on top of setUp's first; the log count then proves that the init still
        // happened only once.
        SdkManager.getInstance().onUserAgrees(activity);
        assertEquals(1, ShadowLog.getLogsForTag("HG-XiaoMiAdService").stream()
                .filter(log -> log.msg.equals("onUserAgrees: init 2882303761500000000")).count());
        assertNotNull(service.mBannerAd);
        assertTrue(service.isInterstitialAdAvailableForTag("end", activity));
        assertTrue(service.isIncentivizedAdAvailableForTag("life", activity));
    }

    /**
     * instrumentedPackages lets Robolectric apply the shadow to the project's own RUtil class.
     */
    @Test
    @Config(shadows = ShadowPrefixOnlyRUtil.class, instrumentedPackages = "com.pririzo.util")
    public void failedInitLoadsNothing() {
        // After the failed init, even an explicit request leaves no banner object.
        service.showBanner(false, "main", activity);
        assertNull(service.mAdBanner);
        assertFalse(service.isInterstitialAdAvailableForTag("end", activity));
        assertFalse(service.isIncentivizedAdAvailableForTag("life", activity));
    }

    @Test
    public void bannerShowsAndHides() {
        ViewGroup bannerContainer = activity.getAdView().findViewById(R.id.bannerContainer);
        service.showBanner(false, "main", activity);
        assertEquals(View.VISIBLE, bannerContainer.getVisibility());
        // A click on the ad view must produce the click event right after the shown event.
        bannerContainer.getChildAt(0).performClick();
        assertEquals(List.of("onBannerWasShowed", "onBannerWasClicked"), events);

        // Hiding empties and hides the container and drops the banner, so the next show builds a
        // new one.
        service.hideBanner(activity);
        assertEquals(View.GONE, bannerContainer.getVisibility());
        assertEquals(0, bannerContainer.getChildCount());
        Object hidden = service.mBannerAd;
        service.showBanner(false, "main", activity);
        assertNotSame(hidden, service.mBannerAd);
    }

    @Test
    public void interstitialShowsAndReloadsAfterClose() {
        // Both events are already recorded when show returns, with shown before closed.
        MMFullScreenInterstitialAd shown = service.mInterstitialAd.getValue();
        service.showInterstitialAdForTag("end", activity);
        assertEquals(List.of("onInterstitialWasShowed", "onInterstitialWasClosed"), events);
        assertTrue(service.isInterstitialAdAvailableForTag("end", activity));
        // After the close a fresh ad is loaded, a different object from the one that was shown.
        assertNotSame(shown, service.mInterstitialAd.getValue());
    }

    @Test
    public void rewardedVideoReportsItsRewardAndReloadsAfterClose() {
        MMRewardVideoAd shown = service.mRewardAd.getValue();
        service.showIncentivizedAdForTag("life", activity);
        // Completion, which reports the reward, comes between shown and closed.
        assertEquals(List.of("onRewardedVideoWasShowed", "onRewardedVideoWasCompleted", "onRewardedVideoWasClosed"),
                events);
        assertTrue(service.isIncentivizedAdAvailableForTag("life", activity));
        assertNotSame(shown, service.mRewardAd.getValue());

        // A loader with an empty id cannot reload, so once the loaded ad is shown none is ready;
        // the working loader is then put back.
        service.mAdReward = new MMAdRewardVideo(activity, "");
        service.showIncentivizedAdForTag("life", activity);
        assertFalse(service.isIncentivizedAdAvailableForTag("life", activity));
        service.mAdReward = new MMAdRewardVideo(activity, "reward");
    }

    @Test
    public void loadErrorRetriesAfter2000Then4000MsAndSuccessResetsTheDelay() throws InterruptedException {
        // Clears the loaded interstitial and installs a loader that always errors.
        service.mInterstitialAd.setValue(null);
        service.mAdInterstitial = new MMAdFullScreenInterstitial(activity, "");
        service.loadInterstitialAd();
        // The delay doubles on each failure and goes back to 1000 on success: 1000 becomes 2000
        // here, then 4000, and 1000 again once a load succeeds.
        assertEquals(2000, service.mInterRetryDelay);
        // The retry waits in real time and then reaches the main looper, which is why the test
        // sleeps with a margin before idle().
        Thread.sleep(2200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4000, service.mInterRetryDelay);

        // Installs a loader that succeeds, so the next retry loads the ad and resets the delay.
        service.mAdInterstitial = new MMAdFullScreenInterstitial(activity, "interstitial");
        Thread.sleep(4200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1000, service.mInterRetryDelay);
        assertTrue(service.isInterstitialAdAvailableForTag("end", activity));
    }
}
