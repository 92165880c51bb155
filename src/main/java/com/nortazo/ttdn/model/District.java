/*
 * Holds one directory entry's name, reference URL and provider, with setters for id and time;
 * getters exist only for name, URL and provider.
 */
package com.nortazo.ttdn.model;

/**
 * A place in the lookup websites' directory, in the shape of RealmProvince.
 */
public class District extends AbstractModel {
    private String id;
    private String ten;
    private String refUrl;
    /**
     * getProvider gives TRA_CUU_MST until setProvider replaces it.
     */
    private MstProvider provider = MstProvider.TRA_CUU_MST;
    /**
     * Boxed, so it stays null until setTime.
     */
    private Long time;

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

    public MstProvider getProvider() {
        return provider;
    }

    public void setProvider(MstProvider provider) {
        this.provider = provider;
    }

    public void setTime(Long time) {
        this.time = time;
    }
}
