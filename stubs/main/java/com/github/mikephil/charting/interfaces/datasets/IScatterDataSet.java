// Stand-in for MPAndroidChart 3.0.x (not served here): a scatter data set.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.charts.ScatterChart;
import com.github.mikephil.charting.data.Entry;

public interface IScatterDataSet extends IBarLineScatterCandleBubbleDataSet<Entry> {
    ScatterChart.ScatterShape getScatterShape();
    float getScatterShapeSize();
}
