// Stands in for com.github.lzyzsd.circleprogress.DonutProgress (donut progress view): a small replacement, not the library.
package com.github.lzyzsd.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** Draws a ring filled to its progress (0..100) and a text in the middle. */
public class DonutProgress extends View {
    private static final int MAX = 100;
    private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint done = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint label = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress;
    private String text = "";

    public DonutProgress(Context context) {
        this(context, null);
    }

    public DonutProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DonutProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Colours are fixed here and no donut attributes are read from attrs, unlike the library
        // view, which takes its colours, stroke widths and progress from its XML attributes.
        ring.setStyle(Paint.Style.STROKE);
        ring.setColor(0xFFDDE5DD);
        done.setStyle(Paint.Style.STROKE);
        done.setColor(0xFF2E7D32);
        label.setColor(0xFF1B3A1D);
        label.setTextAlign(Paint.Align.CENTER);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    /** The progress as text, e.g. "42". */
    public String getDonut_progress() {
        return String.valueOf(progress);
    }

    public void setDonut_progress(String percent) {
        progress = Math.max(0, Math.min(MAX, Integer.parseInt(percent)));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 10f;
        float half = size / 2f - stroke;
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        RectF box = new RectF(cx - half, cy - half, cx + half, cy + half);
        ring.setStrokeWidth(stroke);
        done.setStrokeWidth(stroke);
        canvas.drawOval(box, ring);
        canvas.drawArc(box, -90, 360f * progress / MAX, false, done);
        label.setTextSize(size / 5f);
        canvas.drawText(text, cx, cy - (label.ascent() + label.descent()) / 2f, label);
    }
}
