// Stand-in for MPAndroidChart 3.0.x (not served here): draws bar data sets (bars from 0 to y,
// bar width in x units), their values above or inside the bars, and highlighted bars.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.RectF;
import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class BarChartRenderer extends DataRenderer {
    protected BarChart mChart;
    private final RectF mBar = new RectF();

    public BarChartRenderer(BarChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
    }

    /** Pixel rectangle of a bar into mBar. */
    private void barRect(IBarDataSet set, BarEntry e) {
        float half = mChart.getData().getBarWidth() / 2f, y = e.getY() * mAnimator.getPhaseY();
        mBar.set(e.getX() - half, Math.max(y, 0f), e.getX() + half, Math.min(y, 0f));
        mChart.getTransformer(set.getAxisDependency()).rectValueToPixel(mBar);
    }

    @Override
    public void drawData(Canvas c) {
        BarData data = mChart.getData();
        if (data == null) return;
        // Data sets are drawn whatever their visibility; MPAndroidChart skips a set whose
        // isVisible() is false.
        for (int i = 0; i < data.getDataSetCount(); i++) {
            IBarDataSet set = data.getDataSetByIndex(i);
            if (set.getEntryCount() == 0) continue;
            mXBounds.set(mChart, set);
            for (int j = mXBounds.min; j <= mXBounds.min + mXBounds.range; j++) {
                barRect(set, set.getEntryForIndex(j));
                if (!mViewPortHandler.isInBoundsLeft(mBar.right)) continue;
                if (!mViewPortHandler.isInBoundsRight(mBar.left)) break;
                mRenderPaint.setColor(set.getColor(j));
                c.drawRect(mBar, mRenderPaint);
            }
        }
    }

    @Override
    public void drawValues(Canvas c) {
        BarData data = mChart.getData();
        if (data == null) return;
        float offset = Utils.convertDpToPixel(4.5f);
        for (int i = 0; i < data.getDataSetCount(); i++) {
            IBarDataSet set = data.getDataSetByIndex(i);
            // MPAndroidChart also skips invisible sets here and draws values only while the
            // chart's entry count stays under its max-visible-count limit; this stub checks
            // neither.
            if (!set.isDrawValuesEnabled() || set.getEntryCount() == 0) continue;
            mXBounds.set(mChart, set);
            for (int j = mXBounds.min; j <= mXBounds.min + mXBounds.range; j++) {
                BarEntry e = set.getEntryForIndex(j);
                barRect(set, e);
                if (!mViewPortHandler.isInBoundsX(mBar.centerX())) continue;
                // A negative bar's top edge is the zero line, so this stub puts its value there
                // too; MPAndroidChart places negative values by the bar's bottom edge instead,
                // below it or just inside it.
                float y = mChart.isDrawValueAboveBarEnabled() ? mBar.top - offset
                        : mBar.top + offset + Utils.calcTextHeight(mValuePaint, "8");
                drawValue(c, set, e, i, mBar.centerX(), y);
            }
        }
    }

    @Override
    public void drawExtras(Canvas c) { }

    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        BarData data = mChart.getData();
        if (data == null) return;
        for (Highlight high : indices) {
            if (high == null) continue;
            IBarDataSet set = data.getDataSetByIndex(high.getDataSetIndex());
            if (set == null || !set.isHighlightEnabled()) continue;
            BarEntry e = set.getEntryForXValue(high.getX(), high.getY());
            if (!isInBoundsX(e, set)) continue;
            barRect(set, e);
            mHighlightPaint.setStyle(android.graphics.Paint.Style.FILL);
            mHighlightPaint.setColor(set.getHighLightColor());
            mHighlightPaint.setAlpha(set.getHighLightAlpha());
            c.drawRect(mBar, mHighlightPaint);
            mHighlightPaint.setStyle(android.graphics.Paint.Style.STROKE);
            high.setDraw(mBar.centerX(), mBar.top);
        }
    }
}
