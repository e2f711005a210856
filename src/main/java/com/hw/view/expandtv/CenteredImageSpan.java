/*
 * Draws an image span so its middle lines up with the middle of the surrounding text rather than
 * with its baseline. getSize reports the drawable's width and rewrites the line metrics to a box
 * centered on the text, and draw translates the canvas to the matching top edge before painting.
 */
package com.hw.view.expandtv;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import java.lang.ref.WeakReference;

/**
 * ImageSpan whose drawable is centered vertically on the current line.
 */
public class CenteredImageSpan extends ImageSpan {

    private WeakReference<Drawable> weakDrawableRef;

    public CenteredImageSpan(Drawable b, int verticalAlignment) {
        super(b, verticalAlignment);
    }

    /**
     * Reuses the weakly held drawable, and reloads it from getDrawable only when nothing is cached
     * yet or the referent was collected.
     */
    private Drawable getCachedDrawable() {
        final WeakReference<Drawable> wr = this.weakDrawableRef;
        Drawable d = null;
        if (wr != null) {
            d = wr.get();
        }
        if (d == null) {
            d = getDrawable();
            this.weakDrawableRef = new WeakReference<Drawable>(d);
        }
        return d;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        Drawable b = getCachedDrawable();
        canvas.save();

        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        int descent = fm.descent;
        int ascent = fm.ascent;

        // Baseline plus descent is the text bottom; subtracting half the text height gives its
        // middle, and subtracting half the drawable height gives the drawable's top. Example:
        // ascent -28, descent 8, drawable 20 tall gives y+8-18-10 = y-20, spanning y-20 to y.
        int moveToY = y + descent - (descent - ascent) / 2 - (b.getBounds().bottom - b.getBounds().top) / 2;

        canvas.translate(x, moveToY);
        b.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Rect d = getDrawable().getBounds();
        if (fm != null) {
            Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
            int descent = pfm.descent;
            int ascent = pfm.ascent;
            int heightFm = d.bottom - d.top;
            // offset is the text's vertical middle relative to the baseline: with ascent -28 and
            // descent 8 it is -10, so a 20-tall image sets ascent/top to -20 and descent/bottom to
            // 0.
            int offset = (descent - ascent) / 2 + ascent;
            int offsetIm = heightFm / 2;

            fm.ascent = fm.top = offset - offsetIm;
            fm.descent = fm.bottom = offset + offsetIm;

        }
        return d.right;
    }

}
