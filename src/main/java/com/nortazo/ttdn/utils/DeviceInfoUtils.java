/*
 * Collects device, build and display properties into an ordered map of string labels to string
 * values. Each group is filled inside its own try block, so an exception in one group is logged,
 * and entries already added and later groups are still returned. LinkedHashMap keeps insertion
 * order, and keys are case-sensitive, so both "Model" and "MODEL" appear.
 */
package com.nortazo.ttdn.utils;

import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;

import com.nortazo.ttdn.MyApplication;

import java.util.LinkedHashMap;
import java.util.Map;

public final class DeviceInfoUtils {

    public static Map<String, String> getDetails() {
        Map<String, String> result = new LinkedHashMap<>();
        try {
            result.put("OS version", System.getProperty("os.version"));
            result.put("Device", Build.DEVICE);
            result.put("Model", Build.MODEL);
            result.put("Product", Build.PRODUCT);
        } catch (Exception e) {
            Log.d("MANGO", "Unexpected error: " + e.getMessage(), e);
        }
        try {
            result.put("VERSION.RELEASE", Build.VERSION.RELEASE);
            result.put("VERSION.SDK.NUMBER", String.valueOf(Build.VERSION.SDK_INT));
            result.put("BOARD", Build.BOARD);
            result.put("BOOTLOADER", Build.BOOTLOADER);
            result.put("BRAND", Build.BRAND);
            result.put("DISPLAY", Build.DISPLAY);
            result.put("HARDWARE", Build.HARDWARE);
            result.put("HOST", Build.HOST);
            result.put("ID", Build.ID);
            result.put("MANUFACTURER", Build.MANUFACTURER);
            result.put("MODEL", Build.MODEL);
            result.put("PRODUCT", Build.PRODUCT);
            result.put("SERIAL", Build.SERIAL);
            result.put("TAGS", Build.TAGS);
            result.put("TIME", String.valueOf(Build.TIME));
            result.put("TYPE", Build.TYPE);
            result.put("UNKNOWN", Build.UNKNOWN);
            // USER is always stored as an empty string rather than read from Build.
            result.put("USER", "");
        } catch (Exception e) {
            Log.d("MANGO", "Unexpected error: " + e.getMessage(), e);
        }
        try {
            // Both sizes are in pixels from the application context's display metrics; if the
            // context lookup throws, the exception is caught and the entry is skipped.
            result.put("ScreenWidth", String.valueOf(MyApplication.getAppContext().getResources().getDisplayMetrics().widthPixels));
            result.put("ScreenHeight", String.valueOf(MyApplication.getAppContext().getResources().getDisplayMetrics().heightPixels));
        } catch (Exception e) {
            Log.d("MANGO", "Unexpected error: " + e.getMessage(), e);
        }
        try {
            DisplayMetrics metrics = MyApplication.getAppContext().getResources().getDisplayMetrics();
            // Density is the scale relative to 160 dpi, so a density of 2.75 gives 2.75 × 160 =
            // 440; the cast truncates any fraction.
            int dpi = (int) (metrics.density * 160f);
            result.put("Density", String.valueOf(metrics.density));
            result.put("DensityDpi", String.valueOf(dpi));
        } catch (Exception e) {
            Log.d("MANGO", "Unexpected error: " + e.getMessage(), e);
        }
        return result;
    }
}
