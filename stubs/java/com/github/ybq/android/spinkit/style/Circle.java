// Stands in for com.github.ybq.android.spinkit.style.Circle (SpinKit's circle spinner): a small replacement, not the library.
package com.github.ybq.android.spinkit.style;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import com.github.ybq.android.spinkit.sprite.Sprite;

/** A green three-quarter ring that turns with the sprite's angle. */
public class Circle extends Sprite {
    public Circle() {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(0xFF2E7D32);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float size = Math.min(b.width(), b.height());
        float stroke = size / 10f;
        paint.setStrokeWidth(stroke);
        float half = size / 2f - stroke;
        RectF ring = new RectF(b.exactCenterX() - half, b.exactCenterY() - half,
                b.exactCenterX() + half, b.exactCenterY() + half);
        canvas.drawArc(ring, degrees, 270, false, paint);
    }
}
