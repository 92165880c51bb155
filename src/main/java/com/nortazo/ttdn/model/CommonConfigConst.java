/*
 * String keys for settings flags and the policy URL. Each constant's value is identical to its
 * identifier, so a key read from stored configuration matches the constant by plain string
 * comparison. Callers should use these constants rather than literals, so the spelling lives in
 * one place.
 */
package com.nortazo.ttdn.model;

public final class CommonConfigConst {
    public static final String SETTING_ENABLE_POLICY = "SETTING_ENABLE_POLICY";
    public static final String SETTING_ENABLE_POLICY_URL = "SETTING_ENABLE_POLICY_URL";
    public static final String SETTING_ENABLE_REVIEW = "SETTING_ENABLE_REVIEW";
    public static final String SETTING_ENABLE_SHARE = "SETTING_ENABLE_SHARE";
    public static final String SETTING_ENABLE_REQUEST = "SETTING_ENABLE_REQUEST";
    public static final String SETTING_ENABLE_START_IO_SPLASH = "SETTING_ENABLE_START_IO_SPLASH";
    public static final String SETTING_ENABLE_START_IO_AUTO_INTERSTITIAL = "SETTING_ENABLE_START_IO_AUTO_INTERSTITIAL";
    public static final String SETTING_ENABLE_ADS_TRUNG_GIAN = "SETTING_ENABLE_ADS_TRUNG_GIAN";
    public static final String SETTING_ENABLE_ADS_OPEN_APP = "SETTING_ENABLE_ADS_OPEN_APP";
}
