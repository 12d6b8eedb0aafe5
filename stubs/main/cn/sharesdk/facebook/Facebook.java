package cn.sharesdk.facebook;

import cn.sharesdk.framework.Platform;

/** Stand-in for ShareSDK's Facebook platform (not served); see Platform. */
public class Facebook extends Platform {
    public static final String NAME = "Facebook";

    public Facebook() {
        super("nickname", "headimgurl");
    }

    @Override
    public String getName() {
        return NAME;
    }
}
