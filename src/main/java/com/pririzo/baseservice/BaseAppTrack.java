/*
 * Tracking service that SdkManager creates by reflection; it reports device details as text.
 */
package com.pririzo.baseservice;

public abstract class BaseAppTrack {
    public abstract String GetDeviceInformation();
}
