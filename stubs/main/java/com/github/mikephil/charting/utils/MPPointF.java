// Stand-in for MPAndroidChart 3.0.x (not served here): a float point, used as a text anchor
// (fractions of the text box width and height).
package com.github.mikephil.charting.utils;

public class MPPointF {
    public float x;
    public float y;

    public MPPointF(float x, float y) { this.x = x; this.y = y; }
}
