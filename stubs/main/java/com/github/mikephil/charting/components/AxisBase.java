// Stand-in for MPAndroidChart 3.0.x (not served here): axis range (data-driven or custom), label
// settings and the computed label values, grid and axis line styling, limit lines.
package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.utils.Utils;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public abstract class AxisBase extends ComponentBase {
    protected IAxisValueFormatter mAxisValueFormatter;
    private int mGridColor = Color.GRAY, mAxisLineColor = Color.GRAY;
    private float mGridLineWidth = 1f, mAxisLineWidth = 1f;
    private DashPathEffect mGridDashPathEffect;
    /** Label values and their count and decimals, filled by the axis renderer. */
    public float[] mEntries = new float[]{}, mCenteredEntries = new float[]{};
    public int mEntryCount, mDecimals;
    private int mLabelCount = 6;
    protected float mGranularity = 1f;
    protected boolean mGranularityEnabled = false, mForceLabels = false, mCenterAxisLabels = false;
    protected boolean mDrawGridLines = true, mDrawAxisLine = true, mDrawLabels = true, mDrawLimitLineBehindData = false;
    protected List<LimitLine> mLimitLines = new ArrayList<>();
    protected float mSpaceMin = 0f, mSpaceMax = 0f;
    protected boolean mCustomAxisMin = false, mCustomAxisMax = false;
    public float mAxisMaximum = 0f, mAxisMinimum = 0f, mAxisRange = 0f;

    public void setDrawGridLines(boolean enabled) { mDrawGridLines = enabled; }
    public boolean isDrawGridLinesEnabled() { return mDrawGridLines; }
    public void setDrawAxisLine(boolean enabled) { mDrawAxisLine = enabled; }
    public boolean isDrawAxisLineEnabled() { return mDrawAxisLine; }
    public void setDrawLabels(boolean enabled) { mDrawLabels = enabled; }
    public boolean isDrawLabelsEnabled() { return mDrawLabels; }
    public void setCenterAxisLabels(boolean enabled) { mCenterAxisLabels = enabled; }
    public boolean isCenterAxisLabelsEnabled() { return mCenterAxisLabels; }
    public void setGridColor(int color) { mGridColor = color; }
    public int getGridColor() { return mGridColor; }
    public void setGridLineWidth(float dp) { mGridLineWidth = Utils.convertDpToPixel(dp); }
    public float getGridLineWidth() { return mGridLineWidth; }
    public void setAxisLineColor(int color) { mAxisLineColor = color; }
    public int getAxisLineColor() { return mAxisLineColor; }
    public float getAxisLineWidth() { return mAxisLineWidth; }
    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
        mGridDashPathEffect = new DashPathEffect(new float[]{lineLength, spaceLength}, phase);
    }
    public DashPathEffect getGridDashPathEffect() { return mGridDashPathEffect; }
    /** Count is kept within 2..25. */
    public void setLabelCount(int count) { mLabelCount = Math.max(2, Math.min(25, count)); mForceLabels = false; }
    public void setLabelCount(int count, boolean force) { setLabelCount(count); mForceLabels = force; }
    public int getLabelCount() { return mLabelCount; }
    public boolean isForceLabelsEnabled() { return mForceLabels; }
    public void setGranularity(float granularity) { mGranularity = granularity; mGranularityEnabled = true; }
    public float getGranularity() { return mGranularity; }
    public void setGranularityEnabled(boolean enabled) { mGranularityEnabled = enabled; }
    public boolean isGranularityEnabled() { return mGranularityEnabled; }
    public void addLimitLine(LimitLine l) { mLimitLines.add(l); }
    public void removeAllLimitLines() { mLimitLines.clear(); }
    public List<LimitLine> getLimitLines() { return mLimitLines; }
    public void setDrawLimitLinesBehindData(boolean enabled) { mDrawLimitLineBehindData = enabled; }
    public boolean isDrawLimitLinesBehindDataEnabled() { return mDrawLimitLineBehindData; }
    public void setValueFormatter(IAxisValueFormatter f) { mAxisValueFormatter = f; }
    /** Without a formatter set, values are printed with the decimals the label interval needs. */
    public IAxisValueFormatter getValueFormatter() {
        if (mAxisValueFormatter == null)
            mAxisValueFormatter = (value, axis) -> String.format(Locale.US, "%." + axis.mDecimals + "f", value);
        return mAxisValueFormatter;
    }

    public String getFormattedLabel(int index) {
        if (index < 0 || index >= mEntries.length) return "";
        return getValueFormatter().getFormattedValue(mEntries[index], this);
    }

    public String getLongestLabel() {
        String longest = "";
        for (int i = 0; i < mEntries.length; i++) {
            String text = getFormattedLabel(i);
            if (text != null && longest.length() < text.length()) longest = text;
        }
        return longest;
    }

    public void setAxisMinimum(float min) { mCustomAxisMin = true; mAxisMinimum = min; mAxisRange = Math.abs(mAxisMaximum - min); }
    public void setAxisMaximum(float max) { mCustomAxisMax = true; mAxisMaximum = max; mAxisRange = Math.abs(max - mAxisMinimum); }
    /** Old name of setAxisMinimum. */
    public void setAxisMinValue(float min) { setAxisMinimum(min); }
    /** Old name of setAxisMaximum. */
    public void setAxisMaxValue(float max) { setAxisMaximum(max); }
    public float getAxisMinimum() { return mAxisMinimum; }
    public float getAxisMaximum() { return mAxisMaximum; }
    /** Sets the range from the data's min and max, keeping custom ends. */
    public void calculate(float dataMin, float dataMax) {
        // When min is above max, the stub treats the range as 0..0; the library uses the values as
        // given.
        if (dataMin > dataMax) { dataMin = 0f; dataMax = 0f; }
        float min = mCustomAxisMin ? mAxisMinimum : dataMin - mSpaceMin;
        float max = mCustomAxisMax ? mAxisMaximum : dataMax + mSpaceMax;
        setRange(min, max);
    }

    protected void setRange(float min, float max) {
        // When the range is zero, only the ends that are not custom move here. With a custom
        // minimum of 5 and a data maximum of 5, this gives 5..6, while the library moves both ends
        // by 1 and gives 4..6.
        if (max == min) {
            if (!mCustomAxisMin) min -= 1f;
            if (!mCustomAxisMax || max == min) max += 1f;
        }
        mAxisMinimum = min;
        mAxisMaximum = max;
        mAxisRange = Math.abs(max - min);
    }
}
