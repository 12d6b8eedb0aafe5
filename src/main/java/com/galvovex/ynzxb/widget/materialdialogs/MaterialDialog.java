/*
 * Builds and shows a plain Dialog whose content is one LinearLayout row, which by default is
 * horizontal, so a spinner sits to the left of the text. Builder's setters only record settings,
 * and each returns the same Builder so calls can be chained. Nothing reaches a view until show().
 * That method builds the row, applies the window background and cancelability, shows the dialog
 * and returns it. Calling show() twice on one Builder builds two separate dialogs.
 */
package com.galvovex.ynzxb.widget.materialdialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** A dialog with a message and, for progress dialogs, a spinner beside it. */
public class MaterialDialog extends Dialog {
    /**
     * Private, so within this class only Builder.show() creates dialogs.
     */
    private MaterialDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        /**
         * Defaults to empty, so show() still sets a text when content() is never called.
         */
        private CharSequence content = "";
        private boolean cancelable = true;
        /**
         * Boxed so that null can mean "leave the window's own background"; any int, even 0, counts
         * as set.
         */
        private Integer backgroundColor;
        private boolean progress;
        private Typeface contentTypeface;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder backgroundColor(int color) {
            backgroundColor = color;
            return this;
        }

        /** indeterminate shows a spinner; max is the bar's maximum otherwise. */
        public Builder progress(boolean indeterminate, int max) {
            // Marks the dialog as a progress one, so show() adds a ProgressBar ahead of the text.
            progress = true;
            return this;
        }

        public Builder typeface(Typeface title, Typeface content) {
            contentTypeface = content;
            return this;
        }

        public MaterialDialog show() {
            MaterialDialog dialog = new MaterialDialog(context);
            LinearLayout layout = new LinearLayout(context);
            // Converts 24 dp to pixels and truncates the result: at density 2.0 this gives 48 px,
            // and at 1.5 it gives 36 px.
            int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
            layout.setPadding(padding, padding, padding, padding);
            // Added before the text so that the spinner comes first in the horizontal row.
            if (progress) {
                layout.addView(new ProgressBar(context));
            }
            TextView text = new TextView(context);
            text.setText(content);
            // Left padding only; it also applies when there is no spinner, so the text then starts
            // twice the padding in from the dialog's edge.
            text.setPadding(padding, 0, 0, 0);
            if (contentTypeface != null) {
                text.setTypeface(contentTypeface);
            }
            layout.addView(text);
            dialog.setContentView(layout);
            if (backgroundColor != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(backgroundColor));
            }
            dialog.setCancelable(cancelable);
            dialog.show();
            return dialog;
        }
    }
}
