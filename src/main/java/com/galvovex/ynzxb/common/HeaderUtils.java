package com.galvovex.ynzxb.common;

import com.galvovex.ynzxb.util.StringUtils;

import java.util.HashMap;

/** The headers that every page the app loads carries: the app's id, the device and the user. */
public class HeaderUtils {
    public static HashMap<String, String> buildHeaders(String currentUrl) {
        HashMap<String, String> headers = InviteUrlUtils.getDeviceParams();
        headers.put("sid", "ynzxb");
        if (!StringUtils.isEmpty(currentUrl)) {
            headers.put("Referer", currentUrl);
        }
        return headers;
    }
}
