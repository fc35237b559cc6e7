/*
 * Runnable walk-through of a game session under Robolectric that prints RESULT lines instead of
 * asserting. It covers start-up and the splash, consent, login against a mock real-name server,
 * the banner, interstitial and rewarded video, device details and the back key. The steps follow
 * the order the services need: AppActivity first, then consent, which is when the ad service loads
 * its ads.
 */
package com.pririzo.xiaomi;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;

import com.pririzo.AppActivity;
import com.pririzo.baseservice.BaseAdService;
import com.pririzo.core.SdkManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.time.Duration;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class GameExample {

    @Test
    public void play() throws Exception {
        ShadowLog.stream = System.out;
        MockWebServer realNameService = new MockWebServer();
        realNameService.enqueue(new MockResponse().setBody("{\"adult\":1}"));
        // Points the login's real-name check at the mock server; the single queued answer serves
        // its one request.
        XiaoMiApp.xiaomiLoginUrl = realNameService.url("/api/biz/service/loginvalidate").toString();

        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        Intent splashIntent = shadowOf(activity).getNextStartedActivity();
        XiaoMiSplashActivity splash = Robolectric.buildActivity(XiaoMiSplashActivity.class, splashIntent).setup().get();
        // Idles exactly the splash timeout, which is long enough for the splash to finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(splashIntent.getIntExtra("timeout", 0)));
        System.out.println("RESULT splash finished: " + splash.isFinishing());

        SdkManager sdkManager = SdkManager.getInstance();
        sdkManager.setAdEventListener(event -> System.out.println("RESULT ad event: " + event));
        sdkManager.onUserAgrees(activity);

        sdkManager.getAppService().Login(activity);
        // Blocks until the login has sent its real-name request.
        realNameService.takeRequest();
        Thread.sleep(500); // the real-name answer is logged on OkHttp's thread

        BaseAdService adService = sdkManager.getAdService();
        adService.showBanner(false, "main", activity);
        adService.hideBanner(activity);
        System.out.println("RESULT interstitial ready: " + adService.isInterstitialAdAvailableForTag("end", activity)
                + ", rewarded video ready: " + adService.isIncentivizedAdAvailableForTag("life", activity));
        adService.showInterstitialAdForTag("end", activity);
        adService.showIncentivizedAdForTag("life", activity);

        System.out.println("RESULT device details: " + sdkManager.getAppTrack().GetDeviceInformation());
        boolean consumed = activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Robolectric only records the kill, so the test keeps running and can report it.
        System.out.println("RESULT back consumed: " + consumed + ", process ended: " + ShadowProcess.wasKilled(Process.myPid()));
        realNameService.shutdown();
    }
}
