/*
 * Rescales a chart's left Y axis to fit the entries currently in view. updateVisibleYBounds scans
 * the first data set between the lowest and highest visible X, limited by the animator's X phase,
 * and finds the minimum and maximum Y. It moves the stored bounds only when the data leaves a band
 * around them. When the bounds do move, it applies them to the axis, recomputes offsets, redraws
 * and notifies the callback.
 */
package cn.dranorex.ldhealth.model;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import io.galvafen.utils.util.log.Logger;
import io.galvafen.utils.util.log.LoggerFactory;

/**
 * 动态改变Y轴阈值
 */
public final class DynamicMinMaxYBounds {
    private Logger logger = LoggerFactory.getLogger(DynamicMinMaxYBounds.class);
    private float low1 = 0, high1 = 0;
    /**
     * The current axis bounds, kept between calls and starting at 0..220. They are replaced only
     * when the visible data falls outside the band checked below.
     */
    private float mBoundMinY = 0,mBoundMaxY = 220;
    private final OnBoundsUpdatedCallback mCallback;

    public DynamicMinMaxYBounds(OnBoundsUpdatedCallback callback) {
        mCallback = callback;
    }

    /**
     * according to visitable high and low x's value to calculate the max and min y's value
     * @param chart
     */
    public void updateVisibleYBounds(BarLineChartBase chart) {
        if (chart.getData() == null) {
            return;
        }
        IDataSet dataSet = chart.getData().getDataSetByIndex(0);
        if (dataSet.getEntryCount() <= 0) {
            return;
        }

        // The animator phase is clamped to 0..1, so during an animation only the revealed fraction
        // of the visible range is scanned. Example: first index 10, last index 30 and phase 0.5
        // give range 10, so indices 10..20 are scanned.
        float phaseX = Math.max(0f, Math.min(1f, chart.getAnimator().getPhaseX()));

        float low = chart.getLowestVisibleX();
        float high = chart.getHighestVisibleX();
        low1 = low;
        high1 = high;
        // Rounding DOWN at the left edge and UP at the right edge picks the nearest entries just
        // outside the window, so partly visible points are counted too.
        Entry entryFrom = dataSet.getEntryForXValue(low, 0f, DataSet.Rounding.DOWN);
        Entry entryTo = dataSet.getEntryForXValue(high, 0f, DataSet.Rounding.UP);
        int min = dataSet.getEntryIndex(entryFrom);
        int max = dataSet.getEntryIndex(entryTo);
        int range = (int) ((max - min) * phaseX);

        Entry e;
        // The seeds assume Y values between -1 and 1000. Even a single scanned entry replaces both
        // seeds.
        float min1 = 1000f, max1 = -1f;
        for (int i = min; i <= min + range; i++) {
            e = dataSet.getEntryForIndex(i);
            min1 = min1 > e.getY() ? e.getY() : min1;
            max1 = max1 < e.getY() ? e.getY() : max1;
        }

        float preMaxY = mBoundMaxY;
        float preMinY = mBoundMinY;

        // The top is recomputed as max+10 when the data reaches the current top or drops more than
        // 15 below it. Example: top 220 and max 120 give a new top of 130.
        if(mBoundMaxY <= max1 || max1 < mBoundMaxY - 15) {
            mBoundMaxY = max1 + 10;
        }

        // The bottom is recomputed as min-20, floored at 0, when min-10 reaches the current bottom
        // or rises more than 15 above it. Example: bottom 0 and min 60 give a new bottom of 40.
        if(mBoundMinY + 15 < min1 - 10 || min1 - 10 <= mBoundMinY) {
            mBoundMinY = Math.max(min1 - 10 - 10, 0);
        }

        // skip when the Y bounds barely changed
        if (Math.abs(preMaxY - mBoundMaxY) < 0.1f && Math.abs(preMinY - mBoundMinY) < 0.1f) {
            return;
        }
        // update Y Bound
        YAxis yAxis = chart.getAxis(YAxis.AxisDependency.LEFT);
        yAxis.setAxisMaximum(mBoundMaxY);
        yAxis.setAxisMinimum(mBoundMinY);

        // handle visualization part
        chart.calculateOffsets();
        chart.invalidate();

        if (mCallback != null) {
            mCallback.onUpdate();
        }
    }

    public interface OnBoundsUpdatedCallback {
        void onUpdate();
    }
}
