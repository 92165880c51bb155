package com.nortazo.ttdn;

import android.app.Application;
import android.content.Context;

/**
 * Keeps the application context for classes without one, and the app-open ad manager.
 */
public class MyApplication extends Application {

    private static Context context;
    public static AppOpenManager appOpenManager;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        appOpenManager = new AppOpenManager(this);
    }

    public static Context getAppContext() {
        return context;
    }
}
