package com.seltaro.fitness.https.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

/**
 * Draws its text with a gap after it, such as between the groups of four digits of a card
 * number, without adding characters to the text.
 */
public class MarginSpan extends ReplacementSpan {

    private final int margin;

    public MarginSpan(int margin) {
        this.margin = margin;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Layout sees the text width plus margin pixels. For example, 40 + 8 = 48, so the next
        // text starts after the gap.
        return (int) paint.measureText(text, start, end) + margin;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        // The text is drawn at x, and the gap is the unused end of the reported width.
        canvas.drawText(text, start, end, x, y, paint);
    }
}
