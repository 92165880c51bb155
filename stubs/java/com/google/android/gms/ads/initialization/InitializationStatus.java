// Stand-in for the ad SDKs (ad services; not served here): see README.md, "Stand-ins".
package com.google.android.gms.ads.initialization;

/** What MobileAds.initialize reports when done. */
public interface InitializationStatus {
}
