/*
 * Draws a recovery line chart for one RecuperabilityViewData. On attach it resets its buffers and
 * configures the chart and axes. It then posts work that converts the data into chart entries on a
 * computation thread and displays them on the main thread. The chart always holds three data sets
 * in a fixed order: the heart-rate series at index 0, followed by two three-point polylines that
 * together outline the red bound. mRedBound and the entry lists are written by the background step
 * and read by the main-thread display action, and the observeOn handoff orders those writes before
 * the reads.
 */
package cn.dranorex.ldhealth.viewmodel.hr;

import android.graphics.Rect;
import android.view.View;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.IncludeRecoverGraphBinding;
import cn.dranorex.ldhealth.model.RecuperabilityViewData;
import cn.dranorex.ldhealth.view.widget.CustomMPChartComponents.CustomTopMarkView;
import cn.dranorex.ldhealth.view.widget.CustomMPChartComponents.CustomXDateValueFormatter;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import io.galvafen.library.rx.RxActions;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;
import io.galvafen.utils.util.Systems;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Actions;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class RecuperabilityPageVModel extends BaseViewModel<ViewInterface<IncludeRecoverGraphBinding>> {
    /**
     * May be null. In that case initData emits nothing, getLevel and getSumup fall back to
     * defaults, and the chart is drawn from empty lists.
     */
    private final RecuperabilityViewData mViewData;
    /**
     * Holds the index range in left and right and the value range in bottom (valueMin) and top
     * (valueMax), so top is normally greater than bottom, unlike screen coordinates. Its fields
     * are ints.
     */
    private Rect mRedBound;
    private List<Entry> mValues;
    private List<Entry> mValuesSi;
    private List<Entry> mRedBoundLeftTopValues;
    private List<Entry> mRedBoundRightBottomValues;

    public RecuperabilityPageVModel(RecuperabilityViewData data) {
        mViewData = data;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.include_recover_graph;
    }

    @Override
    public void onViewAttached(View view) {
        // Fresh lists are needed before initData, which only appends. Otherwise a second attach
        // would add its points to the previous ones.
        resetViewStates();
        initChart();


        // Loading is deferred to a posted Runnable so it runs after attach returns. The chart is
        // invalidated first so its configured empty state is drawn.
        view.post(new Runnable() {
            @Override
            public void run() {
                getView().getBinding().recoverChart.invalidate();
                initData();
            }
        });

    }


    /**
     * 设置数据
     */
    private void initData() {
        // Null data is filtered out before doOnNext, but completion still fires. So
        // displayChartData always runs, and with null data it draws empty sets and highlights at a
        // zero Rect.
        Observable.just(mViewData)
                .subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.computation())
                .filter(new Func1<RecuperabilityViewData, Boolean>() {
                    @Override
                    public Boolean call(RecuperabilityViewData viewData) {
                        return viewData != null;
                    }
                })
                .doOnNext(new Action1<RecuperabilityViewData>() {
                    @Override
                    public void call(RecuperabilityViewData viewData) {
                        // Each point's x is the list's current size, so the series sits at x = 0,
                        // 1, 2 and so on, with the matching date attached as the entry's data
                        // object. hrItems, siItems and dateItems are read with the same index, so
                        // the last two must be at least as long as hrItems.
                        int count = viewData.hrItems == null ? 0 : viewData.hrItems.length;
                        if (count > 0) {
                            Entry entry;
                            for (int i = 0; i < count; i++) {
                                entry = new Entry(mValues.size(), viewData.hrItems[i], viewData.dateItems[i]);
                                mValues.add(entry);
                                entry = new Entry(mValuesSi.size(), viewData.siItems[i], viewData.dateItems[i]);
                                mValuesSi.add(entry);
                            }
                        }
                        mRedBound.left = viewData.indexStart;
                        mRedBound.right = viewData.indexEnd;
                        mRedBound.bottom = viewData.valueMin;
                        mRedBound.top = viewData.valueMax;
                        // Worked example with indexStart 2, indexEnd 5, valueMin 60 and valueMax
                        // 120. The first polyline runs (2,60)→(2,120)→(5,120) and the second runs
                        // (2,60)→(5,60)→(5,120), so together they close the rectangle.
                        mRedBoundLeftTopValues.add(new Entry(mRedBound.left, mRedBound.bottom));
                        mRedBoundLeftTopValues.add(new Entry(mRedBound.left, mRedBound.top));
                        mRedBoundLeftTopValues.add(new Entry(mRedBound.right, mRedBound.top));

                        mRedBoundRightBottomValues.add(new Entry(mRedBound.left, mRedBound.bottom));
                        mRedBoundRightBottomValues.add(new Entry(mRedBound.right, mRedBound.bottom));
                        mRedBoundRightBottomValues.add(new Entry(mRedBound.right, mRedBound.top));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Actions.empty(), RxActions.printThrowable(), displayChartData());
    }

    /**
     * Shared plain styling: straight segments with no value labels, circles, fill or highlight
     * crosshair. Callers override colour, width and highlight afterwards.
     */
    private void initDataSet(LineDataSet set) {
        set.setDrawVerticalHighlightIndicator(false);
        set.setDrawHorizontalHighlightIndicator(false);

        set.setDrawValues(false); // 不显示坐标点的数据

        set.setDrawCircles(false);
        set.setDrawCircleHole(false);

        set.setDrawFilled(false);

        set.setMode(LineDataSet.Mode.LINEAR); //  线条展现为线性的
    }

    /**
     * 处理图表的展现数据
     */
    private Action0 displayChartData() {
        final LineChart lineChart = getView().getBinding().recoverChart;
        return new Action0() {
            @Override
            public void call() {
                // On first display, or when two or fewer sets exist, three new sets are built.
                // Otherwise the sets at indexes 0–2 are reused and only their values are swapped,
                // which relies on the fixed order set here.
                if (lineChart.getData() == null || lineChart.getData().getDataSetCount() <= 2) {
                    LineDataSet dataSet = new LineDataSet(mValues, "");
                    LineDataSet dataSetRedLeftBound = new LineDataSet(mRedBoundLeftTopValues, "");
                    LineDataSet dataSetRedRightBound = new LineDataSet(mRedBoundRightBottomValues, "");

                    initDataSet(dataSet);
                    dataSet.setHighlightEnabled(true);
                    dataSet.setHighlightLineWidth(0.5f);
                    dataSet.setHighLightColor(getColor(R.color.colorPrimary));
                    // initDataSet turned this indicator off. It is turned back on so highlighted
                    // points on the main series show a thin vertical line in colorPrimary.
                    dataSet.setDrawVerticalHighlightIndicator(true);
                    dataSet.setColor(getColor(R.color.colorPrimary)); // 设置线条颜色


                    initDataSet(dataSetRedLeftBound);
                    initDataSet(dataSetRedRightBound);
                    dataSetRedLeftBound.setColor(getColor(R.color.bg_red_bound));
                    dataSetRedLeftBound.setLineWidth(1f);
                    dataSetRedRightBound.setColor(getColor(R.color.bg_red_bound));
                    dataSetRedRightBound.setLineWidth(1f);

                    List<ILineDataSet> dataSets = new ArrayList<>();
                    dataSets.add(dataSet);
                    dataSets.add(dataSetRedLeftBound);
                    dataSets.add(dataSetRedRightBound);

                    LineData lineData = new LineData(dataSets);
                    lineChart.setData(lineData);
                } else {
                    LineDataSet dataSet = (LineDataSet) lineChart.getData().getDataSetByIndex(0);
                    dataSet.setValues(mValues);
                    LineDataSet dataSetRed1 = (LineDataSet) lineChart.getData().getDataSetByIndex(1);
                    dataSetRed1.setValues(mRedBoundLeftTopValues);
                    LineDataSet dataSetRed2 = (LineDataSet) lineChart.getData().getDataSetByIndex(2);
                    dataSetRed2.setValues(mRedBoundRightBottomValues);

                    // Both notifications are needed after setValues: the data recomputes its min
                    // and max, and the chart recomputes its axes before redrawing.
                    lineChart.getData().notifyDataChanged();
                    lineChart.notifyDataSetChanged();
                }


                // 处理顶部气泡对应的区域点
                lineChart.highlightValues(new Highlight[]{
                        new Highlight(mRedBound.left, mRedBound.top, 0),
                        new Highlight(mRedBound.right, mRedBound.bottom, 0),
                });

                // The two highlights above target data set 0 at the bound's left/top and
                // right/bottom corners, so the marker view appears at both ends of the red area
                // even though touch is disabled.
                lineChart.invalidate();
            }
        };
    }

    /**
     * 初始化 chart表格内容
     */
    private void initChart() {
        // Touch, drag and zoom are all disabled, so highlights come only from displayChartData.
        LineChart lineChart = getView().getBinding().recoverChart;

        lineChart.setDrawGridBackground(false);
        lineChart.setGridBackgroundColor(getColor(R.color.transparent));
        // 设置触摸
        lineChart.setTouchEnabled(false);
        lineChart.setDragEnabled(false);
        lineChart.setDragDecelerationEnabled(false);
        lineChart.setDoubleTapToZoomEnabled(false);
        lineChart.setPinchZoom(false);
        lineChart.setScaleEnabled(false);

        // 设置说明
        Description description = new Description();
        description.setText("");
        lineChart.setDescription(description);
        lineChart.setNoDataText("");

        lineChart.getAxisLeft().setEnabled(true);
        lineChart.getAxisRight().setEnabled(false);
        lineChart.getLegend().setEnabled(false);

        // Fixed pixel offsets around the plot area leave room for the axis labels in place of
        // automatic offsets.
        lineChart.setViewPortOffsets(
                getDimensionPixelOffset(R.dimen.dp_35),
                getDimensionPixelOffset(R.dimen.dp_15),
                getDimensionPixelOffset(R.dimen.dp_24),
                getDimensionPixelOffset(R.dimen.dp_20)
        ); // 设置折线图的实际展现区域的空余位置, 用于展示 X,Y轴的数据

        // The marker draws the bubbles for the highlights set in displayChartData.
        CustomTopMarkView markView = new CustomTopMarkView(getContext());
        lineChart.setMarker(markView);

        // 设置X轴的数据
        initXAxis(lineChart.getXAxis());
        // 设置 Y 轴的数据
        initYAxis(lineChart.getAxisLeft());
    }

    /**
     * 设置 X 轴的数据
     *
     * @param xAxis x轴轴线与数据展现
     */
    private void initXAxis(XAxis xAxis) {
        // 设置限制线
        xAxis.removeAllLimitLines();
        // Limit lines are cleared on each setup, so repeated attaches do not stack them.
        xAxis.setDrawLimitLinesBehindData(true);

        // 设置X轴展现格式
        xAxis.setLabelCount(3);
        xAxis.setCenterAxisLabels(true);
        xAxis.setDrawGridLines(false); // 轴线设置
        xAxis.setAxisLineColor(getColor(R.color.font_a0));
        xAxis.setTextColor(getColor(R.color.font_a0));
        xAxis.setTextSize(12f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM); // X轴数据在底部
        xAxis.setValueFormatter(new CustomXDateValueFormatter(getView().getBinding().recoverChart, false));
    }

    /**
     * 初始化左侧轴的显示内容
     *
     * @param yAxis
     */
    private void initYAxis(YAxis yAxis) {
        yAxis.removeAllLimitLines();
        // The range is fixed at 0–220 whatever the data holds, so points outside it fall beyond
        // the axis range.
        yAxis.setAxisMinValue(0);
        yAxis.setAxisMaxValue(220);
        yAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // The tick value is truncated to int and only multiples of 40 get text. For
                // example, 80 prints "80", while 90 and 220 (220 % 40 = 20) print nothing.
                int val = (int) value;
                if (val % 40 == 0) {
                    return val + "";
                } else {
                    return "";
                }
            }
        });
        // 22 labels over 0–220 give fine tick steps, and the formatter above blanks all except
        // every 40.
        yAxis.setLabelCount(22);
        yAxis.setAxisLineColor(getColor(R.color.font_a0));
        yAxis.setTextColor(getColor(R.color.font_a0));
        yAxis.setTextSize(12f);
        yAxis.setDrawLabels(true);
        yAxis.setDrawAxisLine(true);
        yAxis.setDrawGridLines(false);

        // These later calls override the ones just above, so the left axis line and dashed grid
        // lines (6 on, 6 off) are drawn.
        yAxis.setDrawAxisLine(true); // 左侧轴线展示
        yAxis.setDrawGridLines(true); // 横向围栏
        yAxis.enableGridDashedLine(6, 6, 1);
        yAxis.setGridColor(getColor(R.color.bg_dc));
        yAxis.setGridLineWidth(0.5f);
        yAxis.setGranularity(1.0f);

        yAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        yAxis.setDrawLimitLinesBehindData(true);
    }

    /**
     * Turns an axis into a 0–60 scale with no labels or axis line, showing only a labelled limit
     * line at 11 drawn in front of the data.
     */
    private void initSportAxis(YAxis yAxis) {
        LimitLine line = new LimitLine(11);
        line.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_BOTTOM);
        line.setLabel(getString(R.string.hr_sport_level));
        line.setTextSize(9f);
        line.setTextColor(getColor(R.color.font_a6));
        line.setLineWidth(0.5f);
        line.setLineColor(getColor(R.color.bg_red_line));

        yAxis.removeAllLimitLines();
        yAxis.setAxisMinValue(0);
        yAxis.setAxisMaxValue(60);

        yAxis.addLimitLine(line);
        yAxis.setDrawGridLines(false);
        yAxis.setDrawLimitLinesBehindData(false);

        yAxis.setDrawLabels(false);
        yAxis.setDrawAxisLine(false);
    }


    /**
     * Creates empty containers. The chart sets later reference these list objects directly.
     */
    private void resetViewStates() {
        mRedBound = new Rect();
        mValues = new ArrayList<>();
        mValuesSi = new ArrayList<>();
        mRedBoundLeftTopValues = new ArrayList<>();
        mRedBoundRightBottomValues = new ArrayList<>();
    }

    // ---------------------------------------- 界面相关数值展现 ----------------------------------------

    public int getWidth() {
        // Screen width in pixels, for the layout to bind.
        return Systems.getScreenWidth(getContext());
    }

    public int getLevel() {
        // Defaults to level 1 and an empty summary when no data was given.
        return mViewData != null ? mViewData.level : 1;
    }

    public String getSumup() {
        return mViewData != null ? mViewData.sumup :"";
    }


}
