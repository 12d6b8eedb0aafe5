/*
 * Watches the decor view's window insets: a visible IME inset gives its bottom height, otherwise
 * the height is 0. Only changes are reported. For example, heights 0, 800, 800, 0 give one
 * shown(800) and one hidden call, and a move from 800 to 600 reports shown(600) again.
 */
package com.galvovex.ynzxb.util;

import android.app.Activity;
import android.view.View;
import android.view.WindowInsets;

/** Tells when the soft keyboard (the window's IME inset) appears, with its height, and goes. */
public class SoftKeyBoardListener {
    public interface KeyboardListener {
        void onKeyboardShown(int height);

        void onKeyboardHidden();
    }

    public static void setKeyboardListener(Activity activity, KeyboardListener listener) {
        View decorView = activity.getWindow().getDecorView();
        // A one-element array, so the lambda can update the last height. It starts at 0, so no
        // hidden call comes before the first show.
        int[] lastHeight = {0};
        // This replaces any inset listener already set on the decor view.
        decorView.setOnApplyWindowInsetsListener((view, insets) -> {
            int height = insets.isVisible(WindowInsets.Type.ime())
                    ? insets.getInsets(WindowInsets.Type.ime()).bottom : 0;
            if (height != lastHeight[0]) {
                lastHeight[0] = height;
                if (height > 0) {
                    listener.onKeyboardShown(height);
                } else {
                    listener.onKeyboardHidden();
                }
            }
            // Passing the insets on keeps the view's default inset handling.
            return view.onApplyWindowInsets(insets);
        });
    }
}
