package com.galvovex.ynzxb.util;

import android.app.Activity;
import android.os.Bundle;

import com.galvovex.ynzxb.ReaderApplication;
import com.galvovex.ynzxb.core.AppState;
import com.galvovex.ynzxb.login.LoginLauncher;

public class StringUtils {
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isBlank(CharSequence text) {
        return text == null || text.toString().trim().isEmpty();
    }

    public static boolean isWebUrl(String url) {
        String lower = url == null ? "" : url.toLowerCase();
        return lower.startsWith("http://") || lower.startsWith("https://");
    }

    /**
     * Opens the login screen with the bundle and returns true while the user is logged out;
     * returns false for a logged-in user. from and isDetail only name the caller.
     */
    public static boolean interceptForLogin(String from, Activity activity, boolean isDetail, Bundle bundle) {
        if (AppState.isLoginState && ReaderApplication.getInstace().getAccountInfo() != null) {
            return false;
        }
        new LoginLauncher(activity, activity, bundle);
        return true;
    }
}
