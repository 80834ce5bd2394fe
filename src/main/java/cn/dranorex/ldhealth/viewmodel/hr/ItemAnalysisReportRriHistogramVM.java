/*
 * Builds a histogram of RR interval values and draws it as a stepped, filled line chart inside a
 * list item. setRris counts each interval into 140 bins of width 10, covering 200 up to but not
 * including 1600. It then calls initChart, which sets the left Y axis maximum to the largest bin
 * count, and updateData, which pushes one entry per bin. The counts and their maximum are fields
 * shared by these steps. The chart is also styled on attach, using whatever maximum is current at
 * that moment.
 */
package cn.dranorex.ldhealth.viewmodel.hr;

import android.view.View;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.ItemAnalysisReportRriHistogramBinding;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;

import java.util.ArrayList;
import java.util.List;

public class ItemAnalysisReportRriHistogramVM extends BaseViewModel<ViewInterface<ItemAnalysisReportRriHistogramBinding>> {

    private final short mRriMax = 1600;
    private final short mRriMin = 200;
    private final short mRriSection = 10;
    /**
     * (1600 - 200) / 10 = 140 bins; bin k holds values from 200 + 10k to 200 + 10k + 9.
     */
    private final int mSectionNum = (mRriMax - mRriMin) / mRriSection;

    private int[] mRriSectionCounts = new int[mSectionNum];
    private int mRriSectionCountMax = 0;

    /**
     * Reads the chart from the view's binding, so it needs an attached view. Counts are reset
     * first so earlier calls do not accumulate; an empty array leaves every bin and the maximum at
     * 0.
     */
    public void setRris(short[] rris) {
        mRriSectionCountMax = 0;
        for (int i = 0; i < mRriSectionCounts.length; i++) {
            mRriSectionCounts[i] = 0;
        }

        for (int i = 0; i < rris.length; i++) {
            // Integer division truncates toward zero, so 199 gives (-1) / 10 = 0 and would fall
            // into the first bin; the rris[i] < mRriMin test drops it. A value of 1600 gives 1400
            // / 10 = 140, one past the last bin.
            int interval = (rris[i] - mRriMin) / mRriSection;
            if (rris[i] < mRriMin || interval >= mSectionNum) {
                continue;
            }

            mRriSectionCounts[interval] += 1;
            if (mRriSectionCounts[interval] > mRriSectionCountMax) {
                mRriSectionCountMax = mRriSectionCounts[interval];
            }
        }

        // initChart is called again here so the Y axis picks up the new maximum count.
        initChart();
        updateData();
    }

    @Override
    public void onViewAttached(View view) {
        // Styles the chart before data arrives; the Y axis maximum is whatever mRriSectionCountMax
        // holds at this point, which is 0 before any setRris call.
        initChart();
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_analysis_report_rri_histogram;
    }


    private void initChart() {
        LineChart chart = getView().getBinding().rriChart;
        chart.setDragEnabled(false);
        chart.setTouchEnabled(false);
        chart.setGridBackgroundColor(getColor(R.color.transparent));
        chart.setDrawGridBackground(true);
        chart.setDoubleTapToZoomEnabled(false);
        chart.setScaleEnabled(false);
        chart.setHighlightPerTapEnabled(false);
        chart.setHighlightPerDragEnabled(false);
        Description description = new Description();
        description.setText("");
        chart.setDescription(description);
        chart.setContentDescription("");
        chart.setNoDataText("");
        Legend legend = chart.getLegend();
        legend.setEnabled(false);
        initXAxis(chart.getXAxis());
        initYAxisLeft(chart.getAxisLeft());
        initYAxisRight(chart.getAxisRight());
    }

    private void initXAxis(XAxis axis) {
        axis.removeAllLimitLines();
        axis.setDrawGridLines(false);
        axis.setPosition(XAxis.XAxisPosition.BOTTOM);
        axis.setValueFormatter(new HrvRriHistogramValueFormatter());
    }

    private void initYAxisLeft(YAxis axis) {
        // Tops the axis at the tallest bin so the highest step reaches the top of the chart.
        axis.setAxisMaximum(mRriSectionCountMax);
        axis.setAxisMinimum(0);
        axis.setDrawGridLines(false);
    }

    private void initYAxisRight(YAxis axis) {
        axis.setEnabled(false);
    }

    private void updateData() {
        LineChart chart = getView().getBinding().rriChart;
        List<Entry> values = new ArrayList<>();
        for (int i = 0; i < mRriSectionCounts.length; i++) {
            Entry d = new Entry(i, mRriSectionCounts[i]);
            values.add(d);
        }

        // An existing first data set is updated in place and the chart notified; otherwise a new
        // single-set LineData is installed.
        if (chart.getData() != null &&
                chart.getData().getDataSetCount() > 0) {
            LineDataSet set1 = (LineDataSet) chart.getData().getDataSetByIndex(0);
            set1.setValues(values);
            initDataSet(set1);
            chart.getData().notifyDataChanged();
            chart.notifyDataSetChanged();
        } else {
            LineDataSet set1;
            set1 = new LineDataSet(values, "");
            initDataSet(set1);

            ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
            dataSets.add(set1);
            LineData data = new LineData(dataSets);
            chart.setData(data);
        }
        chart.invalidate();
    }

    private void initDataSet(LineDataSet set) {
        set.setDrawValues(false);
        set.setDrawCircles(false);
        set.setDrawCircleHole(false);
        set.setHighLightColor(getColor(R.color.colorPrimary));
        set.setHighlightLineWidth(0.5f);
        set.setColor(getColor(R.color.colorPrimary));
        set.setFillColor(getColor(R.color.sport_color));
        set.setDrawHorizontalHighlightIndicator(true);
        set.setDrawVerticalHighlightIndicator(true);
        set.setDrawFilled(true);
        // Stepped mode draws flat runs per bin index, so the filled line reads as histogram bars.
        set.setMode(LineDataSet.Mode.STEPPED);
    }

    private class HrvRriHistogramValueFormatter implements IAxisValueFormatter {
        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            // Converts a bin index to its lower bound: index 80 gives 80 * 10 + 200 = 1000.
            return String.valueOf((int) value * mRriSection + mRriMin);
        }
    }
}
