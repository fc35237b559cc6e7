/*
 * Base for a platform's ad service. SdkManager creates a subclass by reflection, hands it the
 * platform's BaseAdConfig and calls onCreate, and later calls onUserAgrees once the user consents.
 * Subclasses implement showing, hiding and readiness checks for each ad format. They report what
 * happens through the protected on... hooks, and each hook sends a fixed event name to a single
 * sender. That sender logs the name and forwards it to the listener registered on SdkManager; with
 * no listener the event is only logged.
 */
package com.pririzo.baseservice;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.pririzo.config.BaseAdConfig;
import com.pririzo.core.SdkManager;

// The platform's ad service. Each ad event is logged and passed to the game's listener.
public abstract class BaseAdService {
    private static final String TAG = "HG-BaseAdService";
    /**
     * SdkManager.onCreate sets this before it calls onCreate, so subclasses can already read ad
     * ids from it there.
     */
    protected BaseAdConfig baseAdConfig;

    public void setBaseAdConfig(BaseAdConfig baseAdConfig) {
        this.baseAdConfig = baseAdConfig;
    }

    public void onCreate(Activity activity, Bundle savedInstanceState) {
        Log.d(TAG, "onCreate: ");
    }

    /**
     * The default only logs. SdkManager.onUserAgrees forwards here, and subclasses override it to
     * do the setup that has to wait for consent.
     */
    public void onUserAgrees(Activity activity) {
        Log.d(TAG, "onUserAgrees: ");
    }

    public abstract void ShowAdDebugger();

    public abstract void showBanner(boolean needAddBackground, String bannerName, Activity activity);

    public abstract void hideBanner(Activity activity);

    public abstract void showNativeAd(String nativeAdName, int mNativePivot, Activity activity);

    public abstract void hideNativeAd(Activity activity);

    public abstract boolean isNativeAdReady(Activity activity);

    public abstract void showInterstitialAdForTag(String tag, Activity activity);

    public abstract boolean isInterstitialAdAvailableForTag(String tag, Activity activity);

    public abstract void showIncentivizedAdForTag(String tag, Activity activity);

    public abstract boolean isIncentivizedAdAvailableForTag(String tag, Activity activity);

    protected void onBannerWasShowed() {
        sendEvent("onBannerWasShowed");
    }

    protected void onBannerWasClicked() {
        sendEvent("onBannerWasClicked");
    }

    protected void onInterstitialWasShowed() {
        sendEvent("onInterstitialWasShowed");
    }

    protected void onInterstitialWasClicked() {
        sendEvent("onInterstitialWasClicked");
    }

    protected void onInterstitialWasClosed() {
        sendEvent("onInterstitialWasClosed");
    }

    protected void onRewardedVideoWasShowed() {
        sendEvent("onRewardedVideoWasShowed");
    }

    protected void onRewardedVideoWasClicked() {
        sendEvent("onRewardedVideoWasClicked");
    }

    protected void onRewardedVideoWasClosed() {
        sendEvent("onRewardedVideoWasClosed");
    }

    protected void onRewardedVideoWasCompleted() {
        sendEvent("onRewardedVideoWasCompleted");
    }

    /**
     * The listener is looked up at each event rather than cached, so a listener that is set or
     * replaced later still gets the events that follow. The string sent is the same as the hook's
     * name, for example "onBannerWasShowed".
     */
    private void sendEvent(String event) {
        Log.d(TAG, event);
        SdkManager.AdEventListener listener = SdkManager.getInstance().getAdEventListener();
        if (listener != null) {
            listener.onAdEvent(event);
        }
    }
}
