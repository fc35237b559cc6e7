/*
 * Robolectric tests of the app service's login, real-name check and exit. Each test starts a
 * MockWebServer and points XiaoMiApp's login URL at it before AppActivity is built. The platform
 * SDK class is given the result codes its next login or exit calls will return. Answers that
 * arrive on OkHttp's thread are only logged, so the tests wait for them by polling the log.
 */
package com.pririzo.xiaomi;

import static org.junit.Assert.*;

import android.os.Process;
import android.view.KeyEvent;

import com.pririzo.AppActivity;
import com.pririzo.baseservice.BaseAppService;
import com.pririzo.config.BaseConfig;
import com.pririzo.core.SdkManager;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class XiaoMiAppTest {
    private static final String TAG = "HG-XiaoMiApp";
    private final MockWebServer realNameService = new MockWebServer();
    private AppActivity activity;
    private BaseAppService app;

    @Before
    public void setUp() throws IOException {
        realNameService.start();
        XiaoMiApp.xiaomiLoginUrl = realNameService.url("/api/biz/service/loginvalidate").toString();
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        app = SdkManager.getInstance().getAppService();
    }

    @After
    public void stopServer() throws IOException {
        realNameService.shutdown();
    }

    /**
     * Counts the log lines under the app service's tag that match msg exactly.
     */
    private static long logCount(String msg) {
        return ShadowLog.getLogsForTag(TAG).stream().filter(log -> log.msg.equals(msg)).count();
    }

    /**
     * Polls up to 100 times at 50 ms, about 5 s, and then requires exactly one match, so a
     * duplicated log also fails.
     */
    private static void waitForLog(String msg) throws InterruptedException {
        for (int i = 0; i < 100 && logCount(msg) == 0; i++) {
            Thread.sleep(50);
        }
        assertEquals(msg, 1, logCount(msg));
    }

    @Test
    public void loginRetriesUntilSuccessThenPostsTheSignedRealNameCheck() throws Exception {
        realNameService.enqueue(new MockResponse().setBody("{\"adult\":408}"));
        // Three failing codes and then 0 give four login runs; only the last one goes on to the
        // real-name post.
        MiCommplatform.getInstance().setNextLoginCodes(-12, -102, -7, 0);
        app.Login(activity);
        assertEquals(4, logCount("runLogin: "));

        RecordedRequest request = realNameService.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("application/x-www-form-urlencoded", request.getHeader("Content-Type"));
        // Parses the form body as a query string under a dummy URL so its fields can be read.
        HttpUrl form = HttpUrl.get("http://form/?" + request.getBody().readUtf8());
        String uid = form.queryParameter("uid");
        assertEquals(1, logCount("getPlayerInfo: uid: " + uid));
        BaseConfig config = SdkManager.getInstance().getSDKConfig("xiaomi", BaseConfig.class);
        assertEquals(config.getAppId(), form.queryParameter("appId"));
        // The signature covers appId, session and uid joined as key=value pairs with &, in this
        // order, signed with the app secret.
        String signed = "appId=" + config.getAppId() + "&session=" + form.queryParameter("session") + "&uid=" + uid;
        assertEquals(XiaoMiUtil.HmacSHA1Encrypt(signed, config.getAppSecret()), form.queryParameter("signature"));
        // Checks the HMAC helper itself against a fixed expected digest for a sample text and key.
        assertEquals("de7c9b85b8b78aa6bc8a7a36f70a90701c9db4d9",
                XiaoMiUtil.HmacSHA1Encrypt("The quick brown fox jumps over the lazy dog", "key"));
        // The queued answer 408 must produce this onSuccess log once.
        waitForLog("onSuccess: 未成年，未实名");
    }

    @Test
    public void realNameAnswerOtherThan408Or409IsAdultAndAnErrorStatusIsAnError() throws Exception {
        // The first login gets the 500 and reports it through onError; the second gets 0, which
        // takes the adult branch.
        realNameService.enqueue(new MockResponse().setResponseCode(500));
        realNameService.enqueue(new MockResponse().setBody("{\"adult\":0}"));
        app.Login(activity);
        waitForLog("onError: HTTP 500");
        app.Login(activity);
        waitForLog("onSuccess: 成年");
    }

    @Test
    public void loginStopsOn18006() {
        // With -18006 the login makes one attempt and sends no real-name request.
        MiCommplatform.getInstance().setNextLoginCodes(-18006);
        app.Login(activity);
        assertEquals(1, logCount("runLogin: "));
        assertEquals(0, realNameService.getRequestCount());
    }

    @Test
    public void backAndQuitAppOpenTheExitAnd10001EndsTheProcess() {
        // Three exit results in turn: the back key and the first QuitApp get 10001, which ends the
        // process; the second QuitApp gets 10002, which does not.
        MiCommplatform.getInstance().setNextExitCodes(10001, 10001, 10002);
        // True means the app service consumed the back key.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));

        // Kills are only recorded, so clearing the record keeps the next check independent.
        ShadowProcess.clearKilledProcesses();
        app.QuitApp(activity);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));

        ShadowProcess.clearKilledProcesses();
        app.QuitApp(activity);
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
    }
}
