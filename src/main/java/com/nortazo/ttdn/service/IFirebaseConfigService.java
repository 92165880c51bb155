package com.nortazo.ttdn.service;

import com.nortazo.ttdn.exception.IMaintenanceException;
import com.nortazo.ttdn.model.MstProviderPriority;

import java.util.Map;

/**
 * Remote config source used by ConfigCacheService. Callers there treat IMaintenanceException as
 * "keep the current value" and go on.
 */
public interface IFirebaseConfigService {

    /**
     * get priority setting
     * 
     * @return
     * @throws IMaintenanceException
     */
    MstProviderPriority getMstProviderPriority() throws IMaintenanceException;

    /**
     * get common config
     * 
     * @return
     * @throws IMaintenanceException
     */
    Map<String, Object> getCommonConfig() throws IMaintenanceException;

}
