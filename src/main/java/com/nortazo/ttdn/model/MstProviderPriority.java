/*
 * Gson-mapped holder of four provider orderings, one per lookup kind, mirroring the static
 * defaults in MstProvider. @SerializedName fixes each JSON key to the current field name, so
 * renaming a Java field does not change the JSON format. Enum list entries are matched by constant
 * name, for example "MA_SO_THUE".
 */
package com.nortazo.ttdn.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MstProviderPriority {

    @SerializedName("orderForDoanhNghiep")
    private List<MstProvider> orderForDoanhNghiep;

    @SerializedName("orderForCaNhan")
    private List<MstProvider> orderForCaNhan;

    @SerializedName("orderForNewestDoanhNghiep")
    private List<MstProvider> orderForNewestDoanhNghiep;

    @SerializedName("orderForProvince")
    private List<MstProvider> orderForProvince;

    /**
     * No-arg constructor for Gson; it sets nothing, so any key missing from the JSON leaves its
     * list null rather than falling back to MstProvider's defaults.
     */
    public MstProviderPriority() {
    }

    /**
     * Stores the given lists by reference, and the setters do the same; later changes to a passed
     * list show through the getters.
     */
    public MstProviderPriority(List<MstProvider> orderForDoanhNghiep, List<MstProvider> orderForCaNhan, List<MstProvider> orderForNewestDoanhNghiep, List<MstProvider> orderForProvince) {
        this.orderForDoanhNghiep = orderForDoanhNghiep;
        this.orderForCaNhan = orderForCaNhan;
        this.orderForNewestDoanhNghiep = orderForNewestDoanhNghiep;
        this.orderForProvince = orderForProvince;
    }

    public List<MstProvider> getOrderForDoanhNghiep() {
        return orderForDoanhNghiep;
    }

    public void setOrderForDoanhNghiep(List<MstProvider> orderForDoanhNghiep) {
        this.orderForDoanhNghiep = orderForDoanhNghiep;
    }

    public List<MstProvider> getOrderForCaNhan() {
        return orderForCaNhan;
    }

    public void setOrderForCaNhan(List<MstProvider> orderForCaNhan) {
        this.orderForCaNhan = orderForCaNhan;
    }

    public List<MstProvider> getOrderForNewestDoanhNghiep() {
        return orderForNewestDoanhNghiep;
    }

    public void setOrderForNewestDoanhNghiep(List<MstProvider> orderForNewestDoanhNghiep) {
        this.orderForNewestDoanhNghiep = orderForNewestDoanhNghiep;
    }

    public List<MstProvider> getOrderForProvince() {
        return orderForProvince;
    }

    public void setOrderForProvince(List<MstProvider> orderForProvince) {
        this.orderForProvince = orderForProvince;
    }
}
