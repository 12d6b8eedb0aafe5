package com.galvovex.ynzxb.common;

import com.galvovex.common.utils.LogUtils;

/** Analytics: there is no analytics service here, so events are logged. */
public class StatisticsManager {
    private static final String TAG = "StatisticsManager";
    private static final StatisticsManager INSTANCE = new StatisticsManager();
    private String userId = "";

    public static StatisticsManager getInstance() {
        return INSTANCE;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
        LogUtils.d(TAG, "userId=" + userId);
    }

    /** type "1" a first registration, "2" a returning login. */
    public void onLogin(String type, String method) {
        LogUtils.d(TAG, "login type=" + type + ",method=" + method + ",userId=" + userId);
    }
}
