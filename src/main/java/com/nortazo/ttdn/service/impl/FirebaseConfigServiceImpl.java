/*
 * Reads two JSON values from Firebase Remote Config and turns them into a MstProviderPriority and
 * a generic map. A static initializer runs init when the class loads. init sets short fetch
 * limits, then blocks the calling thread until a fetch-and-activate and the initialization task
 * both finish. Each getter reruns init only while the shared static instance is still null, reads
 * its key, converts the JSON, and maps any failure to IMaintenanceException.
 */
package com.nortazo.ttdn.service.impl;

import android.util.Log;

import com.nortazo.ttdn.exception.IMaintenanceException;
import com.nortazo.ttdn.model.MstProviderPriority;
import com.nortazo.ttdn.service.IFirebaseConfigService;
import com.nortazo.ttdn.utils.JsonUtils;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class FirebaseConfigServiceImpl implements IFirebaseConfigService {
    public static final String MST_PROVIDER_PRIORITY = "mst_provider_priority";
    public static final String COMMON_CONFIG = "common_config";
    /**
     * Shared by every instance. It is assigned before the blocking awaits, so a failed fetch still
     * leaves it non-null and the getters then read whatever values are already active.
     */
    public static FirebaseRemoteConfig firebaseRemoteConfig = null;
    public static final int MINIMUM_FETCH_INTERVAL_IN_SECONDS = 10;
    public static final int FETCH_TIMEOUT_IN_SECONDS = 5;

    static {
        init();
    }

    private static void init() {
        try {
            firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

            FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                    .setMinimumFetchIntervalInSeconds(MINIMUM_FETCH_INTERVAL_IN_SECONDS)
                    .setFetchTimeoutInSeconds(FETCH_TIMEOUT_IN_SECONDS).build();

            firebaseRemoteConfig.setConfigSettingsAsync(configSettings);

            Task<Boolean> fetchAndActivate = firebaseRemoteConfig.fetchAndActivate();
            // Tasks.await blocks until the task ends and throws if it fails, which lands in the
            // catch below; errors there are only logged, so loading the class still succeeds.
            Tasks.await(fetchAndActivate);

            Task<Void> ensureInitialized = firebaseRemoteConfig.ensureInitialized();
            Tasks.await(ensureInitialized);
        } catch (Exception e) {
            Log.w("TTDN", "Unexpected error: " + e.getMessage());
        }
    }

    @Override
    public MstProviderPriority getMstProviderPriority() throws IMaintenanceException {
        try {
            if (firebaseRemoteConfig == null) {
                init();
            }

            String json = firebaseRemoteConfig.getString(MST_PROVIDER_PRIORITY);
            // The anonymous TypeToken subclass keeps the generic target type available at runtime
            // for the conversion.
            TypeToken<MstProviderPriority> mapTypeToken = new TypeToken<MstProviderPriority>() {
            };
            return JsonUtils.jsonToObject(json, mapTypeToken);
        } catch (Exception e) {
            Log.w("TTDN", "Unexpected error: " + e.getMessage());
            throw new IMaintenanceException(e);
        }
    }

    @Override
    public Map<String, Object> getCommonConfig() throws IMaintenanceException {
        try {
            if (firebaseRemoteConfig == null) {
                init();
            }

            String json = firebaseRemoteConfig.getString(COMMON_CONFIG);
            TypeToken<Map<String, Object>> mapTypeToken = new TypeToken<Map<String, Object>>() {
            };
            return JsonUtils.jsonToObject(json, mapTypeToken);
        } catch (Exception e) {
            Log.w("TAMARIND", "Unexpected error: " + e.getMessage());
            throw new IMaintenanceException(e);
        }
    }
}
