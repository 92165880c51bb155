// Stand-in for the ad SDKs (ad services; not served here): see README.md, "Stand-ins".
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/** Ad callbacks arrive later on the main thread, as from the real SDK. */
public final class MainThread {
    private MainThread() {
    }

    public static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }
}
