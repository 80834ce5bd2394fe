/*
 * Builds a histogram of the differences between consecutive RR intervals and draws it as a
 * stepped, filled line chart inside a list item. setRris is the only entry point. It computes the
 * differences and counts them into 80 bins of width 20, covering -800 up to but not including 800.
 * It then calls initChart, which sizes the left Y axis from the largest bin count, and updateData,
 * which pushes one entry per bin to the chart. The bin counts and their maximum are fields shared
 * by these steps, so initChart must run after counting.
 */
package cn.dranorex.ldhealth.viewmodel.hr;

import android.view.View;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.ItemAnalysisReportRriDiffHistogramBinding;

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

public class ItemAnalysisReportRriDiffHistogramVM extends BaseViewModel<ViewInterface<ItemAnalysisReportRriDiffHistogramBinding>> {



    private final int mRriDiffMax = 800;
    private final int mRriDiffMin = -800;
    private final short mRriDiffSection = 20;
    /**
     * (800 - -800) / 20 = 80 bins; bin k holds differences from -800 + 20k to -800 + 20k + 19.
     */
    private final int mSectionNum = (mRriDiffMax - mRriDiffMin) / mRriDiffSection;

    private int[] mRriDiffSectionCounts = new int[mSectionNum];
    /**
     * Largest count in any bin, used as the top of the Y axis; stays 0 when nothing is counted.
     */
    private int mRriDiffSectionCountMax = 0;

    /**
     * Nothing is prepared on attach; the chart is only configured when setRris runs.
     */
    @Override
    public void onViewAttached(View view) {

    }

    /**
     * Reads the chart through the view's binding, so it must be called while a view is attached.
     * An array of fewer than two values gives no differences, leaving every bin and the maximum at
     * zero.
     */
    public void setRris(short[] rris){
        mRriDiffSectionCountMax = 0;
        // n intervals give n - 1 differences; Math.max keeps the length at 0 for an empty array.
        short[] rriDiffs = new short[Math.max(rris.length - 1, 0)];
        for (int i = 0; i < rriDiffs.length; i++) {
            rriDiffs[i] = (short) (rris[i+1] - rris[i]);
        }

        // Clears the counts from the previous call so repeated calls do not accumulate.
        for (int i = 0; i < mRriDiffSectionCounts.length; i++) {
            mRriDiffSectionCounts[i] = 0;
        }

        for (int i = 0; i < rriDiffs.length; i++) {
            // Java integer division truncates toward zero, so a difference of -801 gives (-1) / 20
            // = 0 and would land in the first bin; the explicit lower-bound test below excludes
            // it. A difference of 800 gives 1600 / 20 = 80, one past the last bin.
            int interval = (rriDiffs[i] - mRriDiffMin) / mRriDiffSection;
            // differences outside the histogram range are not counted
            if (interval >= mSectionNum || rriDiffs[i] < mRriDiffMin) {
                continue;
            }

            mRriDiffSectionCounts[interval] += 1;
            if (mRriDiffSectionCounts[interval] > mRriDiffSectionCountMax) {
                mRriDiffSectionCountMax = mRriDiffSectionCounts[interval];
            }
        }

        // initChart runs after counting because it sets the Y axis maximum from
        // mRriDiffSectionCountMax.
        initChart();
        updateData();
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_analysis_report_rri_diff_histogram;
    }


    private void initChart() {
        LineChart chart = getView().getBinding().rriDiffChart;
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
        axis.setValueFormatter(new HrvRriDiffHistogramFormatter());
    }

    private void initYAxisLeft(YAxis axis) {
        // Fixed at the highest bin count so the tallest step reaches the top of the chart.
        axis.setAxisMaximum(mRriDiffSectionCountMax);
        axis.setAxisMinimum(0);
        axis.setDrawGridLines(false);
    }

    private void initYAxisRight(YAxis axis) {
        axis.setEnabled(false);
    }

    /**
     * Reuses the first existing data set when there is one, replacing its values and notifying the
     * chart; otherwise it installs a new single-set LineData. Either way there is one entry per
     * bin, with the bin index as x.
     */
    private void updateData() {
        LineChart chart = getView().getBinding().rriDiffChart;
        List<Entry> values = new ArrayList<>();
        for (int i = 0; i < mRriDiffSectionCounts.length; i++) {
            Entry d = new Entry(i,mRriDiffSectionCounts[i]);
            values.add(d);
        }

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
        set.setDrawHorizontalHighlightIndicator(false);
        set.setDrawVerticalHighlightIndicator(false);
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
        // Stepped mode draws flat runs between bin indices, so the filled line reads as histogram
        // bars.
        set.setMode(LineDataSet.Mode.STEPPED);
    }

    private class HrvRriDiffHistogramFormatter implements IAxisValueFormatter {

        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            // Maps a bin index back to the lower edge of its range: index 40 gives 40 * 20 - 800 =
            // 0.
            return String.valueOf((int)value * mRriDiffSection + mRriDiffMin);
        }
    }
}
