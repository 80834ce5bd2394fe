// Stand-in for MPAndroidChart 3.0.x (not served here): a scatter data set (shape and its size).
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.charts.ScatterChart;
import com.github.mikephil.charting.interfaces.datasets.IScatterDataSet;
import com.github.mikephil.charting.utils.Utils;
import java.util.List;

public class ScatterDataSet extends DataSet<Entry> implements IScatterDataSet {
    private ScatterChart.ScatterShape mShape = ScatterChart.ScatterShape.SQUARE;
    private float mShapeSize = Utils.convertDpToPixel(10f);
    public ScatterDataSet(List<Entry> yVals, String label) { super(yVals, label); }
    public void setScatterShape(ScatterChart.ScatterShape shape) { mShape = shape; }
    @Override public ScatterChart.ScatterShape getScatterShape() { return mShape; }
    /** Size in dp. */
    public void setScatterShapeSize(float size) { mShapeSize = Utils.convertDpToPixel(size); }
    @Override public float getScatterShapeSize() { return mShapeSize; }
}
