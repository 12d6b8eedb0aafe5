package cn.sharesdk.framework;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the ShareSDK sign-in and share service (not served). No platform app or account
 * exists here: a test's own call to setUser says which user a platform signs in.
 */
public class ShareSDK {
    private static final Map<String, String[]> USERS = new HashMap<>();
    private static final Map<String, Platform> PLATFORMS = new HashMap<>();

    /** The one instance of the named platform, or null for an unknown name. */
    public static synchronized Platform getPlatform(String name) {
        if (!PLATFORMS.containsKey(name)) {
            Platform platform = QZone.NAME.equals(name) ? new QZone() : Wechat.NAME.equals(name) ? new Wechat()
                    : SinaWeibo.NAME.equals(name) ? new SinaWeibo() : Facebook.NAME.equals(name) ? new Facebook() : null;
            if (platform == null) return null;
            PLATFORMS.put(name, platform);
        }
        return PLATFORMS.get(name);
    }

    /** The user that the platform signs in next (userId null: none, so sign-in is cancelled). */
    public static void setUser(String platformName, String userId, String name, String photo, String unionid) {
        if (userId == null) {
            USERS.remove(platformName);
        } else {
            USERS.put(platformName, new String[]{userId, name, photo, unionid});
        }
    }

    static String[] user(String platformName) {
        return USERS.get(platformName);
    }
}
