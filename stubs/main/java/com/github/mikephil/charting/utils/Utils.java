// Stand-in for MPAndroidChart 3.0.x (not served here): dp conversion (needs init(Context), which
// every chart does) and small text helpers.
package com.github.mikephil.charting.utils;

import android.content.Context;
import android.graphics.*;
import android.util.DisplayMetrics;
import android.view.View;

public abstract class Utils {
    private static DisplayMetrics sMetrics;
    private static final Rect sBounds = new Rect();
    public static void init(Context context) { sMetrics = context.getResources().getDisplayMetrics(); }
    public static float convertDpToPixel(float dp) { return sMetrics == null ? dp : dp * sMetrics.density; }
    public static int calcTextWidth(Paint paint, String text) { return (int) paint.measureText(text); }

    public static int calcTextHeight(Paint paint, String text) {
        paint.getTextBounds(text, 0, text.length(), sBounds);
        return sBounds.height();
    }

    /** Draws text so that (x, y) falls at the anchor's fractions of the text's width and line height. */
    public static void drawXAxisValue(Canvas c, String text, float x, float y, Paint paint, MPPointF anchor, float angle) {
        Paint.Align align = paint.getTextAlign();
        paint.setTextAlign(Paint.Align.LEFT);
        Paint.FontMetrics fm = paint.getFontMetrics();
        float left = x - paint.measureText(text) * anchor.x;
        float baseline = y - (fm.descent - fm.ascent) * anchor.y - fm.ascent;
        if (angle != 0f) {
            c.save();
            c.rotate(angle, x, y);
            c.drawText(text, left, baseline, paint);
            c.restore();
        } else {
            c.drawText(text, left, baseline, paint);
        }
        paint.setTextAlign(align);
    }

    public static void postInvalidateOnAnimation(View view) { view.postInvalidateOnAnimation(); }
}
