/*
 * Realm storage form of a Province. It keeps id, ten, refUrl, the district list as Gson JSON text,
 * the provider as an MstProvider name, and a timestamp. The static toModel rebuilds a Province by
 * parsing the JSON and resolving the provider name.
 */
package com.nortazo.ttdn.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.realm.RealmObject;

import java.io.Serializable;
import java.util.List;

public class RealmProvince extends RealmObject implements Serializable {
    private String id;
    private String ten;
    private String refUrl;
    private String districtList;
    /**
     * Unlike time, this has a default, so new rows start with TRA_CUU_MST.
     */
    private String provider = MstProvider.TRA_CUU_MST.name();
    /**
     * Has no default, unlike in RealmMstdn, so it stays null until setTime is called, and toModel
     * passes that null on.
     */
    private Long time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTen() {
        return ten;
    }

    public void setTen(String ten) {
        this.ten = ten;
    }

    public String getRefUrl() {
        return refUrl;
    }

    public void setRefUrl(String refUrl) {
        this.refUrl = refUrl;
    }

    public String getDistrictList() {
        return districtList;
    }

    public void setDistrictList(String districtList) {
        this.districtList = districtList;
    }
    
    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public static Province toModel(RealmProvince realm) {
        Province model = new Province();
        model.setId(realm.getId());
        model.setTen(realm.getTen());
        model.setRefUrl(realm.getRefUrl());
        // Parses the districtList JSON with Gson through a TypeToken list type. Null text gives a
        // null list.
        model.setDistrictList(
                new Gson().fromJson(realm.getDistrictList(), new TypeToken<List<Nnkd>>(){}.getType())
        );
        // A null provider falls back to TRA_CUU_MST, as in RealmMstdn.toModel. Unknown non-null
        // text throws IllegalArgumentException.
        model.setProvider(MstProvider.valueOf(
                realm.getProvider() == null ? MstProvider.TRA_CUU_MST.name() : realm.getProvider())
        );
        model.setTime(realm.getTime());
        return model;
    }
}
