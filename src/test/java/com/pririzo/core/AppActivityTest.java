/*
 * Robolectric tests of start-up and the splash. setUp launches AppActivity and captures the intent
 * it starts, and the tests build the splash from that intent. The service and splash classes come
 * from the project's sdk_config.json. The timing checks move the main looper's clock by hand.
 */
package com.pririzo.core;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.pririzo.AppActivity;
import com.pririzo.oaid.CoreTrack;
import com.pririzo.xiaomi.XiaoMiAdService;
import com.pririzo.xiaomi.XiaoMiApp;
import com.pririzo.xiaomi.XiaoMiSplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    private Intent splashIntent;

    @Before
    public void setUp() {
        // setup() runs create, start and resume, so onCreate has already recorded the splash
        // intent.
        splashIntent = shadowOf(Robolectric.buildActivity(AppActivity.class).setup().get()).getNextStartedActivity();
    }

    private ActivityController<XiaoMiSplashActivity> splash() {
        return Robolectric.buildActivity(XiaoMiSplashActivity.class, splashIntent).setup();
    }

    /**
     * Advances the paused main looper's clock and runs the tasks that come due within ms.
     */
    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void startCreatesTheServicesAndStartsTheSplashWithItsTimeout() {
        SdkManager sdkManager = SdkManager.getInstance();
        assertTrue(sdkManager.getAppService() instanceof XiaoMiApp);
        assertTrue(sdkManager.getAdService() instanceof XiaoMiAdService);
        assertTrue(sdkManager.getAppTrack() instanceof CoreTrack);
        assertEquals(XiaoMiSplashActivity.class.getName(), splashIntent.getComponent().getClassName());
        // 3000 is the splashTimeout from the config; 0 here would mean the extra is missing.
        assertEquals(3000, splashIntent.getIntExtra("timeout", 0));
    }

    @Test
    public void splashFinishesWhenItsAdIsDismissedInTheForegroundOrOnResume() {
        XiaoMiSplashActivity foreground = splash().get();
        // At 2500 of 3000 the splash is still open; the next 500 reach the timeout, and then it
        // finishes.
        idleFor(2500);
        assertFalse(foreground.isFinishing());
        idleFor(500);
        assertTrue(foreground.isFinishing());

        // A paused splash does not finish when its ad ends; it finishes as soon as it is resumed.
        ActivityController<XiaoMiSplashActivity> paused = splash().pause();
        idleFor(3000);
        assertFalse(paused.get().isFinishing());
        assertTrue(paused.resume().get().isFinishing());
    }

    @Test
    public void splashFinishesAtOnceOnALoadError() {
        // Edits the tree through SdkManager's package-private field. getSDKConfig reads the tree
        // live, so the next splash sees an empty ad id.
        JsonObject xiaomi = SdkManager.getInstance().config.getAsJsonObject("xiaomi");
        String splashAdId = xiaomi.get("splashAdId").getAsString();
        xiaomi.addProperty("splashAdId", "");
        try {
            // Only create() runs, yet the splash must already be finishing, because MMAdLoader
            // reports an empty tag id as an error.
            assertTrue(Robolectric.buildActivity(XiaoMiSplashActivity.class, splashIntent).create().get().isFinishing());
        } finally {
            // Puts the id back, because the singleton's tree outlives this test.
            xiaomi.addProperty("splashAdId", splashAdId);
        }
    }

    @Test
    public void deviceDetailsNameTheModelAndThePackage() {
        String info = SdkManager.getInstance().getAppTrack().GetDeviceInformation();
        // The device JSON comes back as text and is searched for exact key-value pairs.
        assertTrue(info, info.contains("\"model\":\"" + Build.MODEL + "\""));
        assertTrue(info, info.contains("\"packageName\":\"com.pririzo.xiaomi\""));
    }
}
