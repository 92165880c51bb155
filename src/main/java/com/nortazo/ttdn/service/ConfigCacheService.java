/*
 * Holds two process-wide settings loaded through FirebaseConfigServiceImpl: the provider priority
 * order and a map of common settings. Loading the class starts both fetches on background threads.
 * Each thread replaces its volatile static field on success, keeps the old value on
 * IMaintenanceException, and posts a message to the caller's Handler either way. Until a fetch
 * completes, readers see the defaults, which are the MstProvider orders and an empty map. Getters
 * read the field at call time, so two calls can see different values.
 */
package com.nortazo.ttdn.service;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.nortazo.ttdn.exception.IMaintenanceException;
import com.nortazo.ttdn.model.MstProvider;
import com.nortazo.ttdn.model.MstProviderPriority;
import com.nortazo.ttdn.service.impl.FirebaseConfigServiceImpl;

import java.util.HashMap;
import java.util.Map;

public class ConfigCacheService {

    /**
     * All members are static, so the instance carries no state; calling getInstance mainly forces
     * the class, and with it the startup fetches, to load.
     */
    private static final ConfigCacheService INSTANCE = new ConfigCacheService();

    //default value until loaded from remote config
    public static volatile MstProviderPriority mstProviderPriority = new MstProviderPriority(
            MstProvider.orderForDoanhNghiep(),
            MstProvider.orderForCaNhan(),
            MstProvider.orderForNewestDoanhNghiep(),
            MstProvider.orderForProvince()
    );

    public static volatile Map<String, Object> commonConfig = new HashMap<>();

    static {
        // The static block runs when the class is first used. The no-argument Handler binds to the
        // current thread's Looper, so that first use must happen on a thread that has one, such as
        // the main thread.
        init();
    }

    public static ConfigCacheService getInstance() {
        return INSTANCE;
    }

    private static void init() {

        // Both fetches run in parallel and do not depend on each other. Their handlers only
        // receive a message and do nothing further with it.
        loadMstProviderPriority(new Handler());
        loadCommonConfig(new Handler());

    }

    public static void loadMstProviderPriority(final Handler whenDone) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    IFirebaseConfigService firebaseConfigService = new FirebaseConfigServiceImpl();
                    // The volatile write makes the new priority visible to threads that read it
                    // later, such as the searches in MstSearchSelector.
                    mstProviderPriority = firebaseConfigService.getMstProviderPriority();
                } catch (IMaintenanceException ex) {
                    // A failed fetch keeps the previous value, which is the default order if
                    // nothing has loaded yet.
                    Log.w("TTDN", "Unexpected error: " + ex.getMessage());
                } finally {
                    // Sending the message in finally means whenDone fires even when the fetch
                    // fails. Without it, a caller that chains the next load on this message would
                    // wait forever.
                    whenDone.sendMessage(new Message());
                }


            }
        }).start();
    }

    public static void loadCommonConfig(final Handler whenDone) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    IFirebaseConfigService firebaseConfigService = new FirebaseConfigServiceImpl();
                    commonConfig = firebaseConfigService.getCommonConfig();
                } catch (IMaintenanceException ex) {
                    Log.w("TAMARIND", "Unexpected error: " + ex.getMessage());
                } finally {
                    whenDone.sendMessage(new Message());
                }
            }
        }).start();
    }

    public static MstProviderPriority getMstProviderPriority() {
        return mstProviderPriority;
    }

    public static boolean hasSettingKey(String key) {
        // The null check covers the case where getCommonConfig returns null, which replaces the
        // whole map.
        return commonConfig != null && commonConfig.containsKey(key);
    }

    public static Object getSettingValue(String key) {
        return commonConfig != null && commonConfig.containsKey(key) ? commonConfig.get(key) : null;
    }

    public static Boolean getSettingEnableReview() {
        // A missing key gives false. A key that is present with a null value gives null, and a
        // value that is not a Boolean throws ClassCastException on the cast. The same pattern
        // holds for the getters below.
        return commonConfig != null && commonConfig.containsKey("SETTING_ENABLE_REVIEW") ? (Boolean) commonConfig.get("SETTING_ENABLE_REVIEW") : false;
    }

    public static Boolean getSettingEnableShare() {
        return commonConfig != null && commonConfig.containsKey("SETTING_ENABLE_SHARE") ? (Boolean) commonConfig.get("SETTING_ENABLE_SHARE") : false;
    }

    public static Boolean getSettingEnableRequest() {
        return commonConfig != null && commonConfig.containsKey("SETTING_ENABLE_REQUEST") ? (Boolean) commonConfig.get("SETTING_ENABLE_REQUEST") : false;
    }

    public static Boolean getSettingEnablePolicy() {
        return commonConfig != null && commonConfig.containsKey("SETTING_ENABLE_POLICY") ? (Boolean) commonConfig.get("SETTING_ENABLE_POLICY") : false;
    }

    public static String getSettingEnablePolicyUrl() {
        // A missing key gives an empty string instead of null.
        return commonConfig != null && commonConfig.containsKey("SETTING_ENABLE_POLICY_URL") ? (String) commonConfig.get("SETTING_ENABLE_POLICY_URL") : "";
    }

}
