/*
 * Reads screen sizes in pixels: the status and navigation bar heights from the platform's own
 * dimen resources, and the action bar height from the theme. It also tells whether the device is a
 * tablet.
 */
package com.galvovex.ynzxb.util;

import android.app.Activity;
import android.content.res.Resources;
import android.util.TypedValue;

public class ScreenUtils {
    public static int getStatusBarHeight(android.content.Context context) {
        return systemDimen(context.getResources(), "status_bar_height");
    }

    public static int getNavigationBarHeight(Activity activity) {
        return systemDimen(activity.getResources(), "navigation_bar_height");
    }

    public static int getActionBarHeight(Activity activity) {
        TypedValue value = new TypedValue();
        if (activity.getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true)) {
            return TypedValue.complexToDimensionPixelSize(value.data, activity.getResources().getDisplayMetrics());
        }
        // Returns 0 when the theme has no actionBarSize attribute.
        return 0;
    }

    public static boolean isTablet() {
        // Uses the system resources, so it needs no context; a smallest width of 600dp or more
        // counts as a tablet.
        return Resources.getSystem().getConfiguration().smallestScreenWidthDp >= 600;
    }

    private static int systemDimen(Resources resources, String name) {
        int id = resources.getIdentifier(name, "dimen", "android");
        // getIdentifier returns 0 for a resource that doesn't exist, so a missing dimen gives a
        // height of 0.
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
