/*
 * Draws a light grey full ring, then a blue arc over it that starts at the top and sweeps the
 * progress share of 360 degrees, and writes the percentage centred inside. The constructor sets up
 * the three paints once, scaled by screen density. setProgress clamps the value into the single
 * progress field and asks for a redraw, and onDraw rebuilds the circle from the current size and
 * padding on every pass.
 */
package com.mobile.remotesetting.remotesetting.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top with the progress in percent (0-100), with the
 * percentage written in its middle.
 */
public class CircleProgressBar extends View {
    /**
     * Percent scale: the arc's sweep is 360 * progress / MAX, so 100 is a closed ring.
     */
    private static final int MAX = 100;
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused by every onDraw call rather than allocated on each frame.
     */
    private final RectF oval = new RectF();
    private int progress;

    /**
     * Delegates with null attributes, so creating the view from code and from a layout share one
     * setup.
     */
    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Density turns dp into pixels: at density 2 the strokes are 8 px wide and the text is 28
        // px.
        float density = context.getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(4 * density);
        ringPaint.setColor(Color.LTGRAY);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(4 * density);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.rgb(0x1E, 0x90, 0xFF));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(14 * density);
    }

    /**
     * Values below 0 show as 0 and values above 100 as 100.
     */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(MAX, progress));
        // Without this the view keeps showing the old arc until something else redraws it.
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = ringPaint.getStrokeWidth();
        // The side of the square that fits the content area. For a 200x120 view with no padding:
        // size 120, left 40, top 0.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
        // The stroke straddles the path, so the oval is inset by half a stroke on each side;
        // otherwise the outer half of the ring would be clipped.
        oval.set(left + stroke / 2, top + stroke / 2, left + size - stroke / 2, top + size - stroke / 2);
        canvas.drawArc(oval, 0, 360, false, ringPaint);
        // -90 degrees is twelve o'clock. Progress 25 gives a sweep of 90, ending at three o'clock.
        canvas.drawArc(oval, -90, 360f * progress / MAX, false, progressPaint);
        // Ascent is negative and descent positive, so subtracting their half-sum moves the
        // baseline down until the glyphs sit centred on the oval's middle.
        float baseline = oval.centerY() - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(progress + "%", oval.centerX(), baseline, textPaint);
    }
}
