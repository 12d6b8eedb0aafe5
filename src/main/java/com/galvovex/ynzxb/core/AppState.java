package com.galvovex.ynzxb.core;

/** The app's login state and the header tags shown for the signed-in user. */
public class AppState {
    private static final AppState INSTANCE = new AppState();
    public static boolean isLoginState;
    public static boolean loginFlag;
    public boolean isShowVerifiedTag;
    public boolean isShowVipTag;

    public static AppState getInstance() {
        return INSTANCE;
    }
}
