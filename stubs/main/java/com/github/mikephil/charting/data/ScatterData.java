// Stand-in for MPAndroidChart 3.0.x (not served here): data of a scatter chart.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IScatterDataSet;
import java.util.List;

public class ScatterData extends BarLineScatterCandleBubbleData<IScatterDataSet> {
    public ScatterData(List<IScatterDataSet> dataSets) { super(dataSets); }
}
