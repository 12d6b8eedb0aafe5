/*
 * Builds the deviceID and uid values that page headers carry, and the invite link. The deviceID is
 * made on the first call, stored in ACache, and reused after that.
 */
package com.galvovex.ynzxb.common;

import com.galvovex.common.utils.ACache;
import com.galvovex.ynzxb.ReaderApplication;
import com.galvovex.ynzxb.core.AppState;
import com.galvovex.ynzxb.memberCenter.beans.Account;
import com.galvovex.ynzxb.net.HostConfig;

import java.util.HashMap;
import java.util.UUID;

public class InviteUrlUtils {
    /** deviceID (made once and kept in the cache) and uid ("0" while logged out). */
    public static HashMap<String, String> getDeviceParams() {
        ReaderApplication app = ReaderApplication.getInstace();
        ACache cache = ACache.get(app);
        String deviceID = cache.getAsString("deviceID");
        if (deviceID == null) {
            // A random UUID with its dashes removed: 32 hex characters.
            deviceID = UUID.randomUUID().toString().replace("-", "");
            cache.put("deviceID", deviceID);
        }
        Account account = app.getAccountInfo();
        HashMap<String, String> params = new HashMap<>();
        params.put("deviceID", deviceID);
        // uid is the account's only when the login flag is set and a cached account exists; if
        // either is missing it is "0".
        params.put("uid", AppState.isLoginState && account != null ? String.valueOf(account.uid) : "0");
        return params;
    }

    public static String getInviteUrl(String inviteCode, int inviteNum) {
        // The values are appended as given; for example code "abc" and num 3 give baseUrl +
        // "/invite?sid=ynzxb&inviteCode=abc&inviteNum=3".
        return HostConfig.getInstance().baseUrl + "/invite?sid=ynzxb&inviteCode=" + inviteCode + "&inviteNum=" + inviteNum;
    }
}
