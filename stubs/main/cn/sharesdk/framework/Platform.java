/*
 * Fakes ShareSDK sign-in: showUser answers on the main looper from ShareSDK.setUser or cancels,
 * never calling onError as ShareSDK can on failure; share echoes its params.
 */
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

/**
 * Stand-in for the ShareSDK sign-in and share service (not served). showUser answers with the user
 * that ShareSDK.setUser gave for this platform, under the keys this platform uses, or cancels;
 * share answers with the shared fields. Answers arrive on the main thread.
 */
public abstract class Platform {
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;
    private final PlatformDb db = new PlatformDb();
    private final String nameKey;
    private final String photoKey;
    private PlatformActionListener listener;

    protected Platform(String nameKey, String photoKey) {
        this.nameKey = nameKey;
        this.photoKey = photoKey;
    }

    public abstract String getName();

    public PlatformDb getDb() {
        return db;
    }

    public void removeAccount(boolean removeCookie) {
        db.userId = null;
        db.userName = null;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * Empty here; in ShareSDK, true makes sign-in use web authorization instead of the platform
     * app.
     */
    public void SSOSetting(boolean disableSSO) {
    }

    public void showUser(String account) {
        String[] user = ShareSDK.user(getName());
        answer(() -> {
            if (user == null) {
                listener.onCancel(this, ACTION_USER_INFOR);
                return;
            }
            db.userId = user[0];
            db.userName = user[1];
            HashMap<String, Object> res = new HashMap<>();
            res.put(nameKey, user[1]);
            res.put(photoKey, user[2]);
            putExtra(res, user);
            listener.onComplete(this, ACTION_USER_INFOR, res);
        });
    }

    protected void putExtra(HashMap<String, Object> res, String[] user) {
    }

    public void share(ShareParams params) {
        answer(() -> listener.onComplete(this, ACTION_SHARE, params));
    }

    private void answer(Runnable answer) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(answer);
        }
    }

    public static class PlatformDb {
        private String userId;
        private String userName;

        public String getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }
    }

    public static class ShareParams extends HashMap<String, Object> {
        public void setTitle(String title) {
            put("title", title);
        }

        public void setText(String text) {
            put("text", text);
        }

        public void setImageUrl(String imageUrl) {
            put("imageUrl", imageUrl);
        }

        public void setUrl(String url) {
            put("url", url);
        }
    }
}
