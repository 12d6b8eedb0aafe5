/*
 * Starts screens from any Context; openPage shows a page in AiDetailActivity and passes the bundle
 * on as that screen's extras.
 */
package com.galvovex.ynzxb.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.galvovex.ynzxb.ai.AiDetailActivity;

public class ActivityNavigator {
    /** Opens the page (bundle: url, title) in its own screen. */
    public static void openPage(Context context, Bundle bundle) {
        Intent intent = new Intent(context, AiDetailActivity.class).putExtras(bundle);
        // A context that is not an Activity has no task to join, so NEW_TASK is added; without it,
        // starting the screen from such a context fails.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
