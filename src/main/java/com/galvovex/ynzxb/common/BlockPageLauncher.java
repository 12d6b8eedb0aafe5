/*
 * Starts the nested BlockListActivity from the given activity; as shown, that screen declares no
 * content of its own.
 */
package com.galvovex.ynzxb.common;

import android.app.Activity;
import android.content.Intent;

/** Opens the list of blocked users. */
public class BlockPageLauncher {
    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, BlockListActivity.class));
    }

    public static class BlockListActivity extends Activity {
    }
}
