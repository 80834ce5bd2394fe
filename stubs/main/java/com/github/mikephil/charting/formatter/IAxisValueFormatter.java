// Stand-in for MPAndroidChart 3.0.x (not served here): turns an axis label value into its text.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

public interface IAxisValueFormatter {
    String getFormattedValue(float value, AxisBase axis);
}
