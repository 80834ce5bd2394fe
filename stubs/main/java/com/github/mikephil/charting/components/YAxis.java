// Stand-in for MPAndroidChart 3.0.x (not served here): a y axis on the left or right, with space
// added above and below data-driven ends.
package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.Paint;
import com.github.mikephil.charting.utils.Utils;

public class YAxis extends AxisBase {
    public enum AxisDependency { LEFT, RIGHT }
    public enum YAxisLabelPosition { OUTSIDE_CHART, INSIDE_CHART }

    private final AxisDependency mAxisDependency;
    private YAxisLabelPosition mPosition = YAxisLabelPosition.OUTSIDE_CHART;
    private boolean mDrawTopYLabelEntry = true;
    private boolean mDrawBottomYLabelEntry = true;
    private boolean mDrawZeroLine = false;
    private int mZeroLineColor = Color.GRAY;
    private float mZeroLineWidth = Utils.convertDpToPixel(1f);
    protected float mSpacePercentTop = 10f;
    protected float mSpacePercentBottom = 10f;

    public YAxis() { this(AxisDependency.LEFT); }
    public YAxis(AxisDependency position) { mAxisDependency = position; mYOffset = 0f; }
    public AxisDependency getAxisDependency() { return mAxisDependency; }
    public void setPosition(YAxisLabelPosition pos) { mPosition = pos; }
    public YAxisLabelPosition getLabelPosition() { return mPosition; }
    public boolean isDrawTopYLabelEntryEnabled() { return mDrawTopYLabelEntry; }
    public boolean isDrawBottomYLabelEntryEnabled() { return mDrawBottomYLabelEntry; }
    public void setDrawZeroLine(boolean enabled) { mDrawZeroLine = enabled; }
    public boolean isDrawZeroLineEnabled() { return mDrawZeroLine; }
    public int getZeroLineColor() { return mZeroLineColor; }
    public float getZeroLineWidth() { return mZeroLineWidth; }
    /** Percent of the range added above a data-driven maximum. */
    public void setSpaceTop(float percent) { mSpacePercentTop = percent; }
    /** Percent of the range added below a data-driven minimum. */
    public void setSpaceBottom(float percent) { mSpacePercentBottom = percent; }
    /** True when labels outside the content need room beside it. */
    public boolean needsOffset() {
        return isEnabled() && isDrawLabelsEnabled() && mPosition == YAxisLabelPosition.OUTSIDE_CHART;
    }

    public float getRequiredWidthSpace(Paint p) {
        p.setTextSize(mTextSize);
        return Utils.calcTextWidth(p, getLongestLabel()) + getXOffset() * 2f;
    }

    @Override
    public void calculate(float dataMin, float dataMax) {
        if (dataMin > dataMax) { dataMin = 0f; dataMax = 0f; }
        float min = mCustomAxisMin ? mAxisMinimum : dataMin;
        float max = mCustomAxisMax ? mAxisMaximum : dataMax;
        float range = Math.abs(max - min);
        if (range == 0f) range = 2f;
        if (!mCustomAxisMin) min -= range / 100f * mSpacePercentBottom;
        if (!mCustomAxisMax) max += range / 100f * mSpacePercentTop;
        setRange(min, max);
    }
}
