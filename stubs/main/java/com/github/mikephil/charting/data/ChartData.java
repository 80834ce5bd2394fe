// Stand-in for MPAndroidChart 3.0.x (not served here): the data sets of one chart and their
// combined x/y bounds (y per axis). The list handed in is kept.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import java.util.List;

public abstract class ChartData<T extends IDataSet<? extends Entry>> {
    protected List<T> mDataSets;
    protected float mXMax, mXMin, mLeftAxisMax, mLeftAxisMin, mRightAxisMax, mRightAxisMin;

    public ChartData(List<T> dataSets) {
        mDataSets = dataSets;
        notifyDataChanged();
    }

    /** Recomputes every set's bounds and the combined ones. */
    public void notifyDataChanged() { calcMinMax(); }

    protected void calcMinMax() {
        mXMax = mLeftAxisMax = mRightAxisMax = -Float.MAX_VALUE;
        mXMin = mLeftAxisMin = mRightAxisMin = Float.MAX_VALUE;
        for (int i = 0; i < mDataSets.size(); i++) {
            T set = mDataSets.get(i);
            set.calcMinMax();
            if (set.getEntryCount() == 0) continue;
            mXMax = Math.max(mXMax, set.getXMax());
            mXMin = Math.min(mXMin, set.getXMin());
            if (set.getAxisDependency() == YAxis.AxisDependency.LEFT) {
                mLeftAxisMax = Math.max(mLeftAxisMax, set.getYMax());
                mLeftAxisMin = Math.min(mLeftAxisMin, set.getYMin());
            } else {
                mRightAxisMax = Math.max(mRightAxisMax, set.getYMax());
                mRightAxisMin = Math.min(mRightAxisMin, set.getYMin());
            }
        }
    }

    public int getDataSetCount() { return mDataSets == null ? 0 : mDataSets.size(); }
    /** The set at index, or null when there is none. */
    public T getDataSetByIndex(int index) {
        return mDataSets == null || index < 0 || index >= mDataSets.size() ? null : mDataSets.get(index);
    }

    public List<T> getDataSets() { return mDataSets; }
    public float getXMin() { return mXMin; }
    public float getXMax() { return mXMax; }
    /** Y bounds of the sets on this axis; an axis without sets uses the other axis's bounds. */
    public float getYMin(YAxis.AxisDependency axis) {
        boolean left = axis == YAxis.AxisDependency.LEFT;
        float v = left ? mLeftAxisMin : mRightAxisMin;
        return v == Float.MAX_VALUE ? (left ? mRightAxisMin : mLeftAxisMin) : v;
    }

    public float getYMax(YAxis.AxisDependency axis) {
        boolean left = axis == YAxis.AxisDependency.LEFT;
        float v = left ? mLeftAxisMax : mRightAxisMax;
        return v == -Float.MAX_VALUE ? (left ? mRightAxisMax : mLeftAxisMax) : v;
    }

    /** Size in dp, for every set. */
    public void setValueTextSize(float size) {
        for (int i = 0; i < getDataSetCount(); i++) mDataSets.get(i).setValueTextSize(size);
    }

    /** The highlighted set's entry at exactly the highlight's x (the one nearest its y), or null. */
    public Entry getEntryForHighlight(Highlight h) {
        T set = getDataSetByIndex(h.getDataSetIndex());
        if (set == null) return null;
        Entry best = null;
        for (Entry e : set.getEntriesForXValue(h.getX()))
            if (best == null || (!Float.isNaN(h.getY()) && Math.abs(e.getY() - h.getY()) < Math.abs(best.getY() - h.getY()))) best = e;
        return best;
    }
}
