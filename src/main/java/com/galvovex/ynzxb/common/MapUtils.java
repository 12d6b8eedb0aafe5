package com.galvovex.ynzxb.common;

import java.util.Map;

public class MapUtils {
    /** The value's text, or "" when the key is absent. */
    public static String getString(Map<String, ?> map, String key) {
        Object value = map == null ? null : map.get(key);
        return value == null ? "" : value.toString();
    }
}
