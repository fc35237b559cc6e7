/*
 * Singleton that collects device details into a JSONObject: brand, model, Android release, the
 * ANDROID_ID secure setting and the context's package name. A JSONException is only logged, so the
 * caller still gets the object with the keys that were put before the failure.
 */
package com.pririzo.core;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class YHCore {
    private static final String TAG = "HG-YHCore";
    private static final YHCore instance = new YHCore();

    public static YHCore getInstance() {
        return instance;
    }

    public JSONObject getDeviceInfo(Context context) {
        JSONObject info = new JSONObject();
        try {
            info.put("brand", Build.BRAND);
            info.put("model", Build.MODEL);
            info.put("androidVersion", Build.VERSION.RELEASE);
            info.put("androidId", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
            info.put("packageName", context.getPackageName());
        } catch (JSONException e) {
            Log.d(TAG, "getDeviceInfo: " + e.getMessage());
        }
        return info;
    }
}
