/*
 * Sets up process-wide state when the app starts. It parses assets/config.json into configBean,
 * copies the theme and mall settings out of it, and reads privacy consent and the stored login
 * from ACache. It also records the status bar height. Other classes reach this object through
 * getInstace, which returns null until onCreate has run.
 */
package com.galvovex.ynzxb;

import android.app.Application;
import android.graphics.Typeface;

import com.galvovex.common.utils.ACache;
import com.galvovex.ynzxb.core.AppState;
import com.galvovex.ynzxb.memberCenter.beans.Account;
import com.galvovex.ynzxb.util.ScreenUtils;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

public class ReaderApplication extends Application {
    private static ReaderApplication instance;
    public ConfigBean configBean;
    public ConfigBean.ConfigResponse configresponse;
    public ConfigBean.ThemeConfig themeConfig;
    public boolean isDarkMode;
    public boolean olderVersion;
    public boolean isAgreePrivacy;
    public boolean isExistsSportHomePage;
    public int staBarHeight;

    public static ReaderApplication getInstace() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        try (Reader reader = new InputStreamReader(getAssets().open("config.json"), StandardCharsets.UTF_8)) {
            configBean = new Gson().fromJson(reader, ConfigBean.class);
        } catch (IOException e) {
            // Startup stops here instead of going on with configBean left null.
            throw new IllegalStateException("config.json missing from assets", e);
        }
        configresponse = configBean.configresponse;
        themeConfig = configBean.themeConfig;
        isDarkMode = themeConfig.isDarkMode;
        // Consent counts only when the stored text is exactly "true"; an absent key (null) or
        // "false" both give false.
        isAgreePrivacy = "true".equals(ACache.get(this).getAsString("cache_private_where_or_not_approve"));
        staBarHeight = ScreenUtils.getStatusBarHeight(this);
        // The login state comes only from whether a login JSON is cached; loginFlag starts with
        // the same value.
        AppState.isLoginState = getAccountInfo() != null;
        AppState.loginFlag = AppState.isLoginState;
    }

    /** The signed-in account kept in the cache, or null. */
    public Account getAccountInfo() {
        String json = ACache.get(this).getAsString("login");
        // Each call parses a new Account from the cached JSON, so changes made to a returned
        // object do not reach the cache.
        return json == null ? null : new Gson().fromJson(json, Account.class);
    }

    public Typeface getTypeface() {
        return Typeface.DEFAULT;
    }
}
