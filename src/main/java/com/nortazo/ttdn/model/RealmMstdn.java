/*
 * Storage form of Mstdn as a Realm object, with the same text fields. The Nnkd list is kept as a
 * Gson JSON string, and the type and provider enums are kept as their names. Mstdn.toRealm builds
 * one of these, and the static toModel turns one back by parsing the JSON and resolving the enum
 * names with valueOf. The field defaults match Mstdn's enum defaults, so a RealmMstdn created
 * without setters still converts back.
 */
package com.nortazo.ttdn.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.realm.RealmObject;

import java.io.Serializable;
import java.util.List;

public class RealmMstdn extends RealmObject implements Serializable {
    private String ten;
    private String tenQuocTe;
    private String tenVietTat;
    private String diaChi;
    private String mst;
    private String nguoiDaiDien;
    private String nguoiDaiDienRefUrl;
    private String ngayBatDauHoatDong;
    private String giayPhepKinhDoanh;
    private String linhVuc;
    private String quanLyBoi;
    private String tinhTrang;
    private String loaiHinh;
    private String refUrl;
    /**
     * Holds the JSON array text written by Mstdn.toRealm, or the text null when the list was null.
     * If it was never set, the field itself is null, which Gson also parses to a null list.
     */
    private String nnkdList;
    /**
     * Holds a TypeEnum constant name. toModel passes it to valueOf, which fails on null or unknown
     * text.
     */
    private String type = TypeEnum.DOANH_NGHIEP.name();
    /**
     * Holds an MstProvider constant name. toModel treats a null value as TRA_CUU_MST.
     */
    private String provider = MstProvider.TRA_CUU_MST.name();
    /**
     * Set when the object is constructed. Mstdn.toRealm overwrites it with its own clock reading.
     */
    private Long time = System.currentTimeMillis();

    public String getTen() {
        return ten;
    }

    public void setTen(String ten) {
        this.ten = ten;
    }

    public String getTenQuocTe() {
        return tenQuocTe;
    }

    public void setTenQuocTe(String tenQuocTe) {
        this.tenQuocTe = tenQuocTe;
    }

    public String getTenVietTat() {
        return tenVietTat;
    }

    public void setTenVietTat(String tenVietTat) {
        this.tenVietTat = tenVietTat;
    }

    public String getDiaChi() {
        return diaChi;
    }

    public void setDiaChi(String diaChi) {
        this.diaChi = diaChi;
    }

    public String getMst() {
        return mst;
    }

    public void setMst(String mst) {
        this.mst = mst;
    }

    public String getNguoiDaiDien() {
        return nguoiDaiDien;
    }

    public void setNguoiDaiDien(String nguoiDaiDien) {
        this.nguoiDaiDien = nguoiDaiDien;
    }

    public String getNguoiDaiDienRefUrl() {
        return nguoiDaiDienRefUrl;
    }

    public void setNguoiDaiDienRefUrl(String nguoiDaiDienRefUrl) {
        this.nguoiDaiDienRefUrl = nguoiDaiDienRefUrl;
    }

    public String getNgayBatDauHoatDong() {
        return ngayBatDauHoatDong;
    }

    public void setNgayBatDauHoatDong(String ngayBatDauHoatDong) {
        this.ngayBatDauHoatDong = ngayBatDauHoatDong;
    }

    public String getGiayPhepKinhDoanh() {
        return giayPhepKinhDoanh;
    }

    public void setGiayPhepKinhDoanh(String giayPhepKinhDoanh) {
        this.giayPhepKinhDoanh = giayPhepKinhDoanh;
    }

    public String getLinhVuc() {
        return linhVuc;
    }

    public void setLinhVuc(String linhVuc) {
        this.linhVuc = linhVuc;
    }

    public String getQuanLyBoi() {
        return quanLyBoi;
    }

    public void setQuanLyBoi(String quanLyBoi) {
        this.quanLyBoi = quanLyBoi;
    }

    public String getTinhTrang() {
        return tinhTrang;
    }

    public void setTinhTrang(String tinhTrang) {
        this.tinhTrang = tinhTrang;
    }

    public String getLoaiHinh() {
        return loaiHinh;
    }

    public void setLoaiHinh(String loaiHinh) {
        this.loaiHinh = loaiHinh;
    }

    public String getRefUrl() {
        return refUrl;
    }

    public void setRefUrl(String refUrl) {
        this.refUrl = refUrl;
    }

    public String getNnkdList() {
        return nnkdList;
    }

    public void setNnkdList(String nnkdList) {
        this.nnkdList = nnkdList;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    /**
     * Builds a new Mstdn from the stored fields and leaves its firestoreId null. realm must not be
     * null, since every field is read from it.
     */
    public static Mstdn toModel(RealmMstdn realm) {
        Mstdn mstdn = new Mstdn();
        mstdn.setMst(realm.getMst());
        mstdn.setTen(realm.getTen());
        mstdn.setTenQuocTe(realm.getTenQuocTe());
        mstdn.setTenVietTat(realm.getTenVietTat());
        mstdn.setDiaChi(realm.getDiaChi());
        mstdn.setNguoiDaiDien(realm.getNguoiDaiDien());
        mstdn.setNguoiDaiDienRefUrl(realm.getNguoiDaiDienRefUrl());
        mstdn.setNgayBatDauHoatDong(realm.getNgayBatDauHoatDong());
        mstdn.setGiayPhepKinhDoanh(realm.getGiayPhepKinhDoanh());
        mstdn.setLinhVuc(realm.getLinhVuc());
        // The TypeToken keeps the generic element type, so Gson builds Nnkd objects rather than
        // untyped maps. A null string or the text "null" gives a null list.
        mstdn.setNnkdList(
                new Gson().fromJson(realm.getNnkdList(), new TypeToken<List<Nnkd>>(){}.getType())
        );
        mstdn.setQuanLyBoi(realm.getQuanLyBoi());
        mstdn.setTinhTrang(realm.getTinhTrang());
        mstdn.setLoaiHinh(realm.getLoaiHinh());
        mstdn.setRefUrl(realm.getRefUrl());
        // valueOf throws IllegalArgumentException for text that is not a TypeEnum name and
        // NullPointerException for null. Either case aborts the whole conversion.
        mstdn.setType(TypeEnum.valueOf(realm.getType()));
        // Falls back to TRA_CUU_MST when the stored provider is null, so a row saved with a null
        // provider converts with provider TRA_CUU_MST. Unknown non-null text still throws.
        mstdn.setProvider(MstProvider.valueOf(
                realm.getProvider() == null ? MstProvider.TRA_CUU_MST.name() : realm.getProvider())
        );
        // Copies the stored timestamp, so the model's time records when toRealm ran or the
        // RealmMstdn was created, not when toModel runs.
        mstdn.setTime(realm.getTime());
        return mstdn;
    }
}
