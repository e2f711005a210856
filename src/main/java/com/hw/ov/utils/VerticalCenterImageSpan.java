/*
 * An ImageSpan that centres its drawable on the vertical middle of the surrounding text. getSize
 * enlarges the line's font metrics so the line is tall enough for the drawable centred on the
 * font. draw translates the canvas to the same centre before drawing. draw holds its drawable
 * through a WeakReference and fetches it again from getDrawable once it has been collected.
 */
package com.hw.ov.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

public class VerticalCenterImageSpan extends ImageSpan {
    private WeakReference<Drawable> cachedDrawable;

    public VerticalCenterImageSpan(Drawable d, int verticalAlignment) {
        super(d, verticalAlignment);
    }

    private Drawable getCachedDrawable() {
        WeakReference<Drawable> wr = cachedDrawable;
        Drawable d = null;

        if (wr != null)
            d = wr.get();

        if (d == null) {
            d = getDrawable();
            cachedDrawable = new WeakReference<>(d);
        }

        return d;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start,
                     int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        Drawable b = getCachedDrawable();
        canvas.save();

        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // The font's centre, measured from baseline y, is descent - (descent - ascent) / 2;
        // subtracting half the drawable's height gives the drawable's top. Example: ascent -40,
        // descent 10 and a drawable 30 px tall give 10 - 25 - 15 = -30, so the top sits 30 px
        // above the baseline.
        int transY = y + (fm.descent - (fm.descent - fm.ascent)/2 - (b.getBounds().bottom - b.getBounds().top)/2);

        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end,
                       Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        Rect rect = d.getBounds();

        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.descent - fmPaint.ascent;
            int drHeight = rect.bottom - rect.top;
            int centerY = fmPaint.ascent + fontHeight / 2;

            fm.ascent = centerY - drHeight / 2;
            fm.top = fm.ascent;
            fm.bottom = centerY + drHeight / 2;
            fm.descent = fm.bottom;
        }

        // The reported width is the right edge of the drawable's bounds, which equals its width
        // when the bounds start at 0.
        return rect.right;
    }
}
