/*
 * Shows a Xiaomi splash ad and finishes the activity when the ad errors, is skipped or is
 * dismissed. The ad id comes from the "xiaomi" SDK config, and the load timeout from the launching
 * intent's "timeout" extra, 1000 ms by default. The canJump flag ties the end of the ad to the
 * lifecycle, so a skip or dismiss that arrives while paused finishes the activity only on the next
 * resume.
 */
package com.pririzo.xiaomi;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.splashad.MMAdSplash;
import com.pririzo.config.BaseAdConfig;
import com.pririzo.core.SdkManager;

public class XiaoMiSplashActivity extends Activity {

    private MMAdSplash mAdSplash;
    private static final String TAG = "HG-XiaoMiSplashActivity";
    /**
     * Static, and overwritten by each onCreate with the configured splash ad id.
     */
    private static String AD_TAG_ID = "";

    /**
     * True while resumed and false while paused. A skip or dismiss that arrives while paused sets
     * it to true, so that onResume then finishes.
     */
    private boolean canJump = false;
    private  int timeout = 1000;

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_splash);
        AD_TAG_ID = SdkManager.getInstance().getSDKConfig("xiaomi", BaseAdConfig.class).getSplashAdId();
        Log.d(TAG, "onCreate ID:" + AD_TAG_ID);
        // A missing extra gives 1000 ms; the value becomes the SDK's splash timeout.
        timeout = getIntent().getIntExtra("timeout", 1000);

        mAdSplash = new MMAdSplash(this, AD_TAG_ID);
        mAdSplash.onCreate();

        requestAd();
    }

    protected void onPause() {
        super.onPause();
        canJump = false;
    }

    protected void onResume() {
        super.onResume();
        // After a pause canJump is false, so a plain resume only sets it to true. If the ad ended
        // while paused, onAdSkip or onAdDismissed had already set it, and the resume finishes the
        // activity.
        if (canJump) {
            goDummyHomePage();
        }
        canJump = true;
    }

    private void requestAd() {
        Log.d(TAG, "requestAd: ");
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;

        // 开屏实际宽高
        adConfig.imageHeight = 1920;
        adConfig.imageWidth = 1080;
        adConfig.viewWidth = 1080;
        adConfig.viewHeight = 1920;
        adConfig.splashAdTimeOut = timeout;
        adConfig.setSplashActivity(this);
        adConfig.setSplashContainer(findViewById(R.id.splash_container));
        View view = findViewById(R.id.slogan_view_group);
        // The slogan view's background must be a ColorDrawable or this cast throws; its color is
        // passed to the SDK as the slogan color.
        ColorDrawable backgroundDrawable = (ColorDrawable) view.getBackground();
        adConfig.sloganColor = backgroundDrawable.getColor();

        mAdSplash.load(adConfig, new MMAdSplash.SplashAdInteractionListener() {

            @Override
            public void onError(MMAdError error) {
                Log.d(TAG, "onError: " + error);
                // An error finishes at once, whatever canJump holds.
                goDummyHomePage();
            }

            @Override
            public void onAdShow() {
                Log.d(TAG, "onAdShow: ");
            }

            @Override
            public void onAdClicked() {
                Log.d(TAG, "onAdClicked: ");
            }

            @Override
            public void onAdSkip() {
                // Finishes now if resumed; otherwise it sets the flag so that onResume finishes
                // instead.
                if (canJump) {
                    goDummyHomePage();
                } else {
                    canJump = true;
                }
            }

            @Override
            public void onAdDismissed() {
                if (canJump) {
                    goDummyHomePage();
                } else {
                    canJump = true;
                }
            }
        });
    }

    private void goDummyHomePage() {
        // Finishing is the only exit; no next screen is started here.
        finish();
    }

    // 开屏页禁用返回键
    @Override
    public void onBackPressed() {
    }
}
