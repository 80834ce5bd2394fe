/*
 * Builds a histogram of one HRV record's RR intervals and draws it as a filled stepped line chart.
 * The constructor sorts each interval from 200 up to but excluding 1600 into 140 bins of width 10.
 * It counts hits per bin and keeps the largest count. When the view attaches, the chart is
 * configured with touch turned off, the left axis capped at that largest count and an x-axis
 * formatter that turns bin indices back into interval values. One entry per bin is then handed to
 * the chart.
 */
package cn.dranorex.ldhealth.viewmodel.hr.hrv;

import android.view.View;

import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LDViewDataSubhealthItem;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.ItemHrvRriHistogramBinding;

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

public class HrvRriHistogramVModel extends BaseViewModel<ViewInterface<ItemHrvRriHistogramBinding>> {
    /**
     * 某区间上RRI的计数
     */
    private int[] mRriSectionCounts;
    /**
     * Largest single bin count, used as the top of the left axis; it stays 0 if no interval falls
     * in range.
     */
    private int mRriSectionCountMax = 0;
    private final short mRriMax = 1600;
    private final short mRriMin = 200;
    // 每个区间的宽度
    private final short mRriSection = 10;

    public HrvRriHistogramVModel(LDViewDataSubhealthItem hrvItem) {
        // 最大减最小得到的最大区间数
        int sectionNum = (mRriMax - mRriMin) / mRriSection;
        mRriSectionCounts = new int[sectionNum];
        int i = 0;
        // Reads rris without a null check; HrvVModel only builds the page for items whose rris is
        // non-null and non-empty.
        for (i = 0; i < hrvItem.rris.length; i++) {
            // Integer division truncates toward zero, so 195 gives index 0 rather than -1, which
            // is why the check below also compares the raw value with mRriMin. A value of 855
            // gives (855 - 200) / 10 = 65, while 1600 gives 140, one past the last bin, and is
            // skipped.
            int sectionIndex = (hrvItem.rris[i] - mRriMin) / mRriSection;
            // 防止亚健康算法异常产生的无效值
            if (hrvItem.rris[i] < mRriMin || sectionIndex < 0 || sectionIndex >= sectionNum) {
                continue;
            }
            mRriSectionCounts[sectionIndex]++;
            // 记录最多的一个区间计数数目
            if (mRriSectionCounts[sectionIndex] > mRriSectionCountMax) {
                mRriSectionCountMax = mRriSectionCounts[sectionIndex];
            }
        }
    }

    @Override
    public void onViewAttached(View view) {
        getView().getBinding().flyContainer.setAllowInterceptTouchEvent(false);
        // initChart runs before updateData so the axes, the formatter and the y range are in place
        // when the entries are set.
        initChart();
        updateData();
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_hrv_rri_histogram;
    }


//#region Chart

    private void initChart() {
        LineChart lineChart = getView().getBinding().rriChart;
        lineChart.setDragEnabled(false);
        lineChart.setTouchEnabled(false);
        lineChart.setGridBackgroundColor(getColor(R.color.transparent));
        lineChart.setDrawGridBackground(true);
        lineChart.setDoubleTapToZoomEnabled(false);
        lineChart.setScaleEnabled(false);
        lineChart.setHighlightPerTapEnabled(false);
        lineChart.setHighlightPerDragEnabled(false);
        // 无刻度说明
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
        xAxis.setValueFormatter(new HrvRriHistogramValueFormatter());
    }


    private void initYAxisLeft(YAxis yAxis) {
        // Uses the count found in the constructor so the tallest bin reaches the top of the chart.
        yAxis.setAxisMaxValue(mRriSectionCountMax);
        yAxis.setAxisMinValue(0f);
        yAxis.setDrawGridLines(false);
    }

    private void initYAxisRight(YAxis yAxis) {
        yAxis.setEnabled(false);
    }

    private void updateData() {
        LineChart lineChart = getView().getBinding().rriChart;
        List<Entry> entryList = new ArrayList<>();
        // x is the bin index, not the interval value; the x-axis formatter maps it back.
        for (int i = 0; i < mRriSectionCounts.length; i++) {
            Entry entry = new Entry(i, mRriSectionCounts[i]);
            entryList.add(entry);
        }
        // If the chart already holds a data set, such as when the view is attached again, the
        // values of its first set are replaced and both the data and the chart are notified,
        // instead of building a new LineData.
        if (lineChart.getData() != null &&
                lineChart.getData().getDataSetCount() > 0) {
            LineDataSet dataSet = (LineDataSet) lineChart.getData().getDataSetByIndex(0);
            dataSet.setValues(entryList);
            initDataSet(dataSet);
            lineChart.getData().notifyDataChanged();
            lineChart.notifyDataSetChanged();
        } else {
            LineDataSet dataSet = new LineDataSet(entryList, "");
            initDataSet(dataSet);
            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(dataSet);
            LineData lineData = new LineData(dataSets);
            lineChart.setData(lineData);
        }
        lineChart.invalidate();
    }

    private void initDataSet(LineDataSet dataSet) {
        //无数据点
        dataSet.setDrawValues(false);
        dataSet.setDrawCircles(false);
        dataSet.setDrawCircleHole(false);
        //高亮线和颜色
        dataSet.setHighLightColor(getColor(R.color.colorPrimary));
        dataSet.setHighlightLineWidth(0.5f);
        dataSet.setColor(getColor(R.color.colorPrimary));
        dataSet.setFillColor(getColor(R.color.sport_color));
        dataSet.setDrawHorizontalHighlightIndicator(true);
        dataSet.setDrawVerticalHighlightIndicator(true);
        dataSet.setDrawFilled(true);
        // Stepped mode holds each bin's count flat until the next index, so the filled line reads
        // as the bars of a histogram.
        dataSet.setMode(LineDataSet.Mode.STEPPED);
    }

    private class HrvRriHistogramValueFormatter implements IAxisValueFormatter {

        /**
         * The cast applies to value before the multiplication, so a fractional axis position such
         * as 65.7 still labels 850.
         */
        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            // Label is the lower edge of the bin, for example 65 * 10 + 200 = 850.
            return String.valueOf((int) value * mRriSection + mRriMin);
        }
    }

//#endregion

}
