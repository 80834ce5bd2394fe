// Stand-in for MPAndroidChart 3.0.x (not served here): a labelled list of entries sorted by x, with
// colours, value text and highlight styling. The entry and colour lists handed in are kept (not
// copied), so later changes by the caller show on the next draw.
package com.github.mikephil.charting.data;

import android.graphics.Color;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarLineScatterCandleBubbleDataSet;
import com.github.mikephil.charting.utils.Utils;
import java.util.ArrayList;
import java.util.List;

public abstract class DataSet<T extends Entry> implements IBarLineScatterCandleBubbleDataSet<T> {
    public enum Rounding { UP, DOWN, CLOSEST }

    protected List<T> mValues;
    protected List<Integer> mColors = new ArrayList<>();
    protected String mLabel;
    protected YAxis.AxisDependency mAxisDependency = YAxis.AxisDependency.LEFT;
    protected boolean mHighlightEnabled = true, mDrawValues = true;
    protected boolean mDrawVerticalHighlightIndicator = true, mDrawHorizontalHighlightIndicator = true;
    protected int mValueTextColor = Color.BLACK, mHighLightColor = Color.rgb(255, 187, 115);
    protected float mValueTextSize = Utils.convertDpToPixel(9f), mHighlightLineWidth = Utils.convertDpToPixel(0.5f);
    protected IValueFormatter mValueFormatter;
    protected float mYMax, mYMin, mXMax, mXMin;

    public DataSet(List<T> values, String label) {
        mValues = values != null ? values : new ArrayList<T>();
        mLabel = label;
        mColors.add(Color.rgb(140, 234, 255));
        calcMinMax();
    }

    /** Keeps the given list as this set's entries. */
    public void setValues(List<T> values) {
        mValues = values;
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() { calcMinMax(); }

    @Override
    public void calcMinMax() {
        // On an empty list this stub resets the bounds to -Float.MAX_VALUE and Float.MAX_VALUE,
        // while MPAndroidChart returns early and keeps the previous bounds. A null list, which
        // setValues accepts, throws here, while the library skips it.
        mYMax = -Float.MAX_VALUE; mYMin = Float.MAX_VALUE; mXMax = -Float.MAX_VALUE; mXMin = Float.MAX_VALUE;
        for (int i = 0; i < mValues.size(); i++) {
            T e = mValues.get(i);
            mYMin = Math.min(mYMin, e.getY());
            mYMax = Math.max(mYMax, e.getY());
            mXMin = Math.min(mXMin, e.getX());
            mXMax = Math.max(mXMax, e.getX());
        }
    }

    @Override public float getYMin() { return mYMin; }
    @Override public float getYMax() { return mYMax; }
    @Override public float getXMin() { return mXMin; }
    @Override public float getXMax() { return mXMax; }
    @Override public int getEntryCount() { return mValues.size(); }
    @Override public T getEntryForIndex(int index) { return mValues.get(index); }
    @Override public int getEntryIndex(T e) { return mValues.indexOf(e); }
    /** First index whose x is not below xValue. */
    private int lowerBound(float xValue) {
        int lo = 0, hi = mValues.size();
        while (lo < hi) {
            int mid = (lo + hi) >>> 1;
            if (mValues.get(mid).getX() < xValue) lo = mid + 1; else hi = mid;
        }
        return lo;
    }

    /** Index of the entry at xValue, else the one below (DOWN), above (UP) or nearest (CLOSEST), kept within the set; -1 if empty. */
    @Override
    public int getEntryIndex(float xValue, float closestToY, Rounding rounding) {
        int n = mValues.size();
        if (n == 0) return -1;
        int i = lowerBound(xValue), idx;
        if (i < n && mValues.get(i).getX() == xValue) idx = i;
        else if (i == 0) idx = 0;
        else if (i == n) idx = n - 1;
        else if (rounding == Rounding.DOWN) idx = i - 1;
        else if (rounding == Rounding.UP) idx = i;
        else idx = xValue - mValues.get(i - 1).getX() <= mValues.get(i).getX() - xValue ? i - 1 : i;
        if (!Float.isNaN(closestToY)) {
            float x = mValues.get(idx).getX();
            int j = idx;
            while (j > 0 && mValues.get(j - 1).getX() == x) j--;
            int best = j;
            for (; j < n && mValues.get(j).getX() == x; j++)
                if (Math.abs(mValues.get(j).getY() - closestToY) < Math.abs(mValues.get(best).getY() - closestToY)) best = j;
            idx = best;
        }
        return idx;
    }

    @Override
    public T getEntryForXValue(float xValue, float closestToY, Rounding rounding) {
        int index = getEntryIndex(xValue, closestToY, rounding);
        return index < 0 ? null : mValues.get(index);
    }

    @Override
    public T getEntryForXValue(float xValue, float closestToY) { return getEntryForXValue(xValue, closestToY, Rounding.CLOSEST); }

    @Override
    public List<T> getEntriesForXValue(float xValue) {
        List<T> entries = new ArrayList<>();
        for (int i = lowerBound(xValue); i < mValues.size() && mValues.get(i).getX() == xValue; i++) entries.add(mValues.get(i));
        return entries;
    }

    @Override public String getLabel() { return mLabel; }
    @Override public YAxis.AxisDependency getAxisDependency() { return mAxisDependency; }
    public void setAxisDependency(YAxis.AxisDependency dependency) { mAxisDependency = dependency; }
    /** Replaces the colours with this one colour (a caller's list given to setColors is left alone). */
    public void setColor(int color) {
        mColors = new ArrayList<>();
        mColors.add(color);
    }

    /** Keeps the given list: with more than one colour, each colour applies from its entry onward. */
    public void setColors(List<Integer> colors) { mColors = colors; }
    @Override public List<Integer> getColors() { return mColors; }
    @Override public int getColor() { return mColors.get(0); }
    @Override public int getColor(int index) { return mColors.get(index % mColors.size()); }
    @Override public boolean isHighlightEnabled() { return mHighlightEnabled; }
    public void setHighlightEnabled(boolean enabled) { mHighlightEnabled = enabled; }
    public void setDrawValues(boolean enabled) { mDrawValues = enabled; }
    @Override public boolean isDrawValuesEnabled() { return mDrawValues; }
    /**
     * A null formatter is stored here, while MPAndroidChart ignores null and keeps the formatter
     * it had.
     */
    public void setValueFormatter(IValueFormatter f) { mValueFormatter = f; }
    /**
     * Returns null until a formatter is set, while MPAndroidChart returns its default value
     * formatter in that case.
     */
    @Override public IValueFormatter getValueFormatter() { return mValueFormatter; }
    public void setValueTextColor(int color) { mValueTextColor = color; }
    @Override public int getValueTextColor() { return mValueTextColor; }
    /** Size in dp. */
    @Override public void setValueTextSize(float size) { mValueTextSize = Utils.convertDpToPixel(size); }
    @Override public float getValueTextSize() { return mValueTextSize; }
    public void setHighLightColor(int color) { mHighLightColor = color; }
    @Override public int getHighLightColor() { return mHighLightColor; }
    public void setDrawVerticalHighlightIndicator(boolean enabled) { mDrawVerticalHighlightIndicator = enabled; }
    public void setDrawHorizontalHighlightIndicator(boolean enabled) { mDrawHorizontalHighlightIndicator = enabled; }
    public void setDrawHighlightIndicators(boolean enabled) { mDrawVerticalHighlightIndicator = enabled; mDrawHorizontalHighlightIndicator = enabled; }
    @Override public boolean isVerticalHighlightIndicatorEnabled() { return mDrawVerticalHighlightIndicator; }
    @Override public boolean isHorizontalHighlightIndicatorEnabled() { return mDrawHorizontalHighlightIndicator; }
    /** Width in dp. */
    public void setHighlightLineWidth(float width) { mHighlightLineWidth = Utils.convertDpToPixel(width); }
    @Override public float getHighlightLineWidth() { return mHighlightLineWidth; }
}
