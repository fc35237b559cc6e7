/*
 * Per-platform ad settings. Gson fills them by field name from the config section named by the sdk
 * section's configName. There are no setters, so the values come only from that parse. Each ad
 * format has an on/off flag and an ad id, and a key missing from the JSON leaves its field null or
 * false.
 */
package com.pririzo.config;

public class BaseAdConfig extends BaseConfig {
    private String appName;
    private boolean openBannerAd;
    private String bannerAdId;
    private boolean openInterstitialAd;
    private String interstitialAdId;
    private boolean openRewardAd;
    private String rewardAdId;
    private String splashAdId;

    public String getAppName() {
        return appName;
    }

    public boolean isOpenBannerAd() {
        return openBannerAd;
    }

    public String getBannerAdId() {
        return bannerAdId;
    }

    public boolean isOpenInterstitialAd() {
        return openInterstitialAd;
    }

    public String getInterstitialAdId() {
        return interstitialAdId;
    }

    public boolean isOpenRewardAd() {
        return openRewardAd;
    }

    public String getRewardAdId() {
        return rewardAdId;
    }

    public String getSplashAdId() {
        return splashAdId;
    }
}
