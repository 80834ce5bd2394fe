/*
 * Draws a scrolling heart-rate chart for either the user's own data or a friend's data, with a
 * sport-intensity curve beneath it on a second axis. Two parallel lists hold heart-rate and
 * intensity entries that share the same integer x positions; history batches are prepended with x
 * values below the current first entry, and live samples are appended at the last x plus one. Each
 * data path ends in updateChartView, which pushes the lists into the chart, sizes the x labels and
 * keeps the view on the newest point while the user is following it. Gestures toggle a highlight,
 * trigger more history loads near the left edge, rebuild the entries on pinch, and show a one-time
 * swipe hint. In friend mode no event-bus subscriptions are made, live samples and zone updates
 * are ignored, and selected values go out on a separate event tag.
 */
package cn.dranorex.ldhealth.viewmodel.hr;

import android.app.Activity;
import android.os.CountDownTimer;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataHrAera;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataRealtimeHr;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelUser;
import cn.nortevex.llog.Llog;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.ItemHrGraphBinding;
import cn.dranorex.ldhealth.model.DynamicMinMaxYBounds;
import cn.dranorex.ldhealth.model.HRChartHistoryModel;
import cn.dranorex.ldhealth.model.HRChartRealtimeModel;
import cn.dranorex.ldhealth.model.HRDataManager;
import cn.dranorex.ldhealth.rxbus.RxBus;
import cn.dranorex.ldhealth.view.widget.CustomMPChartComponents.CustomDoubleMarkView;
import cn.dranorex.ldhealth.view.widget.CustomMPChartComponents.CustomXDateValueFormatter;
import cn.dranorex.ldhealth.view.widget.CustomMPChartComponents.DateFormatXAxisRenderer;
import cn.dranorex.ldhealth.view.widget.CustomMPChartComponents.FillEffectChartRenderer;
import cn.dranorex.ldhealth.view.widget.CustomMPChartComponents.HighlightDragableAndScaleEnableTouchListener;
import cn.dranorex.ldhealth.view.widget.CustomMPChartComponents.OffsetYAxisRenderer;
import cn.dranorex.ldutils.lifecycle.ForeBackGroundListener;

import com.bumptech.glide.Glide;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.components.LimitLine;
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
import io.galvafen.utils.common.LoadingHelper;
import io.galvafen.utils.common.ToastHelper;
import io.galvafen.utils.util.log.Logger;
import io.galvafen.utils.util.log.LoggerFactory;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Actions;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Main mode registers for zone, sync-begin and sync-end bus events and accepts live samples;
 * friend mode only loads history for the given friend.
 */
public class ItemHeartRateGraphVModel extends BaseViewModel<ViewInterface<ItemHrGraphBinding>> implements ForeBackGroundListener.Listener {

    private Logger logger = LoggerFactory.getLogger(ItemHeartRateGraphVModel.class);
    private DynamicMinMaxYBounds mDynamicMinMaxYBounds;
    /**
     * Heart-rate entries in ascending x order; each Entry carries its sample time as a Date, and
     * index i matches index i of mSportIntensityValues.
     */
    private List<Entry> mHearRateValues;
    /**
     * Sport-intensity entries plotted on the right axis; kept the same length and x values as
     * mHearRateValues by every path that edits them.
     */
    private List<Entry> mSportIntensityValues;
    /**
     * Supplies history, live and rescaled data; replaced by a new instance in
     * resetViewModelStates.
     */
    private HRDataManager mDataManager;
    private Subscription mUpdateZoneSub;
    private Subscription mHrSyncBeginSub;
    private Subscription mHrSyncEndSub;
    /**
     * Set while a history load is in flight so a second load request returns at once; cleared on
     * completion or error.
     */
    private volatile boolean mIsLoadingHistory;
    /**
     * True while a tapped point is highlighted; that blocks auto-scrolling and live number
     * updates, and switches the chart from drag and zoom to moving the highlight.
     */
    private boolean mIsHighlighted;
    /**
     * True while the newest point is in view, so new data keeps the view pinned to the right edge.
     */
    private boolean mIsScrollToLatest;
    /**
     * Set by the foreground/background callbacks; while true, live samples are still stored but
     * the chart is not redrawn.
     */
    private boolean mIsAppBackground = false;
    /**
     * Chooses friend mode; fixed at construction.
     */
    private final boolean mIsAttachToRelativeView;
    /**
     * Only set by the two-argument constructor, so it stays null for the other two.
     */
    private LLModelUser mFriend;

    public ItemHeartRateGraphVModel(boolean isAttachToRelativeView, LLModelUser friend) {
        mIsAttachToRelativeView = isAttachToRelativeView;
        this.mFriend = friend;
    }

    public ItemHeartRateGraphVModel(boolean isAttachToRelativeView) {
        mIsAttachToRelativeView = isAttachToRelativeView;
    }

    public ItemHeartRateGraphVModel() {
        // The no-argument form gives main mode with no friend.
        this(false);
    }


    /**
     * Resets the lists and manager before anything can use them, then sets up the chart and touch
     * handling. Work that needs the laid-out viewport is posted to run after layout.
     */
    @Override
    public void onViewAttached(View view) {
        resetViewModelStates();
        initChart();
        bindChartGestureCallback();
        ForeBackGroundListener.registerListener(this);
        // Posted so the viewport offsets and pixel transforms are valid when the marker and the
        // zone bounds are computed.
        getView().getBinding().heartChart.post(new Runnable() {
            @Override
            public void run() {
                getView().getBinding().heartChart.setMarker(new CustomDoubleMarkView(getContext(),
                        getView().getBinding().heartChart.getViewPortHandler().offsetLeft(),
                        getView().getBinding().heartChart.getViewPortHandler().offsetTop()));
                // Must run after layout, because it turns the limit-line value into a pixel
                // position.
                calSportYMaxOffset();
                // The bus subscriptions are kept in fields so onDestroy can release them; they are
                // only made in main mode.
                if (!mIsAttachToRelativeView) {
                    mUpdateZoneSub =
                            RxBus.getDefault().receiveEvent(
                                    Boolean.class,
                                    "update_zone"
                            ).subscribeOn(Schedulers.computation())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .doOnNext(new Action1<Boolean>() {
                                        @Override
                                        public void call(Boolean aBoolean) {
                                            // Only a true event triggers a zone redraw; false is
                                            // ignored.
                                            if (aBoolean) {
                                                updateZone();
                                            }
                                        }
                                    })
                                    .subscribe(Actions.empty(), RxActions.printThrowable());

                    mHrSyncBeginSub =
                            RxBus.getDefault().receiveEvent(
                                    Boolean.class,
                                    "params_hr_sync_begin"
                            ).subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .doOnNext(new Action1<Boolean>() {
                                        @Override
                                        public void call(Boolean aBoolean) {
                                            // Shows a blocking loading dialog while a sync runs;
                                            // the matching end event hides it.
                                            LoadingHelper.showMaterLoading(getContext(), getString(R.string.hr_sync_begin));
                                        }
                                    })
                                    .subscribe(Actions.empty(), RxActions.printThrowable());

                    mHrSyncEndSub =
                            RxBus.getDefault().receiveEvent(
                                    String.class,
                                    "params_hr_sync_end"
                            ).subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .doOnNext(new Action1<String>() {
                                        @Override
                                        public void call(String message) {
                                            // An empty message means no toast. Afterwards all
                                            // chart state is rebuilt and history is loaded again,
                                            // because synced data may change what is stored.
                                            LoadingHelper.hideMaterLoading();
                                            if (message.length() > 0) {
                                                ToastHelper.showMessage(getContext(), message);
                                            }
                                            resetViewModelStates();
                                            loadHeartRateHistoryDatas();
                                        }
                                    })
                                    .subscribe(Actions.empty(), RxActions.printThrowable());
                    // Draws the zone bands once at start, without waiting for an event.
                    updateZone();
                }

                getView().getBinding().heartChart.invalidate();

                // Friend mode loads the stored friend's history; main mode passes no friend.
                if (!mIsAttachToRelativeView)
                    loadHeartRateHistoryDatas();
                else
                    loadHeartRateHistoryDatas(mFriend);
            }
        });
    }

    @Override
    public int getItemLayoutId() {
        // The layout this view model binds to.
        return R.layout.item_hr_graph;
    }

    /**
     * Bus subscriptions are released only in main mode, matching where they were made.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ForeBackGroundListener.unregisterListener(this);
        if (!mIsAttachToRelativeView) {
            RxBus.unSubscribe(mUpdateZoneSub, mHrSyncBeginSub, mHrSyncEndSub);
        }
        // Clears the manager before the chart so no leftover data is drawn again.
        mDataManager.clear();
        if (getView() != null)
            getView().getBinding().heartChart.clear();
    }

    /**
     * Sets the chart's look, axes, offsets and custom renderers once per attach; data is added
     * later by updateChartView.
     */
    private void initChart() {

        LineChart lineChart = getView().getBinding().heartChart;
        lineChart.setLogEnabled(false);
        lineChart.setDragDecelerationEnabled(true);
        lineChart.setGridBackgroundColor(getColor(R.color.transparent));
        lineChart.setDrawGridBackground(true);

        lineChart.setTouchEnabled(true);
        lineChart.setDoubleTapToZoomEnabled(false);
        lineChart.setDragEnabled(true);
        lineChart.setScaleEnabled(true);

        lineChart.getAxisLeft().setEnabled(true);
        lineChart.getAxisRight().setEnabled(true);

        lineChart.setDrawMarkerViews(true);
        // Built-in tap and drag highlighting is turned off because onChartSingleTapped handles
        // taps itself, and drag highlighting is only turned on while a point is highlighted.
        lineChart.setHighlightPerTapEnabled(false);
        lineChart.setHighlightPerDragEnabled(false);
        Description description = new Description();
        description.setText("");
        lineChart.setDescription(description);
        lineChart.setContentDescription("");
        // Empty no-data text keeps the chart blank until the first history batch arrives.
        lineChart.setNoDataText("");
        lineChart.getLegend().setEnabled(false);

        initXAxis(lineChart.getXAxis());
        initYAxis(lineChart.getAxisLeft());
        initSportAxis(lineChart.getAxisRight());

        // Fixed offsets in the order left, top, right and bottom, so the content area does not
        // move as the data changes; the marker and zone band use these same offsets.
        getView().getBinding().heartChart.setViewPortOffsets(
                getDimensionPixelOffset(R.dimen.dp_30),
                getDimensionPixelOffset(R.dimen.dp_30),
                getDimensionPixelOffset(R.dimen.dp_15),
                getDimensionPixelOffset(R.dimen.dp_45)
        );

        // Custom renderers replace the library defaults for the left axis, the date-formatted x
        // axis and the chart body.
        lineChart.setRendererLeftYAxis(
                new OffsetYAxisRenderer(
                        lineChart.getViewPortHandler(),
                        lineChart.getAxisLeft(),
                        lineChart.getTransformer(YAxis.AxisDependency.LEFT)
                )
        );
        lineChart.setXAxisRenderer(
                new DateFormatXAxisRenderer(
                        lineChart.getViewPortHandler(),
                        lineChart.getXAxis(),
                        lineChart.getTransformer(YAxis.AxisDependency.LEFT)
                )
        );
        lineChart.setRenderer(
                new FillEffectChartRenderer(
                        lineChart,
                        lineChart.getAnimator(),
                        lineChart.getViewPortHandler()
                )
        );
    }

    /**
     * Puts the current lists into the chart: it reuses the two existing data sets when present,
     * otherwise it builds and styles both. It then sets the x label density, keeps a fixed 50-unit
     * window and scrolls to the newest point if the user is following it.
     */
    private void updateChartView() {
        LineChart lineChart = getView().getBinding().heartChart;
        // More than one data set means the chart has already been built, so the sets only need
        // their values swapped and a change notice.
        if (lineChart.getData() != null && lineChart.getData().getDataSetCount() > 1) {
            LineDataSet set1 = (LineDataSet) lineChart.getData().getDataSetByIndex(0);
            set1.setValues(mHearRateValues);
            LineDataSet set2 = (LineDataSet) lineChart.getData().getDataSetByIndex(1);
            set2.setValues(mSportIntensityValues);
            // Both notifications are needed: the data recomputes its min and max, and the chart
            // recomputes its axes.
            lineChart.getData().notifyDataChanged();
            lineChart.notifyDataSetChanged();
        } else {
            // First build: index 0 must be heart rate and index 1 intensity, because
            // updateHrValueByHighlight reads index 0 as heart rate.
            LineDataSet[] sets = new LineDataSet[]{
                    new LineDataSet(mHearRateValues, ""),
                    new LineDataSet(mSportIntensityValues, "")
            };
            for (LineDataSet set : sets)
                initDataSetSetting(set);

            LineDataSet set1 = sets[0];
            set1.setColor(getColor(R.color.colorPrimary));
            set1.setDrawHorizontalHighlightIndicator(true);
            set1.setDrawVerticalHighlightIndicator(true);

            set1.setDrawFilled(false);
            set1.setMode(LineDataSet.Mode.LINEAR);


            LineDataSet set2 = sets[1];
            set2.setColor(getColor(R.color.a60_sport_color));
            set2.setFillColor(getColor(R.color.sport_color));
            set2.setDrawFilled(true);
            set2.setFillDrawable(null);
            set2.setLineWidth(1);
            set2.setFillAlpha(77);
            // Only the heart-rate set can be highlighted, so a tap never selects an intensity
            // point.
            set2.setHighlightEnabled(false);
            set2.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            // Intensity uses the right axis and its 0 to 60 range instead of the heart-rate scale.
            set2.setAxisDependency(
                    YAxis.AxisDependency.RIGHT
            );

            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);
            dataSets.add(set2);

            LineData data = new LineData(dataSets);

            lineChart.setData(data);
        }
        // Label density by count: more than 50 points gives about 3 loose labels; 17 to 50 points
        // (20000f / 1200 is about 16.67) gives exactly 2 labels at the ends; 16 or fewer hides the
        // labels.
        if (mHearRateValues.size() > 50f) {
            lineChart.getXAxis().setDrawLabels(true);
            lineChart.getXAxis().setLabelCount(3, false);
        } else if (mHearRateValues.size() > 20000f / 1200) {
            lineChart.getXAxis().setDrawLabels(true);
            lineChart.getXAxis().setLabelCount(2, true);
        } else
            lineChart.getXAxis().setDrawLabels(false);
        // Min and max are both 50, so the window always spans 50 x units and longer data must be
        // scrolled.
        lineChart.setVisibleXRange(50.f, 50.f);
        // Moving to xMax keeps the newest point at the right edge. When the list is empty or the
        // user is elsewhere, the chart only redraws.
        if (!mIsHighlighted && mIsScrollToLatest) {
            if (mHearRateValues.size() > 0) {
                lineChart.moveViewToX(lineChart.getData().getXMax());
            } else
                lineChart.invalidate();
        } else
            lineChart.invalidate();
        // Runs as a viewport job so the y bounds are measured on the window after the move above
        // has been applied.
        lineChart.addViewportJob(new Runnable() {
            @Override
            public void run() {
                mDynamicMinMaxYBounds.updateVisibleYBounds(lineChart);
            }
        });

    }

    /**
     * Shared defaults for both sets: no value text and no circles. Highlight lines are off here;
     * the heart-rate set turns them back on later.
     */
    private void initDataSetSetting(LineDataSet set1) {
        set1.setDrawHorizontalHighlightIndicator(false);
        set1.setDrawVerticalHighlightIndicator(false);
        set1.setDrawValues(false);
        set1.setDrawCircles(false);
        set1.setDrawCircleHole(false);
        set1.setHighLightColor(getColor(R.color.colorPrimary));
        set1.setHighlightLineWidth(0.5f);
    }

    /**
     * Sends out the heart rate to show as the current number: the highlighted entry when there is
     * one, otherwise the newest entry, or 0 when there are no entries.
     */
    private void updateHrValueByHighlight(Highlight highlight) {
        LineChart lineChart = getView().getBinding().heartChart;
        if (lineChart.getData() == null) return;
        LineData data = lineChart.getData();
        int hr = 0;
        ILineDataSet dataSet = data.getDataSetByIndex(0);
        // Returns without sending anything if the chart has no data yet.
        if (dataSet == null) return;
        // Without a matching highlight, report the latest value
        if (highlight == null || dataSet.getEntryForXValue(highlight.getX(), highlight.getY()) == null) {
            if (dataSet.getEntryCount() > 0) {
                // With x values 1..42, for example, this reads the entry at index 41, the newest
                // sample.
                hr = (int) dataSet.getEntryForIndex(dataSet.getEntryCount() - 1).getY();
            }
        } else
            hr = (int) dataSet.getEntryForXValue(highlight.getX(), highlight.getY()).getY();
        // Main and friend screens listen on different tags, so the two charts never overwrite each
        // other's number.
        if (!mIsAttachToRelativeView) {
            RxBus.getDefault().send(hr, "main_hr_num");
        } else {
            RxBus.getDefault().send(hr, "relative_hr_num");
        }
    }


    /**
     * Installs the touch listener and two callback objects. The gesture callback also keeps its
     * own state for the swipe hint.
     */
    private void bindChartGestureCallback() {
        LineChart lineChart = getView().getBinding().heartChart;
        // The 3f is passed to the custom touch listener; its meaning is set by that class.
        lineChart.setOnTouchListener(new HighlightDragableAndScaleEnableTouchListener(
                        lineChart,
                        lineChart.getViewPortHandler().getMatrixTouch(),
                        3f
                )
        );
        lineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                updateHrValueByHighlight(h);
            }

            @Override
            public void onNothingSelected() {

            }
        });
        lineChart.setOnChartGestureListener(new OnChartGestureListener() {
            // Number of separate same-direction swipe gestures needed before the hint image is
            // shown.
            private static final int SHOW_HINT_TOTAL_COUNT = 4;
            // Created but not started at each gesture start. Started on drags; when it finishes
            // after one second it clears the swipe count, so counted swipes must follow each other
            // closely.
            private CountDownTimer mTimer;
            // Once the hint is shown, it is not shown again for the life of this callback object.
            private boolean mIsShowed = false;
            // Set at every gesture start and consumed by the first translate or scale. Each
            // gesture is therefore counted once, and a pinch rebuilds the entries only once per
            // gesture.
            private boolean mGestureRestarted = false;
            private int mShowHintCount = 0;
            // Last horizontal drag delta. The sign of the product with the new delta tells whether
            // the direction stayed the same; 0 means no previous swipe.
            private float mPre = 0;

            @Override
            public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                // Cancelling the old timer here keeps a swipe count alive when a new gesture
                // begins before its one-second reset.
                mGestureRestarted = true;
                if (mTimer != null) {
                    mTimer.cancel();
                    mTimer = null;
                }
                if (!mIsShowed)
                    mTimer = new CountDownTimer(1000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                        }

                        @Override
                        public void onFinish() {
                            resetHintArgs();
                        }
                    };
            }

            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                // The container may take touches away from the chart only while a point is
                // highlighted or while part of the data is off screen.
                getView().getBinding().flyContainer.setAllowInterceptTouchEvent(mIsHighlighted || lineChart.getVisibleXRange() < lineChart.getXRange());

                if (lineChart.getData() == null)
                    return;
                // Following stays on within 5 units of the right end; with xMax 1000, a highest
                // visible x of 996 gives 1001 >= 1000, so it stays on.
                mIsScrollToLatest = lineChart.getHighestVisibleX() + 5 >= lineChart.getData().getXMax();
                // Loads earlier data when the left edge of the view is within 200 units of the
                // oldest entry; with xMin -3000 and lowest visible -2850, 150 < 200 triggers a
                // load. Main mode loads its own history; friend mode loads the friend's.
                if (mDataManager.canLoadHistory() && lineChart.getLowestVisibleX() - lineChart.getData().getXMin() < 200 && !mIsAttachToRelativeView)
                    loadHeartRateHistoryDatas();
                else if (mDataManager.canLoadHistory() && lineChart.getLowestVisibleX() - lineChart.getData().getXMin() < 200 && mIsAttachToRelativeView)
                    loadHeartRateHistoryDatas(mFriend);

            }

            @Override
            public void onChartLongPressed(MotionEvent me) {

            }

            @Override
            public void onChartDoubleTapped(MotionEvent me) {
            }

            // A tap toggles the highlight: it clears an existing one, otherwise it highlights the
            // nearest point. The new state then sets whether drags move the view or move the
            // highlight.
            @Override
            public void onChartSingleTapped(MotionEvent me) {
                Highlight h = null;
                if (lineChart.valuesToHighlight()) {
                    lineChart.highlightValue(null, true);
                    mIsHighlighted = false;
                } else {
                    h = lineChart.getHighlightByTouchPoint(me.getX(), me.getY());
                    lineChart.highlightValue(h, true);
                    mIsHighlighted = h != null;
                }
                // With h null this sends the newest value again, which undoes a number shown for
                // the cleared highlight.
                updateHrValueByHighlight(h);
                lineChart.setScaleEnabled(!mIsHighlighted);
                lineChart.setDragEnabled(!mIsHighlighted);
                lineChart.setHighlightPerDragEnabled(mIsHighlighted);
            }

            @Override
            public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {
            }

            // Pinch zoom does not rescale the axis; it asks the manager to rebuild the entries at
            // a coarser or finer level, with scaleX > 1 meaning zoom in.
            @Override
            public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
                // Small pinches are ignored: 0.95 gives |1 - 0.95| = 0.05 <= 0.1, while 1.2 gives
                // 0.2 and goes on.
                if (Math.abs(1 - scaleX) <= 0.1f)
                    return;
                if (mGestureRestarted) {
                    mGestureRestarted = false;
                    mDataManager.combineEntries(scaleX > 1f)
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnNext(new Action1<Pair<List<Entry>, List<Entry>>>() {
                                @Override
                                public void call(Pair<List<Entry>, List<Entry>> dataPair) {
                                    // Both lists are replaced together so their indices stay
                                    // paired.
                                    mHearRateValues.clear();
                                    mSportIntensityValues.clear();
                                    mHearRateValues.addAll(dataPair.first);
                                    mSportIntensityValues.addAll(dataPair.second);
                                    if (mHearRateValues.size() > 0) {
                                        // The axis minimum follows the first x value but never
                                        // goes above 1; a first x of -500 gives -500, a first x of
                                        // 3 gives 1.
                                        lineChart.getXAxis().setAxisMinValue(Math.min(mHearRateValues.get(0).getX(), 1.f));
                                        updateChartView();
                                    }
                                }
                            })
                            .subscribe(Actions.empty(), RxActions.printThrowable());
                }
            }

            // Each drag rechecks the y bounds for the new window and counts swipes for the hint.
            @Override
            public void onChartTranslate(MotionEvent me, float dX, float dY) {
                mDynamicMinMaxYBounds.updateVisibleYBounds(lineChart);
                // Dragging left at the newest end stops the container from intercepting, so the
                // touch stays with the chart.
                if (!mIsHighlighted && lineChart.getData() != null && lineChart.getHighestVisibleX() >= lineChart.getData().getXMax() && dX < 0) {
                    getView().getBinding().flyContainer.setAllowInterceptTouchEvent(false);
                }
                if (mIsShowed) return;
                // Count drags in the same direction to decide when to show the hint
                if (mGestureRestarted && ((mPre * dX) > 0 || mPre == 0)) {
                    mGestureRestarted = false;
                    mShowHintCount++;
                }
                mPre = dX;
                // The fourth counted swipe shows the hint. The pending timer is dropped and the
                // count reset so nothing restarts the process.
                if (mShowHintCount >= SHOW_HINT_TOTAL_COUNT) {
                    if (mTimer != null) {
                        mTimer.cancel();
                        mTimer = null;
                    }
                    mIsShowed = true;
                    resetHintArgs();
                    toggleHintView();
                } else if (mTimer != null) {
                    mTimer.start();
                }
            }

            // Clears both the direction and the count, so the next swipe starts a new run.
            private void resetHintArgs() {
                mPre = 0;
                mShowHintCount = 0;
            }
        });
    }

    private void initTag(Legend legend) {
        legend.setTextSize(12f);
        legend.setForm(Legend.LegendForm.SQUARE);
        legend.setXEntrySpace(10f);
        List<LegendEntry> entries = new ArrayList<>();
        LegendEntry entry1 = new LegendEntry(
                getString(R.string.hr_title),
                Legend.LegendForm.SQUARE,
                Float.NaN, Float.NaN, null,
                getColor(R.color.colorPrimary)
        );
        LegendEntry entry2 = new LegendEntry(
                getString(R.string.hr_sport_level),
                Legend.LegendForm.SQUARE,
                Float.NaN, Float.NaN, null,
                getColor(R.color.sport_color)
        );
        entries.add(entry1);
        entries.add(entry2);
        legend.setCustom(entries);
        legend.setTextColor(getColor(R.color.font_a0));
        legend.setEnabled(true);
    }

    /**
     * Granularity 1 matches the integer x positions. The labels come from a formatter bound to
     * this chart, because x is a position and not a time.
     */
    private void initXAxis(XAxis xAxis) {

        xAxis.removeAllLimitLines();
        xAxis.setLabelCount(1);
        xAxis.setAxisMinValue(1.f);
        xAxis.setCenterAxisLabels(false);
        xAxis.setAvoidFirstLastClipping(false);
        xAxis.setDrawGridLines(false);
        xAxis.setAxisLineColor(getColor(R.color.font_a0));
        xAxis.setTextColor(getColor(R.color.font_a0));
        xAxis.setTextSize(12f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setGranularityEnabled(true);
        xAxis.setGranularity(1.f);
        xAxis.setValueFormatter(new CustomXDateValueFormatter(
                getView().getBinding().heartChart
        ));
    }

    /**
     * Starts the heart-rate axis at 0 to 220; the forced count of 6 gives evenly spaced labels 0,
     * 44, 88, 132, 176 and 220, shown as whole numbers.
     */
    private void initYAxis(YAxis yAxis) {
        yAxis.removeAllLimitLines();
        yAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return "" + (int) value;
            }
        });
        yAxis.setAxisMaxValue(220f);
        yAxis.setAxisMinValue(0f);
        yAxis.setAxisLineColor(getColor(R.color.font_a0));
        yAxis.setTextColor(getColor(R.color.font_a0));
        yAxis.setTextSize(12f);
        yAxis.setLabelCount(6, true);
        yAxis.setDrawGridLines(false);
        yAxis.setDrawAxisLine(true);
        yAxis.setDrawLabels(true);
        yAxis.setGranularity(1.f);
        yAxis.setSpaceBottom(10.f);
        yAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
    }

    /**
     * The right axis spans 0 to 60 with no labels or axis line; it shows dashed grid lines and one
     * limit line at 9 for the sport level, drawn behind the data.
     */
    private void initSportAxis(YAxis axis) {
        LimitLine ll = new LimitLine(9f);
        ll.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_BOTTOM);
        ll.setLabel(getString(R.string.hr_sport_level));
        ll.setTextSize(9);
        ll.setTextColor(getColor(R.color.font_a6));
        ll.setLineWidth(0.5f);
        ll.setLineColor(getColor(R.color.bg_red_line));
        axis.removeAllLimitLines();
        axis.setAxisMinValue(0);
        axis.setAxisMaxValue(60f);
        axis.addLimitLine(ll);
        axis.setDrawGridLines(true);
        axis.setDrawLimitLinesBehindData(true);
        axis.setLabelCount(25);
        axis.enableGridDashedLine(6, 6, 1);
        axis.setGridColor(getColor(R.color.bg_dc));
        axis.setGridLineWidth(0.5f);
        axis.setDrawLabels(false);
        axis.setDrawAxisLine(false);
    }

    /**
     * Reads the zone thresholds off the main thread and, on the main thread, passes them to the
     * zone view together with the left axis's current min and max, so the bands match the plotted
     * scale.
     */
    private void updateZone() {
        // The thresholds belong to the signed-in user, so a friend's chart never shows them.
        if (mIsAttachToRelativeView) return;
        Observable.fromCallable(new Callable<LLViewDataHrAera>() {
            @Override
            public LLViewDataHrAera call() throws Exception {
                return LDUser.sharedInstance().getHrAreaValues();
            }
        })
                .subscribeOn(Schedulers.computation())
                .filter(new Func1<LLViewDataHrAera, Boolean>() {
                    @Override
                    public Boolean call(LLViewDataHrAera llViewDataHrAera) {
                        // A null result is dropped, and the zone view keeps its previous division.
                        return llViewDataHrAera != null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<LLViewDataHrAera>() {
                    @Override
                    public void call(LLViewDataHrAera llViewDataHrAera) {
                        float aerobicEnhance = llViewDataHrAera.aerobicEnhance;
                        float anaerobic = llViewDataHrAera.anaerobic;
                        YAxis yAxis = getView().getBinding().heartChart.getAxisLeft();
                        getView().getBinding().hrZone.setDivision(
                                aerobicEnhance,
                                anaerobic,
                                yAxis.getAxisMinimum(),
                                yAxis.getAxisMaximum()
                        );
                    }
                })
                .subscribe(Actions.empty(), RxActions.printThrowable());
    }

    /**
     * Places the zone view over the chart's content area and gives it the pixel y of the first
     * right-axis limit line. Nothing is done if that axis has no limit line.
     */
    private void calSportYMaxOffset() {
        LineChart lineChart = getView().getBinding().heartChart;
        YAxis yAxis = lineChart.getAxis(YAxis.AxisDependency.RIGHT);
        if (yAxis.getLimitLines() == null || yAxis.getLimitLines().size() <= 0) return;
        // Pixel position of the sport-level limit line
        float[] points = new float[]{0f, yAxis.getLimitLines().get(0).getLimit()};
        lineChart.getTransformer(YAxis.AxisDependency.RIGHT).pointValuesToPixel(points);
        getView().getBinding().hrZone.setBound(
                lineChart.getViewPortHandler().offsetLeft(),
                lineChart.getViewPortHandler().offsetTop(),
                lineChart.getViewPortHandler().contentWidth()
                        + lineChart.getViewPortHandler().offsetLeft(),
                lineChart.getViewPortHandler().contentHeight()
                        + lineChart.getViewPortHandler().offsetTop(),
                points[1]
        );
        // The zone view is made visible only once it has real bounds.
        getView().getBinding().hrZone.setVisibility(View.VISIBLE);
    }


    /**
     * Appends one live sample, taking the last element of the model's arrays, in main mode only.
     * Past 7200 points the lists are first halved by averaging, which keeps their size bounded
     * during long sessions.
     */
    public void addRealHRData(final LLViewDataRealtimeHr llViewDataRealtimeHr) {
        if (mIsAttachToRelativeView) return;
        mDataManager.addRealtimeHRData(llViewDataRealtimeHr)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<HRChartRealtimeModel>() {
                    @Override
                    public void call(HRChartRealtimeModel model) {
                        if (mHearRateValues.size() >= 7200) {
                            mergeCurrentValues();
                            LineChart lineChart = getView().getBinding().heartChart;
                            // After merging, x values start at 0, so the axis minimum becomes
                            // min(0, 1) = 0.
                            lineChart.getXAxis().setAxisMinimum(Math.min(mHearRateValues.get(0).getX(), 1f));
                        }
                        // The new x is the last x plus one, or 1 on an empty list; a last x of 41
                        // gives 42.
                        int ll = 1;
                        int ii = model.mSize - 1;
                        if (mHearRateValues.size() > 0)
                            ll += (int) mHearRateValues.get(mHearRateValues.size() - 1).getX();
                        mHearRateValues.add(
                                new Entry(
                                        ll,
                                        model.mHrSets[ii],
                                        new Date(model.mTimeSets[ii])
                                )
                        );
                        mSportIntensityValues.add(
                                new Entry(
                                        ll,
                                        model.mSportSets[ii]
                                )
                        );

                        // The live number is only sent while the user is following the newest data
                        // and nothing is highlighted.
                        if (!mIsHighlighted && mIsScrollToLatest)
                            RxBus.getDefault().send(model.mHrSets[ii], "main_hr_num");
                    }
                })
                .subscribe(
                        Actions.empty(),
                        RxActions.printThrowable(),
                        new Action0() {
                            @Override
                            public void call() {
                                // Redraws once the sample's stream completes, unless the app is in
                                // the background.
                                if (!mIsAppBackground)
                                    updateChartView();
                            }
                        }
                );
    }

    /**
     * Loads the user's own history.
     */
    private void loadHeartRateHistoryDatas() {
        loadHeartRateHistoryDatas(null);
    }

    /**
     * Prepends one history batch for the user, or for the friend when one is given. Only one load
     * runs at a time, and loading continues while the manager has more data and at most 200 points
     * are held.
     */
    public void loadHeartRateHistoryDatas(LLModelUser friend) {
        // A running load or a detached view makes this call do nothing, so gesture and sync
        // triggers cannot overlap.
        if (mIsLoadingHistory || !isAttach()) return;
        mIsLoadingHistory = true;
        Observable<HRChartHistoryModel> historyFlow = null;
        if (friend == null)
            historyFlow = mDataManager.loadHeartRateHistoryDatas();
        else
            historyFlow = mDataManager.loadHeartRateHistoryDatasForFriend(friend);
        historyFlow.observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<HRChartHistoryModel>() {
                    @Override
                    public void call(HRChartHistoryModel model) {
                        logger.d("HRChartHistoryModel 历史数据段开始时间: " + new Date(model.mStartTime).toString());
                        ArrayList<Entry> addedHrValues = new ArrayList<>();
                        ArrayList<Entry> addedSiValues = new ArrayList<>();
                        int arrLen = model.mHrSets.length;
                        // History entries are placed before the current first x value
                        for (int i = 0; i < arrLen; i++) {
                            // Each batch is placed just left of the current first x: with first x
                            // 1 and three values, i = 0..2 gives -2, -1 and 0. On an empty list
                            // the batch takes 0, 1 and 2.
                            int ll = mHearRateValues.size() > 0 ? (int) mHearRateValues.get(0).getX() - (arrLen - i) : i;
                            long timeStamp = model.mTimestampSets[i];
                            Entry r1 = new Entry(ll, model.mHrSets[i], new Date(timeStamp));
                            Entry r2 = new Entry(ll, model.mSportSets[i]);
                            addedHrValues.add(r1);
                            addedSiValues.add(r2);
                        }
                        // Inserting at index 0 keeps x ascending, and both lists get the same
                        // count so they stay paired.
                        mHearRateValues.addAll(0, addedHrValues);
                        mSportIntensityValues.addAll(0, addedSiValues);
                    }
                })
                .subscribe(Actions.empty(), new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Llog.printErrStackTrace(ItemHeartRateGraphVModel.class.getSimpleName(), throwable);
                        // On error the history set is closed and the flag cleared so a later
                        // gesture can try again; the chart is left unchanged.
                        mDataManager.closeHistorySet();
                        mIsLoadingHistory = false;
                    }
                }, new Action0() {
                    @Override
                    public void call() {
                        if (mHearRateValues.size() > 0) {
                            LineChart lineChart = getView().getBinding().heartChart;
                            lineChart.getXAxis().setAxisMinValue(Math.min(mHearRateValues.get(0).getX(), 1.f));
                            // The left edge is recorded before the redraw so the view can be put
                            // back where the user was after older points are added.
                            float xOffset = lineChart.getLowestVisibleX();
                            // An ongoing fling is stopped so it does not carry on over the rebuilt
                            // data.
                            stopDeceleration();
                            updateChartView();
                            if (!mIsScrollToLatest) {
                                lineChart.moveViewToX(xOffset);
                            }
                            updateHrValueByHighlight(null);
                        }
                        mDataManager.closeHistorySet();
                        mIsLoadingHistory = false;
                        // Loading goes on by itself while the chart holds few points, so a short
                        // first batch is topped up without a scroll. The same friend argument is
                        // passed on.
                        if (mDataManager.canLoadHistory() && mHearRateValues.size() <= 200)
                            loadHeartRateHistoryDatas(friend);
                    }
                });
    }

    // Halves the number of points by averaging neighbouring pairs
    private void mergeCurrentValues() {
        // Turns each pair (0,1), (2,3), ... into one entry with the average of both y values and
        // the first entry's time. The merged entries get new x values 0, 1, 2, ...
        int merge_count = 0;
        List<Entry> hrMergeEntries = new ArrayList<>();
        List<Entry> siMergeEntries = new ArrayList<>();
        for (int i = 0; i + 1 < mHearRateValues.size() && i + 1 < mSportIntensityValues.size(); i += 2) {
            Entry entryHr0 = mHearRateValues.get(i);
            Entry entryHr1 = mHearRateValues.get(i + 1);
            Entry entrySi0 = mSportIntensityValues.get(i);
            Entry entrySi1 = mSportIntensityValues.get(i + 1);
            Entry entryHrNew = new Entry(merge_count, (entryHr0.getY() + entryHr1.getY()) / 2, entryHr0.getData());
            Entry entrySiNew = new Entry(merge_count, (entrySi0.getY() + entrySi1.getY()) / 2);
            hrMergeEntries.add(entryHrNew);
            siMergeEntries.add(entrySiNew);
            merge_count++;
        }
        mHearRateValues.clear();
        mSportIntensityValues.clear();
        mHearRateValues.addAll(hrMergeEntries);
        mSportIntensityValues.addAll(siMergeEntries);
    }

    private void mergeLastHalfCurrentValues() {
        int merge_count = 0;
        List<Entry> hrMergeEntries = new ArrayList<>();
        List<Entry> siMergeEntries = new ArrayList<>();
        for (int i = 0; i + 1 < mHearRateValues.size() && i + 1 < mSportIntensityValues.size(); i++) {
            if (i > mHearRateValues.size() / 2) {
                Entry entryHr0 = mHearRateValues.get(i);
                Entry entryHr1 = mHearRateValues.get(i + 1);
                Entry entrySi0 = mSportIntensityValues.get(i);
                Entry entrySi1 = mSportIntensityValues.get(i + 1);
                Entry entryHrNew = new Entry(merge_count, (entryHr0.getY() + entryHr1.getY()) / 2, entryHr0.getData());
                Entry entrySiNew = new Entry(merge_count, (entrySi0.getY() + entrySi1.getY()) / 2);
                hrMergeEntries.add(entryHrNew);
                siMergeEntries.add(entrySiNew);
                i++;
            } else {
                hrMergeEntries.add(mHearRateValues.get(i));
                siMergeEntries.add(mSportIntensityValues.get(i));
            }
            merge_count++;
        }
        mHearRateValues.clear();
        mSportIntensityValues.clear();
        mHearRateValues.addAll(hrMergeEntries);
        mSportIntensityValues.addAll(siMergeEntries);
    }

    /**
     * Replaces both lists with the manager's realtime data, then clears any highlight and follows
     * the newest point again.
     */
    public void refresh() {
        mDataManager.resumeRealtime()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<Pair<List<Entry>, List<Entry>>>() {
                    @Override
                    public void call(Pair<List<Entry>, List<Entry>> dataPair) {
                        mHearRateValues.clear();
                        mSportIntensityValues.clear();
                        mHearRateValues.addAll(dataPair.first);
                        mSportIntensityValues.addAll(dataPair.second);
                    }
                })
                .subscribe(Actions.empty(), RxActions.printThrowable(), new Action0() {
                    @Override
                    public void call() {
                        stopDeceleration();
                        // The highlight is cleared before updateChartView, so the pin to the
                        // newest point is not blocked.
                        getView().getBinding().heartChart.highlightValue(null, true);
                        mIsHighlighted = false;
                        mIsScrollToLatest = true;
                        if (mHearRateValues.size() > 0) {
                            getView().getBinding().heartChart.getXAxis().setAxisMinValue(Math.min(mHearRateValues.get(0).getX(), 1.f));
                            updateChartView();
                            updateHrValueByHighlight(null);
                        }
                    }
                });
    }

    /**
     * Returns a visibility constant: the refresh control is hidden in friend mode and shown in
     * main mode.
     */
    public int getIsRefreshable() {
        return mIsAttachToRelativeView ? View.GONE : View.VISIBLE;
    }

    /**
     * New empty lists and a new manager and bounds tracker; any change of the y bounds redraws the
     * zone bands.
     */
    private void resetViewModelStates() {
        mHearRateValues = new ArrayList<>();
        mSportIntensityValues = new ArrayList<>();
        mDataManager = new HRDataManager();
        mDynamicMinMaxYBounds = new DynamicMinMaxYBounds(new DynamicMinMaxYBounds.OnBoundsUpdatedCallback() {
            @Override
            public void onUpdate() {
                updateZone();
            }
        });
        mIsHighlighted = false;
        mIsScrollToLatest = true;
    }

    /**
     * Stops momentum scrolling, but only when the chart's touch listener is a
     * BarLineChartTouchListener.
     */
    private void stopDeceleration() {
        LineChart lineChart = getView().getBinding().heartChart;
        if (lineChart.getOnTouchListener() instanceof BarLineChartTouchListener) {
            ((BarLineChartTouchListener) lineChart.getOnTouchListener()).stopDeceleration();
        }
    }

    /**
     * Shows the swipe hint image at 60% opacity and hides it again after 2000 ms.
     */
    private void toggleHintView() {
        getView().getBinding().ivHint.setVisibility(View.VISIBLE);
        getView().getBinding().ivHint.setAlpha(0.6f);
        Glide.with(getContext())
                .load(R.drawable.hint)
                .into(
                        getView().getBinding().ivHint
                );
        getView().getBinding().ivHint.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        getView().getBinding().ivHint.setVisibility(View.GONE);
                    }
                }, 2000L
        );
    }

    @Override
    public void onApplicationEnterForeground(Activity activity) {
        // Live redraws resume with the next sample.
        mIsAppBackground = false;
    }

    @Override
    public void onApplicationEnterBackground(Activity activity) {
        // Skips live chart redraws while the app is in the background; samples are still stored.
        mIsAppBackground = true;
    }
}
