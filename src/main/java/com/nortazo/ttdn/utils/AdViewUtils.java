/*
 * Builds the ad request used by the banner and interstitial loaders, attaching an empty AdMob
 * network extras bundle to each request.
 */
package com.nortazo.ttdn.utils;

import android.os.Bundle;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;

public final class AdViewUtils {

    /**
     * @return AdRequest object
     */
    public static AdRequest defaultAdRequest() {
        Bundle extras = new Bundle();
        return new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();
    }
}
