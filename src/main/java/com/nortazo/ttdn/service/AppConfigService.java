package com.nortazo.ttdn.service;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.nortazo.ttdn.utils.AppUtils;

/**
 * System config only load when APP start
 */
public class AppConfigService {

    /**
     * load app version, then provider priority, then common config in background
     * @param context
     */
    public static void loadWhenStartup(Context context, Handler handler) {

            // Runs synchronously on the calling thread, before either background load starts.
            AppUtils.loadVersion(context);

            //load common config only after provider priority has been loaded
            ConfigCacheService.loadMstProviderPriority(new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {

                    // Runs on the caller's looper only after the provider priority load has
                    // finished, whether it succeeded or failed. The given handler then gets one
                    // message when common config is done.
                    ConfigCacheService.loadCommonConfig(handler);
                    return false;
                }
            }));

    }

}
