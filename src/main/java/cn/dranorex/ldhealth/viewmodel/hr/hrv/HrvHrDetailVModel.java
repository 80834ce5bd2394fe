/*
 * Turns a subhealth item's beat-to-beat intervals into heart-rate points and draws them as a
 * display-only line chart. The constructor converts and copies the data once. onViewAttached then
 * configures the chart through initChart, which hands over to updateData to build or refresh the
 * single data set. Points are plotted by array index, and the inner formatter maps each index back
 * to a clock time by adding that point's timestamp offset to the item's date.
 */
package cn.dranorex.ldhealth.viewmodel.hr.hrv;

import android.view.View;

import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LDViewDataSubhealthItem;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.ItemHrvHrDetailBinding;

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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class HrvHrDetailVModel extends BaseViewModel<ViewInterface<ItemHrvHrDetailBinding>> {

    /**
     * Heart rates derived in the constructor, one per interval; each chart point's x position is
     * its index in this array.
     */
    private float[]                     mHrs;
    /**
     * Parallel to mHrs; each offset is added as milliseconds to mDate when the x axis is labelled.
     */
    private int[]                       mHrTimestamp;
    /**
     * Starts at 200 and only grows, so the y axis always reaches at least 210.
     */
    private int                         mHrMax          = 200;
    private java.util.Date              mDate;

    public HrvHrDetailVModel(LDViewDataSubhealthItem hrvItem)
    {
        this.mHrs = new float[hrvItem.rris.length];
        this.mHrTimestamp = new int[hrvItem.rtimestamps.length];
        // Stops at the shorter of the two source arrays. If rris is longer, the tail of mHrs stays
        // 0 and is plotted as zero; if rtimestamps is longer, its extra slots stay 0.
        for (int intIndex = 0; intIndex < hrvItem.rris.length && intIndex < hrvItem.rtimestamps.length; intIndex++)
        {
            // The rate is 60000 divided by the interval, e.g. 750 gives 80.0 and 400 gives 150.0.
            this.mHrs[intIndex] = (float) (60000.0 / hrvItem.rris[intIndex]);
            this.mHrTimestamp[intIndex] = hrvItem.rtimestamps[intIndex];
            if (this.mHrs[intIndex] > this.mHrMax)
            {
                // The value is truncated, so a peak of 215.7 sets 215 and the axis top becomes
                // 225.
                this.mHrMax = (int) this.mHrs[intIndex];
            }
        }
        this.mDate = hrvItem.date;
    }

    @Override
    public void onViewAttached(View view) {
        getView().getBinding().flyContainer.setAllowInterceptTouchEvent(false);
        initChart();
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_hrv_hr_detail;
    }

    /**
     * Dragging, touch, zoom and highlighting are all turned off, and the description, no-data text
     * and legend are blanked, before the axes are set and the data is loaded.
     */
    private void initChart(){
        LineChart lineChart = getView().getBinding().hrChart;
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
        initYAxisHr(lineChart.getAxisLeft());
        initYAxisSport(lineChart.getAxisRight());
        updateData();
    }

    private void initXAxis(XAxis xAxis) {
        xAxis.removeAllLimitLines();
        xAxis.setDrawGridLines(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // Passing false selects the month-day hour:minute pattern without seconds.
        xAxis.setValueFormatter(new HrvHrDetailValueFormatter(false));
        // Forcing exactly five labels spreads them evenly across the range, so label positions can
        // fall on fractional indices, which the formatter truncates.
        xAxis.setLabelCount(5, true);
    }

    private void initYAxisSport(YAxis yAxis) {
        yAxis.setEnabled(false);
    }

    private void initYAxisHr(YAxis yAxis) {
        // Ten above the highest rate keeps the peak below the top edge.
        yAxis.setAxisMaxValue(this.mHrMax + 10);
        yAxis.setAxisMinValue(0f);
        yAxis.setDrawGridLines(true);
    }

    /**
     * Reuses the chart's first data set when one exists, so a repeated call replaces its values in
     * place; otherwise it creates the set and the LineData. Both paths end in invalidate to
     * redraw.
     */
    private void updateData() {
        LineChart lineChart = getView().getBinding().hrChart;
        List<Entry> values = new ArrayList<>();
        Entry entry;
        for (int intIndex = 0; intIndex<this.mHrs.length;intIndex++){
            entry = new Entry(intIndex, this.mHrs[intIndex]);
            values.add(entry);
        }

        if (lineChart.getData() != null && lineChart.getData().getDataSetCount()>0) {
            LineDataSet set1 = (LineDataSet) lineChart.getData().getDataSetByIndex(0);
            set1.setValues(values);
            this.initDataSetHr(set1);
            lineChart.getData().notifyDataChanged();
            lineChart.notifyDataSetChanged();
        } else {
            LineDataSet set1 = new LineDataSet(values, "");
            this.initDataSetHr(set1);
            List<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);
            LineData data = new LineData(dataSets);
            lineChart.setData(data);
        }
        lineChart.invalidate();
    }

    private void initDataSetHr(LineDataSet set1) {
        set1.setDrawValues(false);
        set1.setDrawCircles(false);
        set1.setDrawCircleHole(false);
        set1.setHighLightColor(getColor(R.color.colorPrimary));
        set1.setHighlightLineWidth(0.5f);
        set1.setColor(getColor(R.color.colorPrimary));
        set1.setDrawHorizontalHighlightIndicator(true);
        set1.setDrawVerticalHighlightIndicator(true);
        set1.setDrawFilled(false);
        // Cubic Bezier mode smooths the line between successive rates.
        set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);
    }

    private class HrvHrDetailValueFormatter implements IAxisValueFormatter
    {
        private SimpleDateFormat mTimeFormat;

        public HrvHrDetailValueFormatter(boolean isShowSecond)
        {
            if(isShowSecond){
                mTimeFormat = new SimpleDateFormat("MM-dd HH:mm:ss", Locale.getDefault());
            }
            else {
                this.mTimeFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
            }
        }

        @Override
        public String getFormattedValue(float fltValue, AxisBase axisBase) {
            int intIndex;
            // Values at or past the last index are clamped to the last timestamp; smaller ones are
            // truncated, so 3.8 reads entry 3.
            if(fltValue< HrvHrDetailVModel.this.mHrTimestamp.length)
            {
                intIndex = (int)fltValue;
            }
            else{
                intIndex = HrvHrDetailVModel.this.mHrTimestamp.length-1;
            }
            // Example: with mDate at 10:00 and an offset of 90000, the label reads 10:01 on that
            // month-day.
            return mTimeFormat.format(new Date(HrvHrDetailVModel.this.mDate.getTime()+HrvHrDetailVModel.this.mHrTimestamp[intIndex]));
        }
    }

}
