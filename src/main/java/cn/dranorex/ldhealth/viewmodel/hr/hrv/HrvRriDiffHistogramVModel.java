/*
 * Builds a histogram of the changes between consecutive beat-to-beat intervals and draws it as a
 * filled stepped line. The constructor computes every difference, sorts the differences into 80
 * bins of width 20 running from -800 to 799, and records the tallest bin. On attach, initChart
 * configures a display-only chart whose left axis uses that tallest count. updateData then plots
 * one point per bin, and the inner formatter turns a bin index back into its lower bound for the x
 * labels.
 */
package cn.dranorex.ldhealth.viewmodel.hr.hrv;

import android.view.View;

import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LDViewDataSubhealthItem;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.ItemHrvRriDiffHistogramBinding;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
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

public class HrvRriDiffHistogramVModel extends BaseViewModel<ViewInterface<ItemHrvRriDiffHistogramBinding>> {

    /**
     * One count per bin; bin i holds differences from -800 + 20i to -800 + 20i + 19.
     */
    private int[]                       mRriDiffSectionCounts;
    /**
     * Tallest bin count, used as the y axis maximum; it stays 0 when no difference lands in range.
     */
    private int                         mRriDiffSectionCountMax = 0;
    private final int                   mRriDiffMax = 800;
    private final int                   mRriDiffMin = -800;
    private final short                 mRriDiffSection = 20;

    public HrvRriDiffHistogramVModel(LDViewDataSubhealthItem hrvItem)
    {
        // Needs at least one interval, since the difference array is one shorter than rris. Each
        // entry is the next interval minus the current one, narrowed to short.
        short[] shtRriDiffs = new short[hrvItem.rris.length-1];
        for (int intIndex=0; intIndex<shtRriDiffs.length; intIndex++){
            shtRriDiffs[intIndex] = (short) (hrvItem.rris[intIndex+1] - hrvItem.rris[intIndex]);
        }

        // (800 - -800) / 20 gives 80 bins.
        int intSectionCount = (this.mRriDiffMax - this.mRriDiffMin)/this.mRriDiffSection;
        this.mRriDiffSectionCounts = new int[intSectionCount];
        int intSectionIndex;
        for (int intIndex=0; intIndex<shtRriDiffs.length; intIndex++){
            // For example, a diff of -35 gives (-35 + 800) / 20 = 38, the bin for -40..-21.
            // Diffs below -800 are dropped. 800 gives 80 and is dropped.
            intSectionIndex = (shtRriDiffs[intIndex] - this.mRriDiffMin)/this.mRriDiffSection;
            // The third test catches -801 to -819: Java division truncates toward zero, so -810
            // gives -10 / 20 = 0 and would otherwise be counted in bin 0.
            if (intSectionIndex<intSectionCount && intSectionIndex>=0 && shtRriDiffs[intIndex]>=this.mRriDiffMin)
            {
                this.mRriDiffSectionCounts[intSectionIndex]++;
                if (this.mRriDiffSectionCounts[intSectionIndex]>this.mRriDiffSectionCountMax)
                {
                    this.mRriDiffSectionCountMax = this.mRriDiffSectionCounts[intSectionIndex];
                }
            }
        }
    }

    @Override
    public void onViewAttached(View view) {
        getView().getBinding().flyContainer.setAllowInterceptTouchEvent(false);
        initChart();
        // Unlike the heart-rate chart, initChart here does not load data, so updateData is called
        // separately, after the axes are set.
        updateData();
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_hrv_rri_diff_histogram;
    }

    private void initChart(){
        LineChart lineChart = getView().getBinding().rriDiffChart;
        lineChart.setDragEnabled(false);
        lineChart.setTouchEnabled(false);
        lineChart.setGridBackgroundColor(getColor(R.color.transparent));
        lineChart.setDrawGridBackground(true);
        lineChart.setDoubleTapToZoomEnabled(false);
        lineChart.setScaleEnabled(false);
        lineChart.setHighlightPerTapEnabled(false);
        lineChart.setHighlightPerDragEnabled(false);
        Description description = new Description();
        description.setText("");
        lineChart.setDescription(description);
        lineChart.setContentDescription("");
        lineChart.setNoDataText("");
        lineChart.getLegend().setEnabled(false);
        initXAxis(lineChart.getXAxis());
        initYAxisLeft(lineChart.getAxisLeft());
        initYAxisRight(lineChart.getAxisRight());
    }

    private void initXAxis(XAxis xAxis) {
        xAxis.removeAllLimitLines();
        xAxis.setDrawGridLines(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setValueFormatter(new HrvRriDiffHistogramFormatter());
    }

    private void initYAxisLeft(YAxis yAxis) {
            // Topping the axis at the tallest bin count makes that bin touch the upper edge.
            yAxis.setAxisMaxValue(this.mRriDiffSectionCountMax);
            yAxis.setAxisMinValue(0f);
            yAxis.setDrawGridLines(false);
    }

    private void initYAxisRight(YAxis yAxisRight) {
        yAxisRight.setEnabled(false);
    }

    /**
     * Same reuse-or-create flow as the heart-rate chart: the first existing data set is updated in
     * place, otherwise a new set and LineData are attached. Each point's x is the bin index and
     * its y is the bin's count.
     */
    private void updateData() {
        LineChart lineChart = getView().getBinding().rriDiffChart;
        List<Entry> values = new ArrayList<>();
        Entry entry;
        for (int intIndex = 0; intIndex<this.mRriDiffSectionCounts.length;intIndex++){
            entry = new Entry(intIndex, this.mRriDiffSectionCounts[intIndex]);
            values.add(entry);
        }

        if (lineChart.getData() != null && lineChart.getData().getDataSetCount()>0) {
            LineDataSet set1 = (LineDataSet) lineChart.getData().getDataSetByIndex(0);
            set1.setValues(values);
            this.initDataSet(set1);
            lineChart.getData().notifyDataChanged();
            lineChart.notifyDataSetChanged();
        } else {
            LineDataSet set1 = new LineDataSet(values, "");
            this.initDataSet(set1);
            List<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);
            LineData data = new LineData(dataSets);
            lineChart.setData(data);
        }
        lineChart.invalidate();
    }

    private void initDataSet(LineDataSet set1) {
        set1.setDrawHorizontalHighlightIndicator(false);
        set1.setDrawVerticalHighlightIndicator(false);
        set1.setDrawValues(false);
        set1.setDrawCircles(false);
        set1.setDrawCircleHole(false);
        set1.setHighLightColor(getColor(R.color.colorPrimary));
        set1.setHighlightLineWidth(0.5f);
        set1.setColor(getColor(R.color.colorPrimary));
        set1.setFillColor(getColor(R.color.sport_color));
        set1.setDrawHorizontalHighlightIndicator(true);
        set1.setDrawVerticalHighlightIndicator(true);
        set1.setDrawFilled(true);
        // Stepped mode with the area under the line filled gives a flat bar per bin, so the counts
        // read as a histogram.
        set1.setMode(LineDataSet.Mode.STEPPED);
    }

    private class HrvRriDiffHistogramFormatter implements IAxisValueFormatter
    {
        @Override
        public String getFormattedValue(float fltValue, AxisBase axisBase) {
            // The cast applies before the multiply, so 38.6 becomes 38 and the label reads 38 * 20
            // - 800 = -40, the bin's lower bound.
            return String.valueOf((int)fltValue*HrvRriDiffHistogramVModel.this.mRriDiffSection+HrvRriDiffHistogramVModel.this.mRriDiffMin);
        }
    }
}
