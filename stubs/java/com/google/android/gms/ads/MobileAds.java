// Stand-in for the ad SDKs (ad services; not served here): see README.md, "Stand-ins".
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        MainThread.post(() -> listener.onInitializationComplete(new InitializationStatus() {
            @Override
            public String toString() {
                return "stand-in ads: ready";
            }
        }));
    }
}
