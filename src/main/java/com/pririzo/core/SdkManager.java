/*
 * Process-wide singleton that wires the platform services together. init reads
 * assets/sdk_config.json once into a JSON tree. onCreate then maps the "sdk" section and creates
 * the app, ad and tracking services by reflection from the class names it holds. It gives the app
 * and ad services the platform section named by configName, then calls their onCreate. The calls
 * must come in that order: before onCreate the service getters return null, and onUserAgrees or
 * onKeyDown would throw a NullPointerException. The single ad-event listener is also kept here so
 * that BaseAdService can reach it.
 */
package com.pririzo.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.pririzo.baseservice.BaseAdService;
import com.pririzo.baseservice.BaseAppService;
import com.pririzo.baseservice.BaseAppTrack;
import com.pririzo.config.BaseAdConfig;

import java.io.InputStreamReader;
import java.io.Reader;

// Creates the services that assets/sdk_config.json names and holds the one ad-event listener.
public class SdkManager {
    private static final String TAG = "HG-SdkManager";
    private static final SdkManager instance = new SdkManager();

    public interface AdEventListener {
        void onAdEvent(String event);
    }

    /**
     * Mapped from the "sdk" section: three fully qualified service class names, the key of the
     * platform section, the splash activity class and its timeout.
     */
    public static class SdkConfig {
        public String appService;
        public String adService;
        public String appTrack;
        public String configName;
        public String splashActivity;
        public int splashTimeout;
    }

    private final Gson gson = new Gson();
    private Application application;
    /**
     * Package-private. getSDKConfig maps from this tree on every call, so an edit to it, like the
     * one AppActivityTest makes, shows up in later reads.
     */
    JsonObject config;
    private SdkConfig sdkConfig;
    private BaseAppService appService;
    private BaseAdService adService;
    private BaseAppTrack appTrack;
    private AdEventListener adEventListener;

    public static SdkManager getInstance() {
        return instance;
    }

    public void init(Application application) {
        this.application = application;
        // Only the first init reads the file. Later calls just replace the application, so
        // recreating the activity keeps the same parsed tree, including any edits made to it.
        if (config == null) {
            try (Reader reader = new InputStreamReader(application.getAssets().open("sdk_config.json"), "UTF-8")) {
                config = gson.fromJson(reader, JsonObject.class);
            } catch (Exception e) {
                // A missing or unparsable file stops start-up with an unchecked exception instead
                // of leaving config null.
                throw new IllegalStateException("cannot read sdk_config.json", e);
            }
        }
    }

    public Application getApplication() {
        return application;
    }

    /**
     * Maps one top-level section to type on each call; for example getSDKConfig("xiaomi",
     * BaseConfig.class) gives that section's appId and appSecret. A name that is absent reaches
     * Gson as null, and Gson returns null instead of throwing. init must have run first, or config
     * is null.
     */
    public <T> T getSDKConfig(String name, Class<T> type) {
        return gson.fromJson(config.get(name), type);
    }

    public void onCreate(Activity activity, Bundle savedInstanceState) {
        // This runs again on each activity creation, so each onCreate replaces all three services
        // with new instances.
        sdkConfig = getSDKConfig("sdk", SdkConfig.class);
        Log.d(TAG, "onCreate: services of " + sdkConfig.configName);
        // One parse of the platform section serves both services. BaseAdConfig extends BaseConfig,
        // so the app service receives the same object through its base type.
        BaseAdConfig platformConfig = getSDKConfig(sdkConfig.configName, BaseAdConfig.class);
        appService = create(sdkConfig.appService);
        appService.setBaseConfig(platformConfig);
        adService = create(sdkConfig.adService);
        adService.setBaseAdConfig(platformConfig);
        appTrack = create(sdkConfig.appTrack);
        // The services get onCreate only after all three exist and both configs are set.
        appService.onCreate(activity, savedInstanceState);
        adService.onCreate(activity, savedInstanceState);
    }

    @SuppressWarnings("unchecked")
    private <T> T create(String className) {
        try {
            // The class needs a no-argument constructor that reflection can reach. A wrong name or
            // a class that cannot be built stops start-up with IllegalStateException. The cast is
            // unchecked, so a class of the wrong type fails only later, with a ClassCastException
            // where the result is assigned in onCreate.
            return (T) Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + className, e);
        }
    }

    public void onUserAgrees(Activity activity) {
        adService.onUserAgrees(activity);
    }

    public boolean onKeyDown(Activity activity, int keyCode, KeyEvent event) {
        return appService.onKeyDown(activity, keyCode, event);
    }

    public SdkConfig getSdkConfig() {
        return sdkConfig;
    }

    public BaseAppService getAppService() {
        return appService;
    }

    public BaseAdService getAdService() {
        return adService;
    }

    public BaseAppTrack getAppTrack() {
        return appTrack;
    }

    public AdEventListener getAdEventListener() {
        return adEventListener;
    }

    public void setAdEventListener(AdEventListener adEventListener) {
        this.adEventListener = adEventListener;
    }
}
