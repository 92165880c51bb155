package com.nortazo.ttdn.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.util.Log;
import android.view.ViewTreeObserver;
import android.view.WindowMetrics;
import android.widget.FrameLayout;

import com.nortazo.ttdn.MainActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class BannerAdsInstance {

    private AdView adView;
    private FrameLayout adContainerView;
    private Activity activity;
    private String adUnitId;
    private boolean initialLayoutComplete = false;


    /**
     * adId is a string resource ID, resolved to the ad unit ID once here.
     */
    public BannerAdsInstance(Activity activity, FrameLayout container, int adId) {
        this.activity = activity;
        this.adContainerView = container;
        this.adUnitId = activity.getResources().getString(adId);
    }


    /**
     * The AdView is added to the container at once, but loading waits for the container's layout
     * because the ad size depends on its width.
     */
    public void setup() {
        try {
            // Create a new ad view.
            adView = new AdView(activity);
            adContainerView.addView(adView);
            // Since we're loading the banner based on the adContainerView size, we need to wait until this
            // view is laid out before we can get the width.
            adContainerView
                    .getViewTreeObserver()
                    .addOnGlobalLayoutListener(
                            new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                public void onGlobalLayout() {
                                    try {
                                        // The layout listener is never removed and fires on every
                                        // layout pass, so this flag limits loading to the first
                                        // pass.
                                        if (!initialLayoutComplete) {
                                            initialLayoutComplete = true;
                                            loadBanner();
                                        }
                                    } catch (Exception e) {
                                        Log.w("TTDN", "Unexpected error: " + e.getMessage(), e);
                                    }
                                }
                            });
        } catch (Exception e) {
            Log.w("TTDN", "Unexpected error: " + e.getMessage(), e);
        }
    }

    private void loadBanner() {
        adView.setAdUnitId(adUnitId);
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        // Start loading the ad in the background.
        AdRequest adRequest = AdViewUtils.defaultAdRequest();
        adView.loadAd(adRequest);
    }

    /**
     * Returns an anchored adaptive size for a width in dp. Below API 30 it uses the screen width
     * from UIUtils. From 30 on, it uses the container's width, or the window bounds while the
     * container still measures 0.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        float adWidthPixels = UIUtils.getScreenWidth(MainActivity.mainActivityInstance);

        if (Build.VERSION.SDK_INT >= 30) {
            WindowMetrics windowMetrics = this.activity.getWindowManager().getCurrentWindowMetrics();
            Rect bounds = windowMetrics.getBounds();

            float widthPixels = adContainerView.getWidth();

            // If the ad hasn't been laid out, default to the full screen width.
            if (widthPixels == 0) {
                widthPixels = bounds.width();
            }

            adWidthPixels = widthPixels;
        }

        // Pixels to dp, truncated: 1080 px at density 3.0 gives 360 dp.
        int adWidth = (int) (adWidthPixels / this.activity.getResources().getDisplayMetrics().density);

        // Anchored adaptive banner size for the current orientation and the computed width in dp
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                this.activity, adWidth);
    }
}
