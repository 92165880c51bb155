// Stand-in for the ad SDKs (ad services; not served here): see stubs/README.md.
package com.google.android.gms.ads;

/** Told when a full-screen ad is shown and dismissed. */
public class FullScreenContentCallback {
    public void onAdShowedFullScreenContent() {
    }

    public void onAdDismissedFullScreenContent() {
    }
}
