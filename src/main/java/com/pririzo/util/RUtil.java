/*
 * Reads a string resource by name through the Application that SdkManager.init stored. An unknown
 * name yields id 0, and getString then throws.
 */
package com.pririzo.util;

import android.app.Application;

import com.pririzo.core.SdkManager;

public class RUtil {
    public static String getString(String name) {
        Application application = SdkManager.getInstance().getApplication();
        return application.getString(application.getResources()
                .getIdentifier(name, "string", application.getPackageName()));
    }
}
