// Stand-in for MPAndroidChart 3.0.x (not served here): draws scatter data sets as squares or
// circles, their values and highlights.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.ScatterChart;
import com.github.mikephil.charting.data.ScatterData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IScatterDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class ScatterChartRenderer extends DataRenderer {
    protected ScatterChart mChart;

    public ScatterChartRenderer(ScatterChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
    }

    @Override
    public void drawData(Canvas c) {
        ScatterData data = mChart.getData();
        if (data == null) return;
        for (int i = 0; i < data.getDataSetCount(); i++) {
            final IScatterDataSet set = data.getDataSetByIndex(i);
            if (set.getEntryCount() == 0) continue;
            final float half = set.getScatterShapeSize() / 2f;
            forVisiblePoints(set, mChart, (j, x, y) -> {
                mRenderPaint.setColor(set.getColor(j));
                // Any shape other than CIRCLE is drawn here as a filled square of the set's shape
                // size. MPAndroidChart instead draws each ScatterShape, such as TRIANGLE, CROSS or
                // X, through its own shape renderer.
                if (set.getScatterShape() == ScatterChart.ScatterShape.CIRCLE) c.drawCircle(x, y, half, mRenderPaint);
                else c.drawRect(x - half, y - half, x + half, y + half, mRenderPaint);
            });
        }
    }

    @Override
    public void drawValues(Canvas c) {
        ScatterData data = mChart.getData();
        if (data == null) return;
        for (int i = 0; i < data.getDataSetCount(); i++) {
            final IScatterDataSet set = data.getDataSetByIndex(i);
            if (!set.isDrawValuesEnabled() || set.getEntryCount() == 0) continue;
            final float offset = set.getScatterShapeSize() / 2f + valueOffset();
            final int index = i;
            forVisiblePoints(set, mChart, (j, x, y) -> drawValue(c, set, set.getEntryForIndex(j), index, x, y - offset));
        }
    }

    @Override
    public void drawExtras(Canvas c) { }

    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        drawHighlightedPoints(c, indices, mChart.getData(), mChart);
    }
}
