/*
 * Draws two filled sine waves along the bottom edge and animates them by redrawing every frame.
 * onDraw draws the back wave a quarter period ahead of the front one, both with an amplitude of a
 * quarter of the view height. It then advances the shared phase by 0.1 radians, reports the front
 * wave's centre height to the listener, and asks for the next frame.
 */
package com.galvovex.ynzxb.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/** Two moving waves along the bottom edge; the listener hears the wave's height at the centre each frame. */
public class WaveView extends View {
    private final Paint frontPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint behindPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private float phase;
    private OnWaveAnimationListener listener;

    public interface OnWaveAnimationListener {
        void OnWaveAnimation(float y);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWaveColor(Color.argb(200, 255, 255, 255), Color.argb(100, 255, 255, 255));
    }

    public void setWaveColor(int frontColor, int behindColor) {
        frontPaint.setColor(frontColor);
        behindPaint.setColor(behindColor);
        invalidate();
    }

    public void setOnWaveAnimationListener(OnWaveAnimationListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // Each wave rises between 0 and twice the amplitude, which is up to half the view height;
        // for example, height 200 gives amplitude 50 and crests 100px above the bottom.
        float amplitude = height / 4f;
        drawWave(canvas, behindPaint, width, height, amplitude, phase + (float) Math.PI / 2);
        float centre = drawWave(canvas, frontPaint, width, height, amplitude, phase);
        // At 0.1 per frame, one full cycle (2π) takes about 63 frames.
        phase += 0.1f;
        if (listener != null) {
            listener.OnWaveAnimation(centre);
        }
        // Asking to be drawn again on the next animation frame keeps the animation running for as
        // long as the view draws.
        postInvalidateOnAnimation();
    }

    /** Draws one wave and returns its height above the bottom edge at the centre. */
    private float drawWave(Canvas canvas, Paint paint, int width, int height, float amplitude, float shift) {
        path.reset();
        path.moveTo(0, height);
        for (int x = 0; x <= width; x += 4) {
            // The sine spans one full period across the width; max(width, 1) avoids dividing by
            // zero before layout.
            path.lineTo(x, height - amplitude * (1 + (float) Math.sin(2 * Math.PI * x / Math.max(width, 1) + shift)));
        }
        // Steps of 4px can stop short of the right edge, so this point brings the outline down to
        // the bottom-right corner before closing it.
        path.lineTo(width, height);
        path.close();
        canvas.drawPath(path, paint);
        // At the centre x is width/2, so the sine argument is π + shift; for example, shift 0
        // gives exactly the amplitude, the midline.
        return amplitude * (1 + (float) Math.sin(Math.PI + shift));
    }
}
