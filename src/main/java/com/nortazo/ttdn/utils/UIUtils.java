package com.nortazo.ttdn.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

import com.nortazo.ttdn.MainActivity;

public final class UIUtils {

    /**
     * Width of the activity's display in pixels.
     */
    public static int getScreenWidth(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Shows the named string resource in a cancelable dialog on the view's UI thread, so a worker
     * thread whose search failed can tell the user.
     */
    public static void showMessage(final View view, final String resourceName) {
        view.post(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(view.getContext())
                        .setMessage(MainActivity.mainActivityInstance.getLangUtils().getStringResourceByName(resourceName))
                        .setCancelable(true)
                        .show();
            }
        });
    }
}
