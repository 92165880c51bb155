package com.nortazo.ttdn.model;

import java.util.Arrays;
import java.util.List;

/**
 * Provider identifiers plus fixed default try-orders for each lookup kind. Each method builds a
 * new fixed-size list with Arrays.asList, so callers cannot add or remove entries.
 */
public enum MstProvider {
    MA_SO_THUE,
    TRA_CUU_MST,
    INFO_DOANH_NGHIEP,
    TRATENCONGTY;

    /**
     * Same contents and order as orderForProvince.
     */
    public static List<MstProvider> orderForDoanhNghiep() {
        return Arrays.asList(MA_SO_THUE, TRA_CUU_MST, TRATENCONGTY);
    }

    public static List<MstProvider> orderForCaNhan() {
        return Arrays.asList(MA_SO_THUE, TRA_CUU_MST);
    }

    /**
     * The only ordering that includes INFO_DOANH_NGHIEP, placed last.
     */
    public static List<MstProvider> orderForNewestDoanhNghiep(){
        return Arrays.asList(MA_SO_THUE, TRA_CUU_MST, TRATENCONGTY, INFO_DOANH_NGHIEP);
    }

    public static List<MstProvider> orderForProvince(){
        return Arrays.asList(MA_SO_THUE, TRA_CUU_MST, TRATENCONGTY);
    }
}
