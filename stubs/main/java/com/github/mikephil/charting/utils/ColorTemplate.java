// Stand-in for MPAndroidChart 3.0.x (not served here): colour constants.
package com.github.mikephil.charting.utils;

import android.graphics.Color;

public class ColorTemplate {
    public static int getHoloBlue() { return Color.rgb(51, 181, 229); }
}
