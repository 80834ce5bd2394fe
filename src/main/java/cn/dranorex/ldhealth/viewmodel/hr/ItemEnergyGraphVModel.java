/*
 * Draws three filled line series of energy shares (fat, anaerobic, aerobic) on an MPAndroidChart
 * line chart and publishes the selected or newest values on the RxBus. On attach it clears its
 * state, configures the chart and its gesture callbacks, draws the empty chart, then loads stored
 * history on an IO thread. It appends history and live items to three parallel entry lists, then
 * calls updateData to push those lists into the chart. Tap, drag and highlight gestures set two
 * flags. Those flags decide auto-scrolling, whether the parent container may intercept touches,
 * and which values go out on the "energy_bar" tag.
 */
package cn.dranorex.ldhealth.viewmodel.hr;

import android.view.MotionEvent;
import android.view.View;

import cn.nortevex.ldlogic.BusinessLogicLayer.LLPersistenceDataManager;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataEnergyItem;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.ItemEnergyGraphBinding;
import cn.dranorex.ldhealth.rxbus.RxBus;
import cn.dranorex.ldhealth.view.widget.CustomMPChartComponents.CustomTopMarkView;
import cn.dranorex.ldhealth.view.widget.CustomMPChartComponents.CustomXDateValueFormatter;
import cn.dranorex.ldhealth.view.widget.CustomMPChartComponents.DateFormatXAxisRenderer;
import cn.dranorex.ldhealth.view.widget.CustomMPChartComponents.HighLightEntriesLineChartRender;
import cn.dranorex.ldhealth.view.widget.CustomMPChartComponents.HighlightDragableAndScaleEnableTouchListener;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.BarLineChartTouchListener;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import io.galvafen.library.rx.RxActions;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Actions;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * A list-item view model whose state lives in the three entry lists and two flags, all read and
 * written on the main thread.
 */
public class ItemEnergyGraphVModel extends BaseViewModel<ViewInterface<ItemEnergyGraphBinding>> {

    /**
     * Each of the three lists holds one Entry per x index, starting at 0, and the lists always
     * grow together, so index i means the same moment in all of them; y is the share times 100.
     */
    private List<Entry> mFatValues;
    private List<Entry> mAnaerobicValues;
    private List<Entry> mAerobicValues;

    /**
     * True while a single tap holds a highlight; it blocks refresh, auto-scroll and live
     * "energy_bar" sends.
     */
    private boolean mIsHighlighted;
    /**
     * Set at each gesture end when the viewport is near the newest x; updateData then jumps to the
     * latest point.
     */
    private boolean mIsScrollToLatest;


    @Override
    public void onViewAttached(View view) {
        // Must run first, because updateData dereferences the lists these fields hold.
        resetViewStates();
        initChart();
        bindChartGestureCallback();
        // 刷新图表的数据.
        updateData();

        // Runs asynchronously, so the first updateData above draws with empty lists; the load
        // calls updateData again when it completes.
        loadEnergyHistoryItems();
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_energy_graph;
    }

    /**
     * Sets chart-wide options once per attach; the datasets themselves are built later in
     * updateData.
     */
    private void initChart() {
        // Chart 基本设置.
        LineChart lineChart = getView().getBinding().energyChart;
        lineChart.setDrawGridBackground(false);

        Description description = new Description();
        description.setText("");
        lineChart.setDescription(description);
        lineChart.setNoDataText("");

        lineChart.setGridBackgroundColor(getColor(R.color.transparent));

        lineChart.setTouchEnabled(true);

        // 是否可以拖拽.
        lineChart.setDragEnabled(true);
        // 支持缓速拖动.
        lineChart.setDragDecelerationEnabled(true);

        // 确保双击事件的时候不会进行缩放.
        lineChart.setDoubleTapToZoomEnabled(false);

        // 是否可以缩放.
        lineChart.setScaleEnabled(false);

        // 取消右边的坐标轴显示.
        lineChart.getAxisRight().setEnabled(false);
        // 取消左下角图例.
        lineChart.getLegend().setEnabled(false);
        // 绘制 markerView.
        lineChart.setDrawMarkerViews(true);

        // Taps are handled in onChartSingleTapped instead, which toggles the highlight itself.
        lineChart.setHighlightPerTapEnabled(false);
        // 设置自定义的 renderer.
        lineChart.setRenderer(new HighLightEntriesLineChartRender(lineChart, lineChart.getAnimator(), lineChart.getViewPortHandler()));

        // 初始化 X 轴.
        initXAxis(lineChart.getXAxis());

        // 初始化 Y 轴.
        initYAxis(lineChart.getAxisLeft());

        // 设置偏移量.
        lineChart.setViewPortOffsets(getDimensionPixelOffset(R.dimen.dp_34),
                getDimensionPixelOffset(R.dimen.dp_16),
                getDimensionPixelOffset(R.dimen.dp_16),
                getDimensionPixelOffset(R.dimen.dp_28));

        lineChart.setMarker(new CustomTopMarkView(getContext(), true));

        lineChart.setXAxisRenderer(new DateFormatXAxisRenderer(lineChart.getViewPortHandler(), lineChart.getXAxis(), lineChart.getTransformer(YAxis.AxisDependency.LEFT)));
    }

    /**
     * Pushes the current lists into the chart, then sets axis bounds and labels from the aerobic
     * list and either scrolls to the newest x or redraws.
     */
    private void updateData() {
        LineChart lineChart = getView().getBinding().energyChart;

        // The chart holds three datasets after the first call, so later calls only swap in new
        // values; index 0 is fat, 1 anaerobic and 2 aerobic, the order the gesture callbacks rely
        // on.
        if (lineChart.getData() != null && lineChart.getData().getDataSetCount() > 2) {

            LineDataSet fatDataSet = (LineDataSet) lineChart.getLineData().getDataSetByIndex(0);
            fatDataSet.setValues(mFatValues);

            LineDataSet anaerobicDataSet = (LineDataSet) lineChart.getLineData().getDataSetByIndex(1);
            anaerobicDataSet.setValues(mAnaerobicValues);

            LineDataSet aerobicDataSet = (LineDataSet) lineChart.getLineData().getDataSetByIndex(2);
            aerobicDataSet.setValues(mAerobicValues);

            lineChart.getLineData().notifyDataChanged();
            lineChart.notifyDataSetChanged();

        } else {

            // Datasets are created in aerobic, anaerobic, fat order but added to the chart as fat,
            // anaerobic, aerobic, which is the index order that counts.
            LineDataSet aerobicDataSet = new LineDataSet(mAerobicValues, "");
            LineDataSet anaerobicDataSet = new LineDataSet(mAnaerobicValues, "");
            LineDataSet fatDataSet = new LineDataSet(mFatValues, "");

            fatDataSet.setColor(getColor(R.color.a80_fat_color));
            fatDataSet.setFillColor(getColor(R.color.a80_fat_color));

            anaerobicDataSet.setColor(getColor(R.color.a80_anaerobic_color));
            anaerobicDataSet.setFillColor(getColor(R.color.a80_anaerobic_color));

            aerobicDataSet.setColor(getColor(R.color.a80_aerobic_color));
            aerobicDataSet.setFillColor(getColor(R.color.a80_aerobic_color));

            // 初始化 DataSet.
            initDataSet(aerobicDataSet);
            initDataSet(anaerobicDataSet);
            initDataSet(fatDataSet);

            ArrayList<ILineDataSet> lineDataSets = new ArrayList<>();

            lineDataSets.add(fatDataSet);
            lineDataSets.add(anaerobicDataSet);
            lineDataSets.add(aerobicDataSet);

            LineData lineData = new LineData(lineDataSets);
            lineChart.setData(lineData);

            // Stays in effect only when the lists are empty; otherwise the bounds set below
            // replace it.
            lineChart.getXAxis().setAxisMinValue(1.0f);
        }

        // With history, the lists hold the zero baseline plus one point per item. After one item
        // there are 2 entries (x 0 and 1), which gives two forced labels at both ends; 3 or more
        // entries give up to 3 labels; 0 or 1 entries hide the labels.
        if (mAerobicValues.size() > 2) {
            lineChart.getXAxis().setLabelCount(3, false);
            lineChart.getXAxis().setDrawLabels(true);
        } else if (mAerobicValues.size() > 1) {
            lineChart.getXAxis().setLabelCount(2, true);
            lineChart.getXAxis().setDrawLabels(true);
        } else {
            lineChart.getXAxis().setDrawLabels(false);
        }

        // Bounds the axis to the first and last x, for example 0 and 7 for 8 entries.
        if (mAerobicValues.size() > 0) {
            lineChart.getXAxis().setAxisMinValue(mAerobicValues.get(0).getX());
            lineChart.getXAxis().setAxisMaxValue(mAerobicValues.get(mAerobicValues.size()-1).getX());
        }

        // Fixes the window to 3 x units, such as x 4 to 7, so a longer series must be dragged to
        // see.
        lineChart.setVisibleXRange(3, 3);

        // getData is non-null here because both branches above leave data on the chart.
        if (!mIsHighlighted && mIsScrollToLatest) {
            lineChart.moveViewToX(lineChart.getData().getXMax());
        } else {
            lineChart.invalidate();
        }
    }

    /**
     * Styling shared by all three series; the color is set by the caller.
     */
    private void initDataSet(LineDataSet lineDataSet) {
        lineDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);

        lineDataSet.setDrawHorizontalHighlightIndicator(false);
        lineDataSet.setDrawVerticalHighlightIndicator(true);

        lineDataSet.setHighLightColor(getColor(R.color.colorPrimary));
        lineDataSet.setHighlightLineWidth(0.5f);

        lineDataSet.setDrawValues(false);
        lineDataSet.setDrawCircles(false);
        lineDataSet.setDrawCircleHole(false);

        lineDataSet.setDrawFilled(true);
        // 204 of 255 is about 80% fill opacity.
        lineDataSet.setFillAlpha(204);

        lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
    }

    /**
     * Wires selection, touch and gesture callbacks; they all share mIsHighlighted and the dataset
     * index order from updateData.
     */
    private void bindChartGestureCallback() {

        final LineChart lineChart = getView().getBinding().energyChart;

        // 添加高亮点选中的callback.
        lineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                LLViewDataEnergyItem energyItem = new LLViewDataEnergyItem();

                // Reads each series at the highlighted x and divides by 100, turning the stored
                // percentage back into a fraction, for example 25 back to 0.25.
                energyItem.f_o = lineChart.getData().getDataSetByIndex(0).getEntryForXValue(h.getX(), 0).getY() / 100.0f;
                energyItem.g_no = lineChart.getData().getDataSetByIndex(1).getEntryForXValue(h.getX(), 0).getY() / 100.0f;
                energyItem.g_o = lineChart.getData().getDataSetByIndex(2).getEntryForXValue(h.getX(), 0).getY() / 100.0f;

                RxBus.getDefault().send(energyItem, "energy_bar");
            }

            @Override
            public void onNothingSelected() {
            }
        });

        // 设置自定义的滑动事件.
        lineChart.setOnTouchListener(new HighlightDragableAndScaleEnableTouchListener(lineChart, lineChart.getViewPortHandler().getMatrixTouch(), 3.0f));

        // 对 ChartTouch 的事件回调.
        lineChart.setOnChartGestureListener(new OnChartGestureListener() {
            @Override
            public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

            }

            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                // 根据高亮状态和可见范围更新外层的事件拦截.
                getView().getBinding().flyContainer.setAllowInterceptTouchEvent(mIsHighlighted || lineChart.getVisibleXRange() < lineChart.getXRange());

                // The gesture-end check above runs even without data; only the scroll flag needs
                // data.
                if (lineChart.getData() == null) {
                    return;
                }

                // The 5-unit slack counts a nearby view as latest. With xMax 20 and highest
                // visible x 16, 16 + 5 = 21 >= 20, so auto-scroll stays on.
                mIsScrollToLatest = (lineChart.getHighestVisibleX() + 5) >= lineChart.getData().getXMax();
            }

            @Override
            public void onChartLongPressed(MotionEvent me) {

            }

            @Override
            public void onChartDoubleTapped(MotionEvent me) {

            }

            @Override
            public void onChartSingleTapped(MotionEvent me) {

                if (lineChart.getData() == null) {
                    return;
                }

                LLViewDataEnergyItem energyItem = new LLViewDataEnergyItem();

                // A tap while something is highlighted clears it; otherwise the tap point is
                // tested for a new highlight.
                if (lineChart.valuesToHighlight()) {
                    lineChart.highlightValue(null, true);
                    mIsHighlighted = false;
                } else {

                    // Returns null when the tap hits no entry, and then mIsHighlighted stays
                    // false.
                    Highlight highlight = lineChart.getHighlightByTouchPoint(me.getX(), me.getY());
                    lineChart.highlightValue(highlight, true);
                    mIsHighlighted = (highlight != null);

                    if (highlight != null) {
                        energyItem.f_o = lineChart.getData().getDataSetByIndex(0).getEntryForXValue(highlight.getX(), 0).getY() / 100.0f;
                        energyItem.g_no = lineChart.getData().getDataSetByIndex(1).getEntryForXValue(highlight.getX(), 0).getY() / 100.0f;
                        energyItem.g_o = lineChart.getData().getDataSetByIndex(2).getEntryForXValue(highlight.getX(), 0).getY() / 100.0f;
                    }

                }

                // 未高亮时显示最新一条数据.
                if (!mIsHighlighted && !mFatValues.isEmpty() && !mAnaerobicValues.isEmpty() && !mAerobicValues.isEmpty()) {
                    // With no highlight, the newest point of each series is sent. If any list is
                    // empty the item goes out with its default field values.
                    energyItem.f_o = mFatValues.get(mFatValues.size() - 1).getY() / 100.0f;
                    energyItem.g_no = mAnaerobicValues.get(mAnaerobicValues.size() - 1).getY() / 100.0f;
                    energyItem.g_o = mAerobicValues.get(mAerobicValues.size() - 1).getY() / 100.0f;
                }

                RxBus.getDefault().send(energyItem, "energy_bar");


                // While highlighted, dragging moves the highlight instead of the viewport.
                lineChart.setDragEnabled(!mIsHighlighted);
                lineChart.setHighlightPerDragEnabled(mIsHighlighted);
            }

            @Override
            public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {

            }

            @Override
            public void onChartScale(MotionEvent me, float scaleX, float scaleY) {

            }

            @Override
            public void onChartTranslate(MotionEvent me, float dX, float dY) {

                if (lineChart.getData() == null) {
                    return;
                }

                // When not highlighted and a drag pushes past the first x (dX > 0) or past the
                // last x (dX < 0), the parent is told not to intercept.
                if (!mIsHighlighted &&
                        lineChart.getData() != null &&
                        ((dX > 0f && lineChart.getLowestVisibleX() <= lineChart.getData().getXMin()) ||
                        (dX < 0f && lineChart.getHighestVisibleX() >= lineChart.getData().getXMax()))) {
                    // 横向滑动到头或到尾的时候，更新外层的事件拦截.
                    getView().getBinding().flyContainer.setAllowInterceptTouchEvent(false);
                }
            }
        });
    }

    /**
     * The axis shows entry indices, not times; the timestamps are stored as each Entry's data.
     */
    private void initXAxis(XAxis xAxis) {

        xAxis.removeAllLimitLines();

        // 与左边 Y 轴的 lable 是否居中对齐.
        xAxis.setLabelCount(3);
        xAxis.setCenterAxisLabels(false);

        // 最后一个点的 lable 是否居中于表格绘制位置.
        xAxis.setAvoidFirstLastClipping(false);

        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(false);
        xAxis.setAxisLineColor(getColor(R.color.font_a0));

        // 设置标签的属性.
        xAxis.setTextColor(getColor(R.color.font_a0));
        xAxis.setTextSize(12f);

        // A step of 1 keeps labels on whole indices, so they match real entries.
        xAxis.setGranularityEnabled(true);
        xAxis.setGranularity(1f);

        // 设置X轴显示的位置.
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        xAxis.setDrawLimitLinesBehindData(true);

        // The formatter is given the chart itself, not just the value.
        xAxis.setValueFormatter(new CustomXDateValueFormatter(getView().getBinding().energyChart, true));
    }

    /**
     * The series carry shares times 100, so the axis covers 0 to 100 with headroom up to 105.
     */
    private void initYAxis(YAxis yAxis) {

        yAxis.removeAllLimitLines();

        yAxis.setAxisMinValue(0f);
        yAxis.setAxisMaxValue(105f);

        yAxis.setAxisLineColor(getColor(R.color.font_a0));

        // 设置标签的属性.
        yAxis.setTextColor(getColor(R.color.font_a0));
        yAxis.setTextSize(9f);

        yAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Truncates to an int and adds a percent sign except at 0: 40.7 shows as "40%", 0
                // as "0", negatives as empty text.
                int v = (int)value;
                if (v < 0) {
                    return "";
                }
                return v + (v == 0 ? "" : "%");
            }
        });


        yAxis.setDrawLabels(true);
        yAxis.setLabelCount(6);
        yAxis.setDrawAxisLine(true);
        yAxis.setDrawGridLines(false);
        yAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
    }


    /**
     * Appends one live item to the series and redraws; the lists change on the main thread after
     * observeOn, in line with the touch callbacks.
     */
    public void addRealEnergyItem(LLViewDataEnergyItem energyItem) {

        Observable.just(energyItem)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Func1<LLViewDataEnergyItem, Boolean>() {
                    @Override
                    public Boolean call(LLViewDataEnergyItem energyItem) {
                        return energyItem != null;
                    }
                })
                .doOnNext(new Action1<LLViewDataEnergyItem>() {
                    @Override
                    public void call(LLViewDataEnergyItem energyItem) {
                        // During a highlight the bar keeps showing the selected point instead of
                        // the live one.
                        if (!mIsHighlighted) {
                            RxBus.getDefault().send(energyItem, "energy_bar");
                        }

                        // The first item of an empty series adds a zero baseline at x 0 with the
                        // item's start time, so each series starts from zero.
                        if (mAerobicValues.size() == 0) {
                            mFatValues.add(new Entry(mFatValues.size(), 0, energyItem.dateStart));
                            mAnaerobicValues.add(new Entry(mAnaerobicValues.size(), 0, energyItem.dateStart));
                            mAerobicValues.add(new Entry(mAerobicValues.size(), 0, energyItem.dateStart));
                        }

                        // x is the list size before adding, so x equals the index. For example, a
                        // first item with f_o 0.25 gives fat entries (0,0) and (1,25).
                        mFatValues.add(new Entry(mFatValues.size(), energyItem.f_o * 100, energyItem.dateEnd));
                        mAnaerobicValues.add(new Entry(mAnaerobicValues.size(), energyItem.g_no * 100, energyItem.dateEnd));
                        mAerobicValues.add(new Entry(mAerobicValues.size(), energyItem.g_o * 100, energyItem.dateEnd));
                    }
                })
                .takeLast(1)
                .doOnNext(new Action1<LLViewDataEnergyItem>() {
                    @Override
                    public void call(LLViewDataEnergyItem energyItem) {
                        // Only the newest item's sumup goes out on "enery_share"; takeLast(1)
                        // drops the rest, though here there is only one.
                        RxBus.getDefault().send(energyItem.sumup, "enery_share");
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        Actions.empty(),
                        RxActions.printThrowable(),
                        new Action0() {
                            @Override
                            public void call() {
                                // Runs only on completion, so an error that reaches printThrowable
                                // skips the redraw.
                                updateData();
                            }
                        });
    }

    /**
     * Loads stored items on an IO thread, appends them in order on the main thread, publishes the
     * newest one and then redraws.
     */
    private void loadEnergyHistoryItems() {
        Observable.create(new Observable.OnSubscribe<ArrayList<LLViewDataEnergyItem>>() {
            @Override
            public void call(Subscriber<? super ArrayList<LLViewDataEnergyItem>> subscriber) {

                try {

                    // A thrown exception becomes onError, and the finally block still calls
                    // onCompleted.
                    subscriber.onNext(LLPersistenceDataManager.sharedInstance().getEnergyItems());

                } catch (Exception e) {

                    subscriber.onError(e);
                } finally {

                    subscriber.onCompleted();
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Func1<ArrayList<LLViewDataEnergyItem>, Boolean>() {
                    @Override
                    public Boolean call(ArrayList<LLViewDataEnergyItem> items) {
                        // A null or empty result passes on nothing, but completion still flows
                        // through, so updateData still redraws the empty chart.
                        return (items != null && items.size() > 0);
                    }
                })
                .flatMap(new Func1<ArrayList<LLViewDataEnergyItem>, Observable<LLViewDataEnergyItem>>() {
                    @Override
                    public Observable<LLViewDataEnergyItem> call(ArrayList<LLViewDataEnergyItem> items) {
                        return Observable.from(items);
                    }
                })
                .filter(new Func1<LLViewDataEnergyItem, Boolean>() {
                    @Override
                    public Boolean call(LLViewDataEnergyItem item) {
                        return item != null;
                    }
                })
                .doOnNext(new Action1<LLViewDataEnergyItem>() {
                    @Override
                    public void call(LLViewDataEnergyItem energyItem) {


                        // Uses the same baseline and indexing rules as addRealEnergyItem, but
                        // sends nothing per item; only the last item is published below.
                        if (mAerobicValues.size() == 0) {
                            mFatValues.add(new Entry(mFatValues.size(), 0, energyItem.dateStart));
                            mAnaerobicValues.add(new Entry(mAnaerobicValues.size(), 0, energyItem.dateStart));
                            mAerobicValues.add(new Entry(mAerobicValues.size(), 0, energyItem.dateStart));
                        }

                        mFatValues.add(new Entry(mFatValues.size(), energyItem.f_o * 100, energyItem.dateEnd));
                        mAnaerobicValues.add(new Entry(mAnaerobicValues.size(), energyItem.g_no * 100, energyItem.dateEnd));
                        mAerobicValues.add(new Entry(mAerobicValues.size(), energyItem.g_o * 100, energyItem.dateEnd));
                    }
                })
                .takeLast(1)
                .doOnNext(new Action1<LLViewDataEnergyItem>() {
                    @Override
                    public void call(final LLViewDataEnergyItem energyItem) {

                        // The sends are queued on the root view, so they run after the current
                        // main-thread work instead of inline.
                        getView().getBinding().getRoot().post(new Runnable() {
                            @Override
                            public void run() {
                                RxBus.getDefault().send(energyItem, "energy_bar");
                                RxBus.getDefault().send(energyItem.sumup, "enery_share");
                            }
                        });

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        Actions.empty(),
                        RxActions.printThrowable(),
                        new Action0() {
                            @Override
                            public void call() {

                                // By now every history entry has been appended, so a single
                                // updateData draws the whole history.
                                updateData();
                            }
                        });


    }

    /**
     * Replaces the lists instead of clearing them, so a re-attached view starts from empty series
     * with auto-scroll on and no highlight.
     */
    private void resetViewStates() {
        mAerobicValues = new ArrayList<>();
        mAnaerobicValues = new ArrayList<>();
        mFatValues = new ArrayList<>();

        mIsHighlighted = false;
        mIsScrollToLatest = true;
    }

    /**
     * Does nothing while highlighted; otherwise it turns auto-scroll back on and redraws, jumping
     * to the newest x.
     */
    public void refresh() {

        if (mIsHighlighted) {
            return;
        }

        // Stops any fling momentum, so the viewport no longer moves on from the inertia once
        // updateData jumps to the latest x.
        stopDeceleration();

        mIsHighlighted = false;
        mIsScrollToLatest = true;

        updateData();
    }

    /**
     * Acts only if the chart's touch listener is a BarLineChartTouchListener; otherwise it does
     * nothing.
     */
    private void stopDeceleration() {
        LineChart lineChart = getView().getBinding().energyChart;
        if (lineChart.getOnTouchListener() instanceof BarLineChartTouchListener) {
            ((BarLineChartTouchListener) lineChart.getOnTouchListener()).stopDeceleration();
        }
    }


}
