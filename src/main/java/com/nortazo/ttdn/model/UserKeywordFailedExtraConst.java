/*
 * Groups four string constants, each equal to its own field name, in a final class with no other
 * members.
 */
package com.nortazo.ttdn.model;

public final class UserKeywordFailedExtraConst {
    public static final String FCM_TOKEN = "FCM_TOKEN";
    public static final String DEVICE_INFO = "DEVICE_INFO";
    public static final String VERSION_CODE = "VERSION_CODE";
    public static final String USER_INFO = "USER_INFO";
}
