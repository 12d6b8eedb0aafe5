/*
 * Adds the unionid set through ShareSDK.setUser to each sign-in result.
 */
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

import java.util.HashMap;

/** Stand-in for ShareSDK's Wechat platform (not served); see Platform. */
public class Wechat extends Platform {
    public static final String NAME = "Wechat";

    public Wechat() {
        super("nickname", "headimgurl");
    }

    @Override
    protected void putExtra(HashMap<String, Object> res, String[] user) {
        res.put("unionid", user[3]);
    }

    @Override
    public String getName() {
        return NAME;
    }
}
