/*
 * Starts the e-paper screen for a type, which is passed as the "type" extra along with any extras
 * from the bundle.
 */
package com.galvovex.ynzxb.digital.epaper.launch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/** Opens the e-paper of the given type. */
public class PagerLauncher {
    private final Context context;

    public PagerLauncher(Context context) {
        this.context = context;
    }

    public void launch(String type, Bundle bundle) {
        Intent intent = new Intent(context, PagerActivity.class).putExtra("type", type);
        if (bundle != null) {
            // The bundle's extras are added after "type", so a "type" key in the bundle replaces
            // the argument.
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    public static class PagerActivity extends Activity {
    }
}
