package com.galvovex.ynzxb.util;

import android.net.Uri;

public class UrlUtils {
    public static String getScheme(String url) {
        String scheme = Uri.parse(url).getScheme();
        return scheme == null ? "" : scheme.toLowerCase();
    }

    /** Schemes that belong to another app or an app store, not to the WebView. */
    public static boolean isIntentScheme(String scheme) {
        return "intent".equals(scheme) || "market".equals(scheme);
    }
}
