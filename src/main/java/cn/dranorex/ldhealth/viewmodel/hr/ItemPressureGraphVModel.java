/*
 * Draws stored pressure and recovery scores as two scatter series in a list item and publishes the
 * selected or latest scores on RxBus. On attach the chart and its gesture listeners are set up,
 * then a subscription waits for true on "param_pressure_refresh". Each refresh resets spacing,
 * flags and lists, loads the history on io threads, then swaps in the new lists and redraws on the
 * main thread. The fields are shared by the loader, the redraw and the touch callbacks.
 */
package cn.dranorex.ldhealth.viewmodel.hr;

import android.view.MotionEvent;
import android.view.View;

import cn.nortevex.ldlogic.BusinessLogicLayer.LLPersistenceDataManager;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataPressureItem;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.ItemPressureGraphBinding;
import cn.dranorex.ldhealth.rxbus.RxBus;
import cn.dranorex.ldhealth.rxbus.RxReceiver;
import cn.dranorex.ldhealth.view.widget.CustomMPChartComponents.CustomTopMarkView;
import cn.dranorex.ldhealth.view.widget.CustomMPChartComponents.CustomXDateValueFormatter;
import cn.dranorex.ldhealth.view.widget.CustomMPChartComponents.HighlightDragableAndScaleEnableTouchListener;
import cn.dranorex.ldhealth.view.widget.CustomMPChartComponents.LabelEffectXRenderer;

import com.github.mikephil.charting.charts.ScatterChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.ScatterData;
import com.github.mikephil.charting.data.ScatterDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IScatterDataSet;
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
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Actions;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 压力散点图AdapterItem View Model
 */

public class ItemPressureGraphVModel extends BaseViewModel<ViewInterface<ItemPressureGraphBinding>> {

    /**
     * Pixel gap between two successive points on X. It is 0 until the first refresh sets it from
     * dp_8.
     */
    private float mOffsetX;
    /**
     * True while a tapped point is highlighted. Drag handling, auto-scroll and the scores sent on
     * "pressure_bar" all depend on it.
     */
    private boolean mIsHighlighted;
    /**
     * True when the view was last within 5 X units of the newest point, so a redraw scrolls to the
     * end.
     */
    private boolean mIsScrollToLatest;
    /**
     * Kept so onDestroy can drop the refresh listener.
     */
    private Subscription mRefreshSub;

    @Override
    public int getItemLayoutId() {
        return R.layout.item_pressure_graph;
    }

    /**
     * Both lists are null until the first refresh, then always equal in size, with matching X
     * values per index.
     */
    private List<Entry> mPressureValues;
    private List<Entry> mRecoverValues;

    @Override
    public void onViewAttached(View view) {
        // The chart must be configured before the listeners and the first data load use it.
        initChart();
        bindChartGestureCallback();

        //监听刷新压力和恢复度数据
        mRefreshSub = RxBus.getDefault().receiveEvent(Boolean.class, "param_pressure_refresh")
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxReceiver<Boolean>() {
                    @Override
                    protected void onReceive(Boolean aBoolean) {
                        if (aBoolean) {
                            // Resets spacing, flags and lists before loading; the load fills fresh
                            // lists that replace these when it completes.
                            resetViewValues();
                            // Clearing the highlight and restoring plain dragging mirrors the
                            // non-highlighted state that resetViewValues sets.
                            getView().getBinding().scatterChart.highlightValue(null, true);
                            getView().getBinding().scatterChart.setDragEnabled(true);
                            getView().getBinding().scatterChart.setHighlightPerDragEnabled(false);
                            loadHistoryPressureItems();
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this the RxBus listener would outlive the item and keep touching its binding.
        RxBus.unSubscribe(mRefreshSub);
    }

    private void updateDatas() {
        ScatterChart scatterChart = getView().getBinding().scatterChart;
        ScatterDataSet primarySet, orangeSet;
        // The first call, or a chart missing its second series, builds both sets. Pressure is
        // index 0 and recovery index 1, an order the else branch and the tap handlers rely on.
        if (scatterChart.getData() == null || scatterChart.getData().getDataSetCount() <= 1) {
            primarySet = new ScatterDataSet(mRecoverValues, "");
            orangeSet = new ScatterDataSet(mPressureValues, "");

            initDataSet(orangeSet);
            initDataSet(primarySet);

            primarySet.setColor(getColor(R.color.colorPrimary));
            orangeSet.setColor(getColor(R.color.bg_orange));
            primarySet.setScatterShape(ScatterChart.ScatterShape.SQUARE);
            orangeSet.setScatterShape(ScatterChart.ScatterShape.CIRCLE);

            List<IScatterDataSet> dataSets = new ArrayList<>();
            dataSets.add(orangeSet);
            dataSets.add(primarySet);

            ScatterData scatterData = new ScatterData(dataSets);
            scatterChart.setData(scatterData);
        } else {
            ((ScatterDataSet) scatterChart.getData().getDataSetByIndex(0)).setValues(mPressureValues);
            ((ScatterDataSet) scatterChart.getData().getDataSetByIndex(1)).setValues(mRecoverValues);

            // Both notifications are needed so the data bounds and the chart's cached ranges
            // follow the replaced lists.
            scatterChart.getData().notifyDataChanged();
            scatterChart.notifyDataSetChanged();
        }
        // Label count follows the number of points. For example, 60 points give 3 labels, 30
        // points exceed 16.67 and give exactly 2 forced labels, and 10 points show none.
        if (mRecoverValues.size() > 50) {
            scatterChart.getXAxis().setDrawLabels(true);
            scatterChart.getXAxis().setLabelCount(3);
        } else if (mRecoverValues.size() > 1000 / 60f) {
            scatterChart.getXAxis().setDrawLabels(true);
            scatterChart.getXAxis().setLabelCount(2, true);
        } else {
            scatterChart.getXAxis().setDrawLabels(false);
        }

        // The axis is padded by one gap on each side. With a gap of 24, ten points at 0..216 give
        // an axis of -24..240. Empty lists leave the previous bounds.
        if (mPressureValues.size() > 0) {
            scatterChart.getXAxis().setAxisMinValue(mPressureValues.get(0).getX() - mOffsetX);
            scatterChart.getXAxis().setAxisMaxValue(mPressureValues.get(mPressureValues.size() - 1).getX() + mOffsetX);
        }

        //固定可见的X轴范围
        scatterChart.setVisibleXRange(mOffsetX * 0.6f * 50, mOffsetX * 0.6f * 50);

        // A highlighted point or a view scrolled back into history keeps its position. Otherwise
        // the view jumps to the newest point.
        if (mIsHighlighted || !mIsScrollToLatest) {
            scatterChart.invalidate();
        } else {
            scatterChart.moveViewToX(scatterChart.getData().getXMax());
        }
    }

    private void initChart() {
        ScatterChart scatterChart = getView().getBinding().scatterChart;
        scatterChart.setGridBackgroundColor(getColor(R.color.transparent));
        scatterChart.setDrawGridBackground(false);
        scatterChart.setTouchEnabled(true);
        scatterChart.setDragEnabled(true);
        scatterChart.setDragDecelerationEnabled(true);
        scatterChart.setDoubleTapToZoomEnabled(false);
        // Tap highlighting is handled by hand in onChartSingleTapped, so the built-in toggle is
        // off.
        scatterChart.setHighlightPerTapEnabled(false);
        scatterChart.setScaleEnabled(false);
        scatterChart.getAxisRight().setEnabled(false);//隐藏右侧Y轴
        scatterChart.getLegend().setEnabled(false);//隐藏标签

        //隐藏图表的描述信息
        Description description = new Description();
        description.setText("");
        scatterChart.setDescription(description);
        scatterChart.setNoDataText("");
        scatterChart.setMarker(new CustomTopMarkView(getContext()));

        initYAxis(scatterChart.getAxisLeft());
        initXAxis(scatterChart.getXAxis());

        // Margins are left 24dp, top 0, right 16dp and bottom 32dp. The bottom margin leaves room
        // for the X labels drawn by the custom renderer set next.
        scatterChart.setViewPortOffsets(
                getDimensionPixelOffset(R.dimen.dp_24),
                getDimensionPixelOffset(R.dimen.dp_0),
                getDimensionPixelOffset(R.dimen.dp_16),
                getDimensionPixelOffset(R.dimen.dp_32));
        scatterChart.setXAxisRenderer(new LabelEffectXRenderer(
                scatterChart.getViewPortHandler(),
                scatterChart.getXAxis(),
                scatterChart.getTransformer(YAxis.AxisDependency.LEFT)));
    }

    private void initDataSet(ScatterDataSet set) {
        // Each point's score is not printed, and the highlight shows only as a vertical line in
        // the primary colour.
        set.setDrawValues(false);
        set.setHighLightColor(getColor(R.color.colorPrimary));
        set.setDrawHorizontalHighlightIndicator(false);
        set.setScatterShapeSize(getDimensionPixelOffset(R.dimen.dp_2));
    }

    private void initXAxis(XAxis xAxis) {
        xAxis.removeAllLimitLines();
        // initChart runs before any refresh, when mOffsetX is still 0, so this minimum starts at 0
        // until updateDatas sets real bounds.
        xAxis.setAxisMinValue(-mOffsetX);
        xAxis.setDrawGridLines(false);
        xAxis.setAxisLineColor(getColor(R.color.font_a0));
        xAxis.setDrawLimitLinesBehindData(true); //设置限制线绘制在数据的下面
        xAxis.setDrawAxisLine(true);
        xAxis.setLabelCount(2);
        xAxis.setTextColor(getColor(R.color.font_a0));
        xAxis.setTextSize(12);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setValueFormatter(new CustomXDateValueFormatter(getView().getBinding().scatterChart));
    }

    private void bindChartGestureCallback() {
        final ScatterChart scatterChart = getView().getBinding().scatterChart;
        scatterChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                LLViewDataPressureItem llViewDataPressureItem = new LLViewDataPressureItem();
                // Both series share X values per index, so looking up the highlighted X in each
                // finds the paired pressure and recovery scores for one record.
                llViewDataPressureItem.scorePressure = (int) scatterChart.getData().getDataSetByIndex(0).getEntryForXValue(h.getX(), h.getY()).getY();
                llViewDataPressureItem.scoreRecuperability = (int) scatterChart.getData().getDataSetByIndex(1).getEntryForXValue(h.getX(), h.getY()).getY();
                RxBus.getDefault().send(llViewDataPressureItem, "pressure_bar");
            }

            @Override
            public void onNothingSelected() {
            }
        });

        scatterChart.setOnTouchListener(
                new HighlightDragableAndScaleEnableTouchListener(scatterChart,
                        scatterChart.getViewPortHandler().getMatrixTouch(),
                        3F));
        scatterChart.setOnChartGestureListener(new OnChartGestureListener() {
            @Override
            public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
            }

            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                // The flag passed to the container is true while a point is highlighted or the
                // data is wider than the visible window.
                boolean isShowedWindow = mIsHighlighted || (scatterChart.getVisibleXRange() < scatterChart.getXRange());
                getView().getBinding().flyContainer.setAllowInterceptTouchEvent(isShowedWindow);
                if (scatterChart.getData() == null) {
                    return;
                }
                // The 5-unit tolerance counts a view as at the end when it is slightly short of
                // it. For example, highest visible 716 against an xMax of 720 gives 721 >= 720,
                // which is true.
                mIsScrollToLatest = (scatterChart.getHighestVisibleX() + 5) >= scatterChart.getData().getXMax();
            }

            @Override
            public void onChartLongPressed(MotionEvent me) {
            }

            @Override
            public void onChartDoubleTapped(MotionEvent me) {
            }

            @Override
            public void onChartSingleTapped(MotionEvent me) {
                if (scatterChart.getData() == null) {
                    return;
                }
                LLViewDataPressureItem llViewDataPressureItem = new LLViewDataPressureItem();
                // A tap toggles: any existing highlight is cleared, otherwise the point under the
                // finger is highlighted. A tap that hits nothing leaves mIsHighlighted false.
                if (scatterChart.valuesToHighlight()) {
                    scatterChart.highlightValue(null, true);
                    mIsHighlighted = false;
                } else {
                    Highlight h = scatterChart.getHighlightByTouchPoint(me.getX(), me.getY());
                    scatterChart.highlightValue(h, true);
                    mIsHighlighted = (h != null);
                    if (h != null) {
                        llViewDataPressureItem.scorePressure = (int) scatterChart.getData().getDataSetByIndex(0).getEntryForXValue(h.getX(), h.getY()).getY();
                        llViewDataPressureItem.scoreRecuperability = (int) scatterChart.getData().getDataSetByIndex(1).getEntryForXValue(h.getX(), h.getY()).getY();
                    }
                }
                //未选中时显示最新一条数据
                if (!mIsHighlighted && !mPressureValues.isEmpty() && !mRecoverValues.isEmpty()) {
                    // With nothing selected the newest scores are sent. If the lists are empty, a
                    // default-valued item is still sent.
                    llViewDataPressureItem.scorePressure = (int) mPressureValues.get(mPressureValues.size() - 1).getY();
                    llViewDataPressureItem.scoreRecuperability = (int) mRecoverValues.get(mRecoverValues.size() - 1).getY();
                }
                RxBus.getDefault().send(llViewDataPressureItem, "pressure_bar");
                // While a point is highlighted, dragging moves the highlight instead of scrolling,
                // and onValueSelected reports each new point.
                scatterChart.setDragEnabled(!mIsHighlighted);
                scatterChart.setHighlightPerDragEnabled(mIsHighlighted);
            }

            @Override
            public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {
            }

            @Override
            public void onChartScale(MotionEvent me, float scaleX, float scaleY) {

            }

            @Override
            public void onChartTranslate(MotionEvent me, float dX, float dY) {
                // A rightward drag at the oldest point while nothing is highlighted turns the
                // container's intercept flag off.
                if (!mIsHighlighted && dX > 0
                        && scatterChart.getData() != null
                        && scatterChart.getLowestVisibleX() <= scatterChart.getData().getXMin()) {
                    getView().getBinding().flyContainer.setAllowInterceptTouchEvent(false);
                }
            }
        });
    }

    private void initYAxis(YAxis yAxis) {
        yAxis.removeAllLimitLines();
        yAxis.setDrawLabels(false);
        yAxis.setDrawAxisLine(false);
        yAxis.setDrawGridLines(false);
        yAxis.setDrawZeroLine(false);
        // Scores are plotted on a fixed, hidden 0..100 scale, so dots keep their height as the
        // data changes.
        yAxis.setAxisMinValue(0f);
        yAxis.setAxisMaxValue(100f);
    }

    private void resetViewValues() {
        // Must run before loadHistoryPressureItems, whose entries use this gap for their X values.
        mOffsetX = getDimensionPixelOffset(R.dimen.dp_8);
        mIsHighlighted = false;
        mIsScrollToLatest = true;
        // New lists are created rather than cleared, so the chart's current sets keep their old
        // lists until updateDatas replaces them.
        mPressureValues = new ArrayList<>();
        mRecoverValues = new ArrayList<>();
    }

    private void loadHistoryPressureItems() {
        final List<Entry> pressureValues = new ArrayList<>();
        final List<Entry> recoverValues = new ArrayList<>();
        // Results are collected into local lists off the main thread and only assigned to the
        // fields on completion, so touch handlers never see a half-filled list.
        Observable.create(new Observable.OnSubscribe<ArrayList<LLViewDataPressureItem>>() {
            @Override
            public void call(Subscriber<? super ArrayList<LLViewDataPressureItem>> subscriber) {
                try {
                    subscriber.onNext(LLPersistenceDataManager.sharedInstance().getPressureItems());
                } catch (Exception e) {
                    subscriber.onError(e);
                } finally {
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .filter(new Func1<ArrayList<LLViewDataPressureItem>, Boolean>() {
                    @Override
                    public Boolean call(ArrayList<LLViewDataPressureItem> llViewDataPressureItems) {
                        // A null result is dropped, and so is any null record inside the list
                        // further on.
                        return llViewDataPressureItems != null;
                    }
                })
                .flatMap(new Func1<ArrayList<LLViewDataPressureItem>, Observable<LLViewDataPressureItem>>() {
                    @Override
                    public Observable<LLViewDataPressureItem> call(ArrayList<LLViewDataPressureItem> llViewDataPressureItems) {
                        return Observable.from(llViewDataPressureItems);
                    }
                }).filter(new Func1<LLViewDataPressureItem, Boolean>() {
            @Override
            public Boolean call(LLViewDataPressureItem llViewDataPressureItem) {
                return llViewDataPressureItem != null;
            }
        }).doOnNext(new Action1<LLViewDataPressureItem>() {
            @Override
            public void call(final LLViewDataPressureItem llViewDataPressureItem) {
                logger.d("LLViewDataPressureItem: " + "\n"
                        + "日期: " + llViewDataPressureItem.date + "\n"
                        + "压力值: " + llViewDataPressureItem.scorePressure + "\n"
                        + "恢复值: " + llViewDataPressureItem.scoreRecuperability + "\n"
                        + "des: " + llViewDataPressureItem.des);
                // X comes from the list size before adding, so records 0, 1, 2 sit at 0, mOffsetX,
                // 2*mOffsetX. Adding to both lists together keeps their indices paired.
                pressureValues.add(new Entry(pressureValues.size() * mOffsetX, llViewDataPressureItem.scorePressure, llViewDataPressureItem.date));
                recoverValues.add(new Entry(recoverValues.size() * mOffsetX, llViewDataPressureItem.scoreRecuperability, llViewDataPressureItem.date));
            }
        }).takeLast(1)
                .doOnNext(new Action1<LLViewDataPressureItem>() {
                    @Override
                    public void call(final LLViewDataPressureItem llViewDataPressureItem) {
                        // takeLast(1) passes only the newest record, and this runs on an io
                        // thread, so the sends are posted to the UI thread. An empty history sends
                        // nothing here, but completion still redraws with empty lists.
                        getView().getBinding().getRoot().post(new Runnable() {
                            @Override
                            public void run() {
                                RxBus.getDefault().send(llViewDataPressureItem.des, "pressure_share");
                                RxBus.getDefault().send(llViewDataPressureItem, "pressure_bar");
                            }
                        });
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Actions.empty(), RxActions.printThrowable(), new Action0() {
                    @Override
                    public void call() {
                        // This runs only on normal completion. After an error the second action
                        // receives it, and the fields keep the empty lists that resetViewValues
                        // set.
                        mPressureValues = pressureValues;
                        mRecoverValues = recoverValues;
                        updateDatas();
                    }
                });
    }

}
