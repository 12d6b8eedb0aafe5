package com.galvovex.ynzxb.digital.utils;

import android.os.SystemClock;

public class ClickFilter {
    private static final long MIN_INTERVAL = 500;
    private static long lastClickTime = -MIN_INTERVAL;

    /** True for a click within MIN_INTERVAL ms of the last one that was let through. */
    public static boolean isFastClick() {
        long now = SystemClock.uptimeMillis();
        if (now - lastClickTime < MIN_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
