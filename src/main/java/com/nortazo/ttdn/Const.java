package com.nortazo.ttdn;

/**
 * Paging sizes and the browser identity sent to the lookup websites.
 */
public final class Const {
    public static final int PAGE_SIZE = 20;
    public static final int PAGE_SIZE_100 = 100;
    public static final String USER_AGENT = "Mozilla/5.0 (Linux; Android 10; K) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Mobile Safari/537.36";
}
