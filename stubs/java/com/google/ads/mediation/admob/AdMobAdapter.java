// Stand-in for the ad SDKs (ad services; not served here): see README.md, "Stand-ins".
package com.google.ads.mediation.admob;

/** Key for AdMob's network extras in an AdRequest. */
public class AdMobAdapter {
}
