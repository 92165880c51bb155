/*
 * String key constants whose values equal their own identifiers.
 */
package com.nortazo.ttdn.model;

public class LastStateConst {
    public static final String HAD_REVIEWED = "HAD_REVIEWED";
    public static final String LAST_MST = "LAST_MST";
}
