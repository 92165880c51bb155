package com.nortazo.ttdn.utils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Search keywords for Firestore: lower case, Vietnamese diacritics removed, the same at save and
 * at query time. At most MAX_KEYWORDS values, the limit of whereArrayContainsAny.
 */
public final class Normalizer {

    public static final int MAX_KEYWORDS = 10;

    /**
     * Distinct words of the text, e.g. "Công ty Đại Phát" gives [cong, ty, dai, phat].
     */
    public static String[] buildKeyword(String text) {
        Set<String> words = new LinkedHashSet<>();
        for (String word : normalize(text).split(" ")) {
            if (!word.isEmpty() && words.size() < MAX_KEYWORDS) {
                words.add(word);
            }
        }
        return words.toArray(new String[0]);
    }

    /**
     * The whole normalised text as one value, for exact matches.
     */
    public static String[] buildExactKeyword(String text) {
        List<String> exact = new ArrayList<>();
        String normalized = normalize(text);
        if (!normalized.isEmpty()) {
            exact.add(normalized);
        }
        return exact.toArray(new String[0]);
    }

    private static String normalize(String text) {
        String decomposed = java.text.Normalizer.normalize(text == null ? "" : text, java.text.Normalizer.Form.NFD);
        return decomposed.replaceAll("\\p{M}", "")
                .replace('đ', 'd').replace('Đ', 'D')
                .toLowerCase(Locale.ROOT)
                .replaceAll("[^a-z0-9]+", " ")
                .trim();
    }
}
