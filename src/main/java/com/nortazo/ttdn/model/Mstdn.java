/*
 * Holds one record's text fields, its list of Nnkd entries, a TypeEnum kind and an MstProvider
 * source, plus a timestamp and a firestoreId. Equality and hashing rest on mst alone, so
 * hash-based collections treat two records with the same mst as one. toRealm flattens the object
 * into a new RealmMstdn for storage: the Nnkd list becomes Gson JSON text and both enums become
 * their names. RealmMstdn.toModel reverses that conversion.
 */
package com.nortazo.ttdn.model;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public class Mstdn implements Serializable {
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

    private List<Nnkd> nnkdList;
    /**
     * Defaults to DOANH_NGHIEP. toRealm calls name() on it, so it must not be set to null before
     * conversion.
     */
    private TypeEnum type = TypeEnum.DOANH_NGHIEP;

    /**
     * Defaults to TRA_CUU_MST unless the one-argument constructor or setProvider replaces it. Like
     * type, it must be non-null when toRealm runs.
     */
    private MstProvider provider = MstProvider.TRA_CUU_MST;
    /**
     * Boxed so it can stay null. toRealm does not copy it and stamps the Realm copy with the
     * current clock instead.
     */
    private Long time;
    /**
     * Public as well as exposed through a getter and setter. toRealm does not carry it over, so
     * the stored RealmMstdn has no such field.
     */
    public String firestoreId;

    public Mstdn() { }

    public Mstdn(MstProvider provider) {
        this.provider = provider;
    }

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

    public String getLoaiHinh() {
        return loaiHinh;
    }

    public void setLoaiHinh(String loaiHinh) {
        this.loaiHinh = loaiHinh;
    }

    public String getTinhTrang() {
        return tinhTrang;
    }

    public void setTinhTrang(String tinhTrang) {
        this.tinhTrang = tinhTrang;
    }

    public String getRefUrl() {
        return refUrl;
    }

    public void setRefUrl(String refUrl) {
        this.refUrl = refUrl;
    }

    public List<Nnkd> getNnkdList() {
        return nnkdList;
    }

    public void setNnkdList(List<Nnkd> nnkdList) {
        this.nnkdList = nnkdList;
    }

    public TypeEnum getType() {
        return type;
    }

    public void setType(TypeEnum type) {
        this.type = type;
    }

    public MstProvider getProvider() {
        return provider;
    }

    public void setProvider(MstProvider provider) {
        this.provider = provider;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public String getFirestoreId() {
        return firestoreId;
    }

    public void setFirestoreId(String firestoreId) {
        this.firestoreId = firestoreId;
    }

    /**
     * Compares only mst through Objects.equals, so any other differing fields are ignored and two
     * records whose mst are both null are equal. The exact class must match, so an instance of a
     * subclass never equals a plain Mstdn.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null || getClass() != obj.getClass())
            return false;
        Mstdn mstdn = (Mstdn) obj;
        return Objects.equals(mst, mstdn.mst);
    }

    /**
     * Hashes mst alone to stay consistent with equals. A null mst gives Objects.hash of a
     * one-element array holding null, which is 31 * 1 + 0 = 31.
     */
    @Override
    public int hashCode() {
        return Objects.hash(mst);
    }

    /**
     * Returns a fresh RealmMstdn filled field by field. Neither firestoreId nor the current time
     * value is carried over.
     */
    public RealmMstdn toRealm() {
        RealmMstdn realm = new RealmMstdn();
        realm.setMst(getMst());
        realm.setTen(getTen());
        realm.setTenQuocTe(getTenQuocTe());
        realm.setTenVietTat(getTenVietTat());
        realm.setDiaChi(getDiaChi());
        realm.setNguoiDaiDien(getNguoiDaiDien());
        realm.setNguoiDaiDienRefUrl(getNguoiDaiDienRefUrl());
        realm.setNgayBatDauHoatDong(getNgayBatDauHoatDong());
        realm.setGiayPhepKinhDoanh(getGiayPhepKinhDoanh());
        realm.setLinhVuc(getLinhVuc());
        realm.setQuanLyBoi(getQuanLyBoi());
        realm.setTinhTrang(getTinhTrang());
        realm.setLoaiHinh(getLoaiHinh());
        realm.setRefUrl(getRefUrl());
        // Gson writes the list as a JSON array of Nnkd objects keyed by their field names. A null
        // list becomes the text null, which toModel reads back as a null list.
        realm.setNnkdList(new Gson().toJson(getNnkdList()));
        // Enums are stored as their name() text; for example, CA_NHAN becomes "CA_NHAN". A null
        // type or provider throws NullPointerException here.
        realm.setType(getType().name());
        realm.setProvider(getProvider().name());
        // Overwrites the RealmMstdn field default with the conversion time, so each call gets a
        // fresh timestamp whatever getTime() holds.
        realm.setTime(System.currentTimeMillis());
        return realm;
    }
}
