/*
 * Animates confetti by redrawing itself every frame. start() seeds a position and a fall speed for
 * each piece. onDraw then paints every piece, moves it down, and schedules the next frame as long
 * as running is true. stop() only clears the flag, so the next draw paints nothing and does not
 * schedule another frame, which ends the loop.
 */
package com.altetix.cedge.cedge.new_utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

/**
 * Falling confetti drawn over the birthday greeting: start() scatters pieces at the top and lets
 * them fall, stop() clears them.
 */
public class ConfettiView extends View {

    private static final int PIECES = 60;
    private static final int[] COLORS = {Color.RED, Color.YELLOW, Color.GREEN, Color.BLUE, Color.MAGENTA};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Random random = new Random();
    private final float[] x = new float[PIECES];
    private final float[] y = new float[PIECES];
    private final float[] speed = new float[PIECES];
    private boolean running;

    public ConfettiView(Context context) {
        super(context);
    }

    public ConfettiView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
        for (int i = 0; i < PIECES; i++) {
            // x is a fraction of the width from 0 to 1, scaled at draw time so pieces spread
            // across any width. y starts 0 to 200 pixels above the top, so the pieces enter
            // staggered.
            x[i] = random.nextFloat();
            y[i] = -random.nextFloat() * 200;
            // Speed is 4 to 12 pixels per frame; for example, a random value of 0.5 gives 8.
            speed[i] = 4 + random.nextFloat() * 8;
        }
        running = true;
        invalidate();
    }

    public void stop() {
        running = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!running) {
            return;
        }
        for (int i = 0; i < PIECES; i++) {
            paint.setColor(COLORS[i % COLORS.length]);
            canvas.drawRect(x[i] * getWidth(), y[i], x[i] * getWidth() + 12, y[i] + 18, paint);
            y[i] += speed[i];
            // A piece that passes the bottom restarts at -20, where its 18-pixel rectangle ends at
            // -2 and is still hidden, so pieces keep looping until stop() is called.
            if (y[i] > getHeight()) {
                y[i] = -20;
            }
        }
        postInvalidateOnAnimation();
    }
}
