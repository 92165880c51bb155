// Stand-in for the ad SDKs (ad services; not served here): see stubs/README.md.
package com.google.android.gms.ads;

import android.app.Activity;

/** A full-screen ad: shown, then dismissed at once, each told to its callback on the main thread. */
public abstract class FullScreenAd {
    private FullScreenContentCallback callback;

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        MainThread.post(() -> {
            if (callback != null) {
                callback.onAdShowedFullScreenContent();
                callback.onAdDismissedFullScreenContent();
            }
        });
    }
}
