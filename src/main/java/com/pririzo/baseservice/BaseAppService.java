/*
 * Base for a platform's app service. SdkManager sets its config and calls onCreate, the game calls
 * Login and QuitApp, and AppActivity routes its key presses through onKeyDown.
 */
package com.pririzo.baseservice;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.pririzo.config.BaseConfig;

// The platform's app service: login, the back key and quitting.
public abstract class BaseAppService {
    private static final String TAG = "HG-BaseAppService";
    protected BaseConfig baseConfig;

    public void setBaseConfig(BaseConfig baseConfig) {
        this.baseConfig = baseConfig;
    }

    public void onCreate(Activity activity, Bundle savedInstanceState) {
    }

    public void Login(Activity activity) {
        Log.d(TAG, "Login: ");
    }

    /**
     * Returning false hands the key back to AppActivity's default handling.
     */
    public boolean onKeyDown(Activity activity, int keyCode, KeyEvent event) {
        return false;
    }

    public abstract void QuitApp(Activity activity);
}
