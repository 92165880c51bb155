/*
 * Keeps at most one loaded app-open ad and shows it over MainActivity.mainActivityInstance when
 * asked. The constructor starts the first load, and the load callback stores the ad or clears it
 * on failure. When the user dismisses a shown ad, the reference is dropped and the next load
 * begins. The isShowingAd flag and the stored ad decide whether a call to showAdIfAvailable shows
 * an ad or only starts another load.
 */
package com.nortazo.ttdn;

import android.app.Application;
import android.content.res.Configuration;

import com.nortazo.ttdn.utils.AdViewUtils;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * Loads one app-open ad ahead and shows it on request; a shown ad is replaced by a new load.
 */
public class AppOpenManager {

    private final Application application;
    private AppOpenAd appOpenAd;
    private boolean isShowingAd = false;

    public AppOpenManager(Application application) {
        this.application = application;
        fetchAd();
    }

    private void fetchAd() {
        // The ad unit id is read from the ttdn_mo_ung_dung string resource, and the ad is
        // requested for portrait orientation.
        AppOpenAd.load(application, application.getString(R.string.ttdn_mo_ung_dung),
                AdViewUtils.defaultAdRequest(), Configuration.ORIENTATION_PORTRAIT,
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        appOpenAd = ad;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        appOpenAd = null;
                    }
                });
    }

    public void showAdIfAvailable() {
        // An ad already on screen, or no finished load yet, leads only to a new AppOpenAd.load.
        if (isShowingAd || appOpenAd == null) {
            fetchAd();
            return;
        }
        appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                appOpenAd = null;
                isShowingAd = false;
                fetchAd();
            }
        });
        // The flag is set before show, so a second call while the ad is up takes the load branch
        // instead of showing again.
        isShowingAd = true;
        appOpenAd.show(MainActivity.mainActivityInstance);
    }
}
