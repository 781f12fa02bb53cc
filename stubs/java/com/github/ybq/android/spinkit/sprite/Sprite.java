// Stands in for com.github.ybq.android.spinkit.sprite.Sprite (SpinKit loading drawables): a small replacement, not the library.
package com.github.ybq.android.spinkit.sprite;

import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

/**
 * A drawable that turns while running: every frame (about 16 ms) it advances [degrees] and redraws.
 * A ProgressBar starts and stops it as its indeterminate drawable.
 */
public abstract class Sprite extends Drawable implements Animatable, Runnable {
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected float degrees;
    private boolean running;

    @Override
    public void start() {
        if (running) return;
        running = true;
        scheduleSelf(this, SystemClock.uptimeMillis() + 16);
    }

    @Override
    public void stop() {
        running = false;
        unscheduleSelf(this);
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void run() {
        if (!running) return;
        degrees = (degrees + 6) % 360;
        invalidateSelf();
        scheduleSelf(this, SystemClock.uptimeMillis() + 16);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
