/*
 * Makes a view draw in gray by giving it a hardware layer whose paint filters colour through a
 * zero-saturation matrix; a null view is ignored.
 */
package com.galvovex.common.utils;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.view.View;

/** Draws a view without colour (the one-key-gray theme). */
public class GrayscaleUtils {
    public static void applyGray(View view) {
        if (view == null) return;
        ColorMatrix matrix = new ColorMatrix();
        // Saturation 0 maps each pixel to its brightness, so the view and everything drawn inside
        // it turns gray.
        matrix.setSaturation(0);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        view.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
    }
}
