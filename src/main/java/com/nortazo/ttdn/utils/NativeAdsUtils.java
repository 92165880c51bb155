/*
 * Picks one of four native ad unit ids from string resources at random, with equal odds for each.
 */
package com.nortazo.ttdn.utils;

import android.content.Context;

import com.nortazo.ttdn.R;

import java.util.Random;

public final class NativeAdsUtils {

    public final static Random random = new Random();

    private static int randomIdx() {
        // nextInt(4) + 1 yields 1, 2, 3 or 4, each with equal odds.
        return random.nextInt(4) + 1;
    }


    public static String randomAdsId(Context context) {
        int idx = randomIdx();
        switch (idx) {
            case 1:
                return context.getResources().getString(R.string.ttdn_quang_cao_goc_1);
            case 2:
                return context.getResources().getString(R.string.ttdn_quang_cao_goc_2);
            case 3:
                return context.getResources().getString(R.string.ttdn_quang_cao_goc_3);
            case 4:
                return context.getResources().getString(R.string.ttdn_quang_cao_goc_4);
            // Cannot be reached while randomIdx returns only 1 to 4; it falls back to the first
            // unit if that range ever changes.
            default:
                return context.getResources().getString(R.string.ttdn_quang_cao_goc_1);
        }
    }
}
