package com.galvovex.ynzxb.net;

import com.galvovex.ynzxb.ReaderApplication;

/** The app server's address, a setting of the config asset ("baseUrl"). */
public class HostConfig {
    private static HostConfig instance;
    public String baseUrl;

    public static synchronized HostConfig getInstance() {
        if (instance == null) {
            instance = new HostConfig();
            instance.baseUrl = ReaderApplication.getInstace().configBean.baseUrl;
        }
        return instance;
    }
}
