package com.hjq.toast;

import android.content.Context;
import android.widget.Toast;

/** Stand-in for the toast library (not served): show shows an Android Toast. */
public class Toaster {
    public static void show(CharSequence text) {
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
