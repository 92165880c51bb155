/*
 * Plain serializable value with an int idx, three strings and the nganhChinh flag. Mstdn keeps a
 * list of these, and RealmMstdn stores that list as Gson JSON, so the field names double as JSON
 * keys in stored data.
 */
package com.nortazo.ttdn.model;

import java.io.Serializable;

public class Nnkd implements Serializable {
    private int idx;
    private String maNganh;
    private String maNganhRefUrl;
    private String moTa;
    private boolean nganhChinh;

    public Nnkd() { }

    /**
     * Leaves idx at 0 and maNganhRefUrl null. Callers needing those values must use the setters.
     */
    public Nnkd(String maNganh, String moTa, boolean nganhChinh) {
        this.maNganh = maNganh;
        this.moTa = moTa;
        this.nganhChinh = nganhChinh;
    }

    public int getIdx() {
        return idx;
    }

    public void setIdx(int idx) {
        this.idx = idx;
    }

    public String getMaNganh() {
        return maNganh;
    }

    public void setMaNganh(String maNganh) {
        this.maNganh = maNganh;
    }

    public String getMaNganhRefUrl() {
        return maNganhRefUrl;
    }

    public void setMaNganhRefUrl(String maNganhRefUrl) {
        this.maNganhRefUrl = maNganhRefUrl;
    }

    public String getMoTa() {
        return moTa;
    }

    public void setMoTa(String moTa) {
        this.moTa = moTa;
    }

    public boolean isNganhChinh() {
        return nganhChinh;
    }

    public void setNganhChinh(boolean nganhChinh) {
        this.nganhChinh = nganhChinh;
    }
}
