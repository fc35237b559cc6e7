/*
 * Handles login and exit through the Xiaomi game center SDK. A login call records the user's
 * agreement with the SDK and opens its login. On success the account is stored and its session is
 * checked by a signed form POST to the login-validate endpoint, whose result is only logged.
 * Cancel, failure and unlisted codes reopen login at once, while code -18006 ends the attempt
 * without a retry. The back key and QuitApp both open the SDK exit dialog, which kills the process
 * on code 10001; every SDK call uses the activity stored by onCreate.
 */
package com.pririzo.xiaomi;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.pririzo.baseservice.BaseAppService;
import com.pririzo.util.OKHTTPTool;
import com.pririzo.util.OKHttpDataResponse;

import java.util.HashMap;

public class XiaoMiApp extends BaseAppService {
    private static final String TAG = "HG-XiaoMiApp";
    /**
     * Static, so it is shared by all instances; it is set only on a successful login.
     */
    private static MiAccountInfo accountInfo;
    private Activity mActivity;
    static String xiaomiLoginUrl = "https://mis.migc.xiaomi.com/api/biz/service/loginvalidate";

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        mActivity = activity;
        Log.d(TAG, "onCreate: ");
    }

    public void Login(Activity activity) {
        super.Login(activity);
        Log.d(TAG, "Login: notifySdkInit");
        runLogin();
    }

    /**
     * Each attempt reports the user's agreement again, then opens login. Retries have no limit or
     * delay, so the login prompt keeps coming back until it succeeds or returns -18006.
     */
    void runLogin() {
        Log.d(TAG, "runLogin: ");
        MiCommplatform.getInstance().onUserAgreed(mActivity);
        MiCommplatform.getInstance().miLogin(mActivity, (code, miAccountInfo) -> {
            switch (code) {
                // 登录成功
                case 0:
                    accountInfo = miAccountInfo;
                    Log.d(TAG, "登录成功" +
                            "\nuid:" + accountInfo.getUid() +
                            "\nnikeName:" + accountInfo.getNikename());
                    getPlayerInfo(accountInfo);
                    break;
                case -12: // 取消登录
                    Log.d(TAG, "取消登录: ");
                    runLogin();
                    break;
                case -102: // 登陆失败
                    Log.d(TAG, "登陆失败: ");
                    runLogin();
                    break;
                // No retry and no log for this code; the login flow simply stops.
                case -18006:
                    break;
                default:
                    Log.d(TAG, "登录失败default: ");
                    runLogin();
            }
        });
    }

    void getPlayerInfo(MiAccountInfo miAccountInfo) {
        try {
            // Without a config there is no app id or secret, so no validation request is sent.
            if (baseConfig == null) {
                Log.d(TAG, "getPlayerInfo: baseConfig is null");
                return;
            }
            String sessionId = miAccountInfo.getSessionId();
            String uid = miAccountInfo.getUid();
            HashMap<String, String> hashMap = new HashMap<>();
            String appId = baseConfig.getAppId();
            String appSecret = baseConfig.getAppSecret();
            // The signed text joins appId, session and uid in this fixed order as query-style
            // pairs. It is signed by XiaoMiUtil.HmacSHA1Encrypt with the app secret as the key,
            // and the same three values plus the signature form the POST body.
            String encryStr = "appId=" + appId + "&session=" + sessionId + "&uid=" + uid;
            Log.d(TAG, "getPlayerInfo: uid: " + uid);
            String signature = XiaoMiUtil.HmacSHA1Encrypt(encryStr, appSecret);
            hashMap.put("appId", appId);
            hashMap.put("session", sessionId);
            hashMap.put("uid", uid);
            hashMap.put("signature", signature);
            OKHTTPTool.postwww(xiaomiLoginUrl, hashMap, new OKHttpDataResponse<XiaoMiPlayerInfoResponse>() {

                @Override
                public void onError(Exception e) {
                    Log.d(TAG, "onError: " + e.getMessage());
                }

                @Override
                public void onSuccess(XiaoMiPlayerInfoResponse data) {
                    Log.d(TAG, "onSuccess: data: " + data.toString());
                    // An adult value of 408 or 409 is logged as a minor or unverified user and any
                    // other value as an adult; the result only goes to the log.
                    if (data.adult == 408 || data.adult == 409) {
                        Log.d(TAG, "onSuccess: 未成年，未实名");
                    } else {
                        Log.d(TAG, "onSuccess: 成年");
                    }
                }
            });
        } catch (Exception e) {
            // Any exception while building or sending the request is printed and not rethrown, so
            // login still counts as finished.
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(Activity activity, int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the default back handling does not run and only
        // the SDK exit dialog appears.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onExitGame();
            return true;
        } else {
            return super.onKeyDown(activity, keyCode, event);
        }
    }

    @Override
    public void QuitApp(Activity activity) {
        onExitGame();
    }

    private void onExitGame() {
        MiCommplatform.getInstance().miAppExit(mActivity, new OnExitListner() {
            @Override
            public void onExit(int code) {
                // Only code 10001 kills the process; any other code leaves the app running.
                if (code == 10001) {
                    // 处理退出事宜
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }
        });
    }

}
