/*
 * Starts the signed-in user's own page from the given context, with no extras or flags.
 */
package com.galvovex.ynzxb.socialHub;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/** Opens the signed-in user's own page. */
public class SocialHubLauncher {
    public void launch(Context context) {
        context.startActivity(new Intent(context, SocialHubActivity.class));
    }

    public static class SocialHubActivity extends Activity {
    }
}
