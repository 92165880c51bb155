/*
 * Stateless string and time helpers: an MD5 hex digest, URL-safe Base64 encoding and decoding, the
 * first image source in an HTML fragment via Jsoup, a short elapsed-time label, and a timestamp
 * some days from now in epoch milliseconds. The methods share no state and can be called in any
 * order.
 */
package com.nortazo.ttdn.utils;

import android.util.Base64;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.Date;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public final class DataUtils {

    public static String MD5Hash(String string) {
        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        messageDigest.update(string.getBytes());
        // Signum 1 makes BigInteger read the digest bytes as a positive number, and toString(16)
        // drops leading zero digits, so the result can be shorter than 32 characters.
        return new BigInteger(1, messageDigest.digest()).toString(16);
    }

    public static String base64Encode(String value) {
        // URL_SAFE uses '-' and '_' in place of '+' and '/'; without NO_WRAP the Android encoder
        // also adds line breaks.
        return Base64.encodeToString(value.getBytes(), Base64.URL_SAFE);
    }

    public static String base64Decode(String base64) {
        return new String(Base64.decode(base64, Base64.URL_SAFE));
    }

    public static String extractImageUrl(String html) {
        Document doc = Jsoup.parse(html);
        Elements elements = doc.select("img");
        // Returns the src of the first img in document order that has one, or an empty string when
        // none does.
        for (Element e : elements) {
            if (e.hasAttr("src")) {
                return e.attr("src");
            }
        }
        return "";
    }

    public static String formatLastTime(Long timestamp) {
        long oneSecond = 1000;
        long oneMinute = oneSecond * 60;
        long oneHour = oneMinute * 60;
        long oneDay = oneHour * 24;
        long now = System.currentTimeMillis();
        long diff = now - timestamp;
        if (diff < 0) {
            // A timestamp in the future is clamped to 1 ms, which lands in the seconds branch as
            // 0.
            diff = 1;
        }
        // Example: a diff of 150,000 ms is at least one minute and under one hour, so it yields 2
        // with the minute unit; from 8 days on no branch matches and an empty string is returned.
        if ((diff < oneMinute)) {
            return (int) ((diff) / (oneSecond)) + " giây";
        } else if (diff >= oneMinute && diff < oneHour) {
            return (int) ((diff) / (oneMinute)) + " phút";
        } else if (diff >= (oneHour) && diff < (oneDay)) {
            return (int) ((diff) / (oneHour)) + " giờ";
        } else if (diff >= (oneDay) && diff < (oneDay * 8)) {
            return (int) ((diff) / (oneDay)) + " ngày";
        }
        return "";
    }

    public static Long addDays(int numberOfDays) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        // Calendar.DATE adds calendar days at the current time of day; a negative count moves into
        // the past.
        cal.add(Calendar.DATE, numberOfDays);
        return cal.getTimeInMillis();
    }
}
