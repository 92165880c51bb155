// Stand-in for Firebase (a server; not served here): see README.md, "Stand-ins".
package com.google.firebase.analytics;

import android.content.Context;

/** Analytics stand-in: nothing is logged. */
public class FirebaseAnalytics {
    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }
}
