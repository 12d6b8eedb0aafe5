package com.hjq.toast;

import android.content.Context;
import android.widget.Toast;

/** Stand-in for the toast library (not served), kept under the name the app calls: j shows a Toast. */
public class m {
    public static void j(CharSequence text) {
        Toast.makeText(application(), text, Toast.LENGTH_SHORT).show();
    }

    private static Context application() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
