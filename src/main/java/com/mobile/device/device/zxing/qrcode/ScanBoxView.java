/*
 * Computes the framing square from the view size in onSizeChanged, and onDraw draws everything
 * from it: four dim bands around the box, a white outline, eight blue bars forming the corner
 * marks, and the tip text under the box. getFramingRect returns the live Rect, so callers see it
 * change with the size, and changing it changes what is drawn.
 */
package com.mobile.device.device.zxing.qrcode;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.View;

/**
 * The frame drawn over the camera preview: a dimmed surround, a square box with corner marks and a
 * tip text below it.
 */
public class ScanBoxView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint tipPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Rect framingRect = new Rect();
    private String tipText = "";

    public ScanBoxView(Context context) {
        super(context);
        tipPaint.setColor(Color.WHITE);
        // 14 sp converted to pixels with scaledDensity, so the text follows the user's font-size
        // setting.
        tipPaint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public String getTipText() {
        return tipText;
    }

    public void setTipText(String tipText) {
        // Null becomes "", so onDraw's length check never meets null.
        this.tipText = tipText == null ? "" : tipText;
        invalidate();
    }

    /**
     * The box the code is to be held in, in this view's coordinates.
     */
    public Rect getFramingRect() {
        return framingRect;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Example: a 1080x1920 view gives size 648, left 216 and top 424, so the box is centered
        // across, with a third of the spare height above it and two thirds below.
        int size = Math.min(w, h) * 3 / 5;
        int left = (w - size) / 2;
        int top = (h - size) / 3;
        framingRect.set(left, top, left + size, top + size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x66000000);
        // The four rectangles cover everything outside the box without overlapping: a full-width
        // top band, the left and right sides at box height, and a full-width bottom band.
        canvas.drawRect(0, 0, width, framingRect.top, paint);
        canvas.drawRect(0, framingRect.top, framingRect.left, framingRect.bottom, paint);
        canvas.drawRect(framingRect.right, framingRect.top, width, framingRect.bottom, paint);
        canvas.drawRect(0, framingRect.bottom, width, height, paint);

        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        canvas.drawRect(framingRect, paint);

        paint.setColor(Color.parseColor("#2E9BF0"));
        paint.setStyle(Paint.Style.FILL);
        // Example: a 648-pixel box gives corner bars 64 long and max(4, 12) = 12 thick; each
        // corner gets one horizontal and one vertical bar.
        int corner = framingRect.width() / 10;
        int thick = Math.max(4, corner / 5);
        Rect r = framingRect;
        canvas.drawRect(r.left, r.top, r.left + corner, r.top + thick, paint);
        canvas.drawRect(r.left, r.top, r.left + thick, r.top + corner, paint);
        canvas.drawRect(r.right - corner, r.top, r.right, r.top + thick, paint);
        canvas.drawRect(r.right - thick, r.top, r.right, r.top + corner, paint);
        canvas.drawRect(r.left, r.bottom - thick, r.left + corner, r.bottom, paint);
        canvas.drawRect(r.left, r.bottom - corner, r.left + thick, r.bottom, paint);
        canvas.drawRect(r.right - corner, r.bottom - thick, r.right, r.bottom, paint);
        canvas.drawRect(r.right - thick, r.bottom - corner, r.right, r.bottom, paint);

        if (tipText.length() > 0 && width > 0) {
            StaticLayout layout = new StaticLayout(tipText, tipPaint, width, Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
            canvas.save();
            // The text starts four bar thicknesses below the box. The layout spans the whole view
            // width, so ALIGN_CENTER centers it under the box because onSizeChanged centers the
            // box across.
            canvas.translate(0, framingRect.bottom + thick * 4);
            layout.draw(canvas);
            canvas.restore();
        }
    }
}
