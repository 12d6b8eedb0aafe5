package helper;

import android.app.Activity;
import android.view.WindowManager;

public class ActivityHelper {
    /** A page on its own screen: the window resizes for the soft keyboard. */
    public static void setupDetailPage(Activity activity) {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }
}
