/*
 * Record kinds. RealmMstdn stores them by name(), so renaming a constant makes valueOf fail on
 * rows stored earlier.
 */
package com.nortazo.ttdn.model;

public enum TypeEnum {
    DOANH_NGHIEP,
    CA_NHAN,
}
