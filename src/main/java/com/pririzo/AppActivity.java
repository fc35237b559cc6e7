/*
 * Launcher activity: on creation it has SdkManager read the config, inflates and shows its layout,
 * and lets SdkManager build and start the services. It then starts the splash activity named in
 * the config, with splashTimeout as the "timeout" extra. SdkManager.init has to come before
 * SdkManager.onCreate, because onCreate reads the tree that init loads. The back key and other
 * keys go first to the app service, and the default handling runs only when the service returns
 * false.
 */
package com.pririzo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.pririzo.core.SdkManager;
import com.pririzo.xiaomi.R;

// The launcher activity: it starts the services named in the config, then the splash.
public class AppActivity extends Activity {
    private static final String TAG = "HG-AppActivity";
    private View mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SdkManager sdkManager = SdkManager.getInstance();
        sdkManager.init(getApplication());
        mAdView = getLayoutInflater().inflate(R.layout.activity_app, null);
        setContentView(mAdView);
        sdkManager.onCreate(this, savedInstanceState);

        SdkManager.SdkConfig sdkConfig = sdkManager.getSdkConfig();
        Log.d(TAG, "onCreate: start " + sdkConfig.splashActivity);
        startActivity(new Intent().setClassName(this, sdkConfig.splashActivity)
                .putExtra("timeout", sdkConfig.splashTimeout));
    }

    public View getAdView() {
        return mAdView;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return SdkManager.getInstance().onKeyDown(this, keyCode, event) || super.onKeyDown(keyCode, event);
    }
}
