// Stand-in for MPAndroidChart 3.0.x (not served here): what renderers need from an x/y chart.
package com.github.mikephil.charting.interfaces.dataprovider;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.utils.Transformer;

public interface BarLineScatterCandleBubbleDataProvider {
    Transformer getTransformer(YAxis.AxisDependency axis);
    YAxis getAxis(YAxis.AxisDependency axis);
    float getLowestVisibleX();
    float getHighestVisibleX();
}
