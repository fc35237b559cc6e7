/*
 * App id and secret of the platform, filled by Gson from the same config section.
 */
package com.pririzo.config;

public class BaseConfig {
    private String appId;
    private String appSecret;

    public String getAppId() {
        return appId;
    }

    public String getAppSecret() {
        return appSecret;
    }
}
