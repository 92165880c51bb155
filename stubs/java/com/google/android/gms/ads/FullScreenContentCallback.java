// Stand-in for the ad SDKs (ad services; not served here): see README.md, "Stand-ins".
package com.google.android.gms.ads;

/** Told when a full-screen ad is dismissed. */
public class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }
}
