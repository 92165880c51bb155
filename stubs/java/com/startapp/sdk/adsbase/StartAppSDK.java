// Stand-in for the StartApp SDK (an ad service; not served here): see README.md, "Stand-ins".
package com.startapp.sdk.adsbase;

import android.content.Context;

/** Serves no ad. */
public class StartAppSDK {
    public static void init(Context context, String applicationId, boolean returnAdsEnabled) {
    }

    public static void setTestAdsEnabled(boolean enabled) {
    }
}
