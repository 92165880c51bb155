/*
 * loadVersion reads the installed package's versionName into a static field, and getVersion
 * returns it. If loadVersion is never called or the lookup fails, getVersion returns the field's
 * initial empty value.
 */
package com.nortazo.ttdn.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

/**
 * The app's version name, read once at start-up.
 */
public final class AppUtils {

    private static String version = "";

    public static void loadVersion(Context context) {
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.w("TTDN", "Unexpected error: " + e.getMessage());
        }
    }

    public static String getVersion() {
        return version;
    }
}
