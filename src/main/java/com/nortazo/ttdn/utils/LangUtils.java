/*
 * Looks up an app string resource by its name at run time through the given activity.
 */
package com.nortazo.ttdn.utils;

import android.app.Activity;

public class LangUtils {
    private final Activity currentActivity;

    public LangUtils(Activity currentActivity) {
        this.currentActivity = currentActivity;
    }

    public String getStringResourceByName(String name) {
        String packageName = currentActivity.getPackageName();
        int resId = currentActivity.getResources()
                .getIdentifier(name, "string", packageName);
        // getIdentifier returns 0 for an unknown name, and getString(0) then throws
        // Resources.NotFoundException.
        return currentActivity.getString(resId);
    }
}
