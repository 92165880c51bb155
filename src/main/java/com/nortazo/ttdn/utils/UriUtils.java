/*
 * Parses a URI string and returns a new Uri with one query parameter appended.
 */
package com.nortazo.ttdn.utils;

import android.net.Uri;

public class UriUtils {
    public static Uri addQueryParam(String uri, String key, String value) throws Exception{
        Uri parsedUri = Uri.parse(uri);
        Uri.Builder uriBuilder = parsedUri.buildUpon();
        // The builder encodes key and value, and a parameter already present with the same key is
        // kept, not replaced.
        uriBuilder.appendQueryParameter(key,value);
        return uriBuilder.build();
    }
}
