// Stand-in for MPAndroidChart 3.0.x (not served here): a data set as the charts and renderers see
// it. Entries are kept sorted by x; lookups by x use binary search.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import java.util.List;

public interface IDataSet<T extends Entry> {
    float getYMin();
    float getYMax();
    float getXMin();
    float getXMax();
    int getEntryCount();
    void calcMinMax();
    /** The entry closest to xValue (null if the set is empty); among equal x the one closest to closestToY. */
    T getEntryForXValue(float xValue, float closestToY);
    T getEntryForXValue(float xValue, float closestToY, DataSet.Rounding rounding);
    /** All entries with exactly this x (empty if none). */
    List<T> getEntriesForXValue(float xValue);
    T getEntryForIndex(int index);
    int getEntryIndex(float xValue, float closestToY, DataSet.Rounding rounding);
    int getEntryIndex(T e);
    String getLabel();
    YAxis.AxisDependency getAxisDependency();
    List<Integer> getColors();
    int getColor();
    int getColor(int index);
    boolean isHighlightEnabled();
    boolean isDrawValuesEnabled();
    IValueFormatter getValueFormatter();
    int getValueTextColor();
    void setValueTextSize(float size);
    float getValueTextSize();
}
