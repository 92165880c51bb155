// Stand-in for the ad SDKs (ad services; not served here): see README.md, "Stand-ins".
package com.google.android.gms.ads;

import android.content.Context;

/** A banner size; its height in dp. */
public class AdSize {
    private final int height;

    private AdSize(int height) {
        this.height = height;
    }

    public int getHeight() {
        return height;
    }

    /** The full width, and a height of about a sixth of it between 50 and 90 dp. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(Math.max(50, Math.min(90, width / 6)));
    }
}
