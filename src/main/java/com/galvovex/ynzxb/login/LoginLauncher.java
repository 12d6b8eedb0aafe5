/*
 * Opens the login screen as soon as it is constructed. The bundle's extras are copied first and
 * isBingPhone is written after them, so the bindPhone argument overrides any value in the bundle.
 */
package com.galvovex.ynzxb.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/** Opens the login screen; the bundle says why (e.g. isdetail, or isBingPhone to bind a phone). */
public class LoginLauncher {
    public LoginLauncher(Activity activity, Context context, Bundle bundle) {
        this(activity, context, bundle, false);
    }

    public LoginLauncher(Activity activity, Context context, Bundle bundle, boolean bindPhone) {
        // The activity is preferred; the context is used only when activity is null.
        Context from = activity != null ? activity : context;
        Intent intent = new Intent(from, LoginActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        intent.putExtra("isBingPhone", bindPhone);
        // Starting from a non-Activity context, such as the application, needs a new task.
        if (!(from instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        from.startActivity(intent);
    }

    public static class LoginActivity extends Activity {
    }
}
