/*
 * Labels x-axis values with the time stored as data on entries of the chart's first data set,
 * formatted with or without seconds. Each label lookup reads the chart's current data, asks the
 * first data set for its entries at that x, and formats the first Date it finds. When there is no
 * data set or no Date, the label is a single space.
 */
package cn.dranorex.ldhealth.view.widget.CustomMPChartComponents;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarLineScatterCandleBubbleDataSet;

import io.galvafen.utils.util.log.Logger;
import io.galvafen.utils.util.log.LoggerFactory;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CustomXDateValueFormatter implements IAxisValueFormatter {

    private Logger logger = LoggerFactory.getLogger(CustomXDateValueFormatter.class);
    private SimpleDateFormat mCustomTimeFormat;
    /**
     * Kept so that each label reads the chart's data at the moment it is formatted.
     */
    private BarLineChartBase mChart;

    public CustomXDateValueFormatter(BarLineChartBase chart,boolean isShowSecond) {
        this.mChart = chart;
        if (isShowSecond){
            mCustomTimeFormat = new SimpleDateFormat("MM-dd HH:mm:ss",Locale.getDefault());
        }else {
            mCustomTimeFormat = new SimpleDateFormat("MM-dd HH:mm",Locale.getDefault());
        }
    }

    public CustomXDateValueFormatter(BarLineChartBase chart){
        this(chart,false);
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        // Only the data set at index 0 is looked at; other data sets never supply labels.
        IBarLineScatterCandleBubbleDataSet chartDataSet = (IBarLineScatterCandleBubbleDataSet) mChart.getData().getDataSetByIndex(0);
        if (chartDataSet == null) {
            return " ";
        }
        Date date = null;
        // Several entries can share one x, and the loop takes the first whose data is a Date.
        List<Entry> entries = chartDataSet.getEntriesForXValue(value);
        for (Entry entry : entries) {
            if (entry.getData() instanceof Date) {
                date = (Date) entry.getData();
                break;
            }
        }
        // The label is a single space when none of the entries at this x carries a Date.
        return date != null ? mCustomTimeFormat.format(date) : " ";
    }
}
