package com.mobile.common.util;

import android.graphics.Paint;

/**
 * Text measures of a Paint, for views that draw their own text.
 */
public class FontUtil {

    private FontUtil() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * Height of one line of text: from the top of the tallest glyph to the bottom of the lowest.
     */
    public static float getFontHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return fm.descent - fm.ascent;
    }

    /**
     * Distance from the top of a line to its baseline: the y offset to pass to drawText for
     * text whose line starts at a given top.
     */
    public static float getFontLeading(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return fm.leading - fm.ascent;
    }

    /**
     * Width of the text drawn with the paint.
     */
    public static float getFontlength(Paint paint, String text) {
        return text == null ? 0 : paint.measureText(text);
    }
}
