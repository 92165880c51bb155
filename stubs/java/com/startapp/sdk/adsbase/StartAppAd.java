// Stand-in for the StartApp SDK (an ad service; not served here): see stubs/README.md.
package com.startapp.sdk.adsbase;

import android.app.Activity;
import android.os.Bundle;

import com.startapp.sdk.ads.splash.SplashConfig;

/** Records the splash and auto-interstitial choices; no ad is shown. */
public class StartAppAd {
    private static boolean splashEnabled = true;
    private static boolean autoInterstitialEnabled;
    private static AutoInterstitialPreferences autoInterstitialPreferences;

    public static void showSplash(Activity activity, Bundle savedInstanceState, SplashConfig config) {
        splashEnabled = true;
    }

    public static void disableSplash() {
        splashEnabled = false;
    }

    public static void enableAutoInterstitial() {
        autoInterstitialEnabled = true;
    }

    public static void disableAutoInterstitial() {
        autoInterstitialEnabled = false;
    }

    public static void setAutoInterstitialPreferences(AutoInterstitialPreferences preferences) {
        autoInterstitialPreferences = preferences;
    }
}
