// Stand-in for the StartApp SDK (an ad service; not served here): see stubs/README.md.
package com.startapp.sdk.adsbase;

import android.content.Context;

public class StartAppSDK {
    private static String appId;
    private static boolean testAdsEnabled;

    public static void init(Context context, String applicationId, boolean returnAdsEnabled) {
        appId = applicationId;
    }

    public static void setTestAdsEnabled(boolean enabled) {
        testAdsEnabled = enabled;
    }
}
