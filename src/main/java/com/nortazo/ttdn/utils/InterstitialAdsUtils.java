/*
 * Keeps a pool of preloaded full-screen interstitial ads, one slot per ad unit string resource.
 * initAds must run first to request every unit, and each load callback stores its ad at the list
 * index matching its unit. randomShowAds picks a random index and shows the ad there if one is
 * loaded. It then empties that slot and, once the user dismisses the ad, requests a new one for
 * that index. The unit list, ad list and random generator are static and shared across the app.
 */
package com.nortazo.ttdn.utils;

import android.app.Activity;
import android.util.Log;

import com.nortazo.ttdn.MainActivity;
import com.nortazo.ttdn.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

public final class InterstitialAdsUtils {

    /**
     * Order matters: a resource's position here is the slot index used in interstitialAds.
     */
    public final static List<Integer> adsIds = Arrays.asList(
            R.string.ttdn_trung_gian,
            R.string.ttdn_trung_gian2,
            R.string.ttdn_trung_gian3,
            R.string.ttdn_trung_gian4
    );
    /**
     * Holds loaded ads by slot; null marks a slot that was shown or has not loaded yet, and the
     * list may be shorter than adsIds until later slots load.
     */
    public final static List<InterstitialAd> interstitialAds = new ArrayList<>();
    public final static Random random = new Random();

    private static int randomIdx() {
        return random.nextInt(adsIds.size());
    }

    public static void initAds(Activity activity) {
        for (int i = 0; i < adsIds.size(); i++) {
            createAds(activity, i);
        }
    }

    private static void createAds(Activity activity, final int idx) {
        AdRequest adRequest = AdViewUtils.defaultAdRequest();
        Integer adId = adsIds.get(idx);
        // Loading is asynchronous, so the slot stays unset until onAdLoaded fires; a failed load
        // only logs and leaves the slot unfilled.
        InterstitialAd.load(activity, activity.getResources().getString(adId), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        // Ads may load in any order: pad the list, then store at the ad's own slot
                        while (interstitialAds.size() <= idx) {
                            interstitialAds.add(null);
                        }
                        interstitialAds.set(idx, interstitialAd);
                        Log.i("ADS", "onAdLoaded");
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.i("ADS", loadAdError.getMessage());

                    }
                });
    }

    public static void randomShowAds() {
        try {
            int idx = randomIdx();

            // If the random index lies beyond the current list length, slot 0 is tried instead;
            // when no ad has loaded yet the list is empty, get(0) throws, and the outer catch logs
            // it.
            InterstitialAd interstitialAd = (idx < interstitialAds.size()) ? interstitialAds.get(idx) : interstitialAds.get(0);
            if (interstitialAd != null) {
                // A shown ad is used up: its slot stays empty until the dismissal callback loads a
                // replacement.
                interstitialAds.set(interstitialAds.indexOf(interstitialAd), null);
                interstitialAd.show(MainActivity.mainActivityInstance);
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed; load a fresh ad for this slot.
                        super.onAdDismissedFullScreenContent();
                        // Reuses the index captured at the start of randomShowAds, so the reload
                        // targets that slot.
                        createAds(MainActivity.mainActivityInstance, idx);
                    }
                });
            } else {
                Log.d("TAG", "The interstitial ad wasn't ready yet.");
            }
        } catch (Exception e) {
            Log.w("MANGO", "Unexpected error: " + e.getMessage(), e);
        }
    }
}
