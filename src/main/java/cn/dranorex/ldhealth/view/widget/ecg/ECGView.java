/*
 * Draws an ECG trace as a fixed-width strip of chart entries, fed either by the shared live point
 * set or by a per-view history set, chosen by `state`. Live mode subscribes to RxBus arrays of
 * samples and hands each one to a background looper thread. That thread's handler sweeps the
 * samples into the strip on the UI thread; history loads and seeks instead replace a whole screen
 * at once. Finger drags shift the window by point counts derived from pixel distance, recolour
 * abnormal points red and rebuild tag highlights, then report the window position to
 * `ECGViewListener`. All paths share `index` (the last point shown), `state`, `realTime` and
 * `refreshIndex`, and `initChartLine` must build the data set before any of them run.
 */
package cn.dranorex.ldhealth.view.widget.ecg;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataHistoryEcgItem;
import cn.nortevex.llog.Llog;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.model.ecg.CurHourSet;
import cn.dranorex.ldhealth.model.ecg.ECGPointSet;
import cn.dranorex.ldhealth.model.ecg.HistoryHourSet;
import cn.dranorex.ldhealth.rxbus.RxBus;
import cn.dranorex.ldhealth.view.widget.CustomMPChartComponents.ECGAbnormalMarkView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.utils.ColorTemplate;

import io.galvafen.utils.common.LoadingHelper;
import io.galvafen.utils.common.ToastHelper;
import io.galvafen.utils.util.Strings;
import io.galvafen.utils.util.Systems;
import io.galvafen.utils.util.Tasks;
import io.galvafen.utils.util.log.Logger;
import io.galvafen.utils.util.log.LoggerFactory;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Registers itself as the plain touch listener in `initListener`, so each event reaches both
 * `onTouch` and the chart's own gesture handling; `onTouch` returns false so the chart still
 * receives every event.
 */
public class ECGView extends LineChart implements ECGHandler, View.OnTouchListener {

    private Logger logger = LoggerFactory.getLogger(getClass().getSimpleName());

    /*恢复默认*/
    private static final int DEFAULT_NON = 0;
    /*实时Y轴为0-为基线*/
    private static final int LINE_POSITION = 0;
    /*Y轴展示范围*/
    private static final float VISIBLE_VERTICAL_RANGE = 1.5f;

    /**
     * `state` takes one of these values, and it decides which point set `getCurrentPointSet`,
     * `getFullScreenPoint`, `getLastUpdatedIndex` and `getEcgCoefficientToMv` read from; with
     * `SHOW_NOTHING` the `onTouch` method ignores all input.
     */
    public static final int SHOW_NOTHING = 0;
    public static final int SHOW_HISTORY = 1;
    public static final int SHOW_CURRENT = 2;

    /**
     * Built once by `initChartLine` and never replaced; while it is null, `refresh` and `cleanUI`
     * return at once.
     */
    private LineDataSet dataSet = null;
    /**
     * The live set comes from `CurHourSet.instance()`, while the history set is created per view
     * with this view's `uuid` and is set to null by `destroyData`.
     */
    private CurHourSet currentData = null;
    private HistoryHourSet historyData = null;
    private ECGViewListener ecgViewListener = null;

    /**
     * Both constants equal 1 but live in different `Message` fields: `UPDATE_SIGN` goes in `what`,
     * and `SHOW_ANIMATION_SIGN` goes in `arg1` to pick the sweeping live path in
     * `UpdateChartHandler`.
     */
    private static final int UPDATE_SIGN = 1;
    private static final int SHOW_ANIMATION_SIGN = 1;
    private static final String MESSAGE_KEY_POINT = "message_key_point";
    private static final String MESSAGE_KEY_ABNORMAL = "message_key_abnormal";


    /**
     * Holds one colour per entry and is passed to `dataSet.setColors`; transparent entries make
     * parts of the line invisible. `refreshUI` and `moveToRightWithAnimation` write to this list,
     * while the `moveTo` methods write through `getColors()`.
     */
    private List<Integer> pointColors = new ArrayList<>();
    /**
     * The entry X values are fixed at 0..n-1 when created, and only Y values and attached tag data
     * change afterwards.
     */
    private List<Entry> entryList = new ArrayList<>();

    /**
     * Position in the current point set of the rightmost point on screen; `resetSetting` sets it
     * to -1, and `showAbnormalTags`, `moveSeekBar` and the scroll methods all assume this meaning.
     */
    private int index = -1;

    private int color = ContextCompat.getColor(getContext(), R.color.ecg_point_color);
    private int redColor = ContextCompat.getColor(getContext(), R.color.red);

    /**
     * Next entry slot the live sweep writes; it wraps to 0 after the last slot of a full screen.
     */
    private int refreshIndex = DEFAULT_NON;                     //refresh data position
    private int state = SHOW_NOTHING;                           //是否显示历史数据
    /**
     * When false, `refreshCurrentData`, `changeDataToCurrent`, `refresh`, `startRefresh` and
     * `stopRefresh` all return without doing anything.
     */
    private boolean canRefresh = true;                          // can refresh ui
    private boolean realTime = false;                           //实时数据是否在刷新
    /**
     * Keeps only one history load in flight; `changeDataToHis` unsubscribes the previous load
     * before starting a new one.
     */
    private Subscription changeHistorySubscription = null;
    /**
     * A finger moving right gives a negative distance in `onTouch`, which maps to
     * `ORIENTATION_LEFT` and shows earlier points; a finger moving left shows later points.
     */
    private int ORIENTATION_LEFT = 0;                           //左移
    private int ORIENTATION_RIGHT = 1;                          //右移

    private static final String TAG = ECGView.class.getSimpleName();

    /**
     * Entry positions of tags found in the current window, rebuilt by each `showAbnormalTags`
     * call; abnormal tags take the front of the highlight array and disconnect tags follow them.
     */
    private List<Integer> abnormalTagsList = new ArrayList<>();
    private List<Integer> disconnectTagsList = new ArrayList<>();


    /**
     * ECgView touch listener
     * <p>
     * used for draw screen by finger move
     */
    private MyChartGestureListener myChartGestureListener = new MyChartGestureListener() {
        // Start coordinates are recorded only on `ACTION_DOWN`, so the end check compares the up
        // point against the last press.
        private float gestureX1;
        private float gestureY1;

        @Override
        public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

            if (me.getAction() == MotionEvent.ACTION_DOWN) {
                gestureX1 = me.getX();
                gestureY1 = me.getY();
            }

        }

        @Override
        public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
            if (me.getAction() == MotionEvent.ACTION_UP) {
                float gestureX2 = me.getX();
                float gestureY2 = me.getY();
                // A movement of more than 50 pixels on either axis counts as a drag. For example,
                // down at (100,200) and up at (160,205) differ by 60 on X, so the icons are hidden
                // and live refreshing stops. `ecgViewListener` is called here without a null
                // check, so it must be set before the user touches the view.
                if (gestureY1 - gestureY2 > 50 || gestureY2 - gestureY1 > 50 || gestureX1 - gestureX2 > 50 || gestureX2 - gestureX1 > 50) {
                    ecgViewListener.hideLastNextIcon();
                    stopRefresh();
                }
            }
        }
    };

    /**
     * Assigned from `updateChartThread` once that thread runs; `setData` posts to it, so decoding
     * point messages happens off the UI thread in the order they were sent.
     */
    private UpdateChartHandler updateHandler = null;
    /**
     * `Looper.prepare` must come before the `Handler` is created, because a handler binds to the
     * looper of the thread that creates it; `Looper.loop` then blocks this thread until
     * `destroyData` quits the looper.
     */
    private final Thread updateChartThread = new Thread(new Runnable() {
        @Override
        public void run() {
            Looper.prepare();
            updateHandler = new UpdateChartHandler();
            Looper.loop();
        }
    });
    /**
     * Non-null only while the live RxBus subscription exists; `stopRefresh` clears it.
     * `needRefreshCounter` counts animated batches so the chart is redrawn on every second batch.
     */
    private Subscription refreshSubscription = null;
    private int needRefreshCounter = 0;


    public ECGView(Context context) {
        this(context, null);
    }


    public ECGView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fling thresholds come from the system configuration and are used in `finishScroll` to
        // measure the release velocity.
        mViewConfiguration = ViewConfiguration.get(context);
        mScaledMinimumFlingVelocity = mViewConfiguration.getScaledMinimumFlingVelocity();
        mScaledMaximumFlingVelocity = mViewConfiguration.getScaledMaximumFlingVelocity();
        // Field initializers such as `uuid` have already run at this point, so `initData` can key
        // the history set with it. The background handler thread starts last.
        initView();
        initListener();
        initData();
        initThread();
    }

    /**
     * Configures the chart as a bare strip with no grid, labels, axis lines, legend or
     * description, and with Y fixed to ±1.5. Because the later calls win, pinch zoom and scaling
     * end up disabled while dragging stays enabled.
     */
    private void initView() {
        setDrawGridBackground(false);
        setTouchEnabled(true);
        setDragEnabled(true);
        setScaleEnabled(true);
        setPinchZoom(true);
        setPinchZoom(false);
        setDoubleTapToZoomEnabled(false);
        setScaleEnabled(false);
        setHighlightPerTapEnabled(false);
        setHighlightPerDragEnabled(false);
        setBackgroundColor(Color.TRANSPARENT);
        getXAxis().setDrawGridLines(false);
        getAxisLeft().setDrawGridLines(false);
        getAxisRight().setDrawGridLines(false);

        getAxisRight().setAxisMinValue(-VISIBLE_VERTICAL_RANGE);
        getAxisRight().setAxisMaxValue(VISIBLE_VERTICAL_RANGE);
        getAxisLeft().setAxisMinValue(-VISIBLE_VERTICAL_RANGE);
        getAxisLeft().setAxisMaxValue(VISIBLE_VERTICAL_RANGE);
        getXAxis().setDrawLabels(false);
        getAxisLeft().setDrawLabels(false);
        getAxisRight().setDrawLabels(false);
        getXAxis().setDrawAxisLine(false);
        getAxisLeft().setDrawAxisLine(false);
        getAxisRight().setDrawAxisLine(false);
        getLegend().setEnabled(false);
        // Zero offsets make the full screen of points span the whole view width, which is the
        // ratio `getRealDistancePoint` relies on when converting pixels to points.
        setViewPortOffsets(0, 0, 0, 0);
        setNoDataText("");

        Description description = new Description();
        description.setText("");
        setDescription(description);
    }

    private void initListener() {
        setOnTouchListener(this);
        setOnChartGestureListener(myChartGestureListener);
    }

    /**
     * The null checks let this be called again without replacing existing sets.
     */
    private void initData() {
        if (currentData == null) {
            currentData = CurHourSet.instance();
        }
        if (historyData == null) {
            historyData = new HistoryHourSet(uuid);
        }
    }


    /**
     * Starts live drawing only while the live set reports it is receiving; otherwise it sends
     * `true` on the `"params_refresh_ecg_history_list"` RxBus tag so a subscriber can reload the
     * history list.
     */
    public void refreshCurrentData() {
        logger.d("receiveEvent subscribe:run here:" + isRealTime());
        if (!canRefresh) return;
        if (currentData.isReceiving()) {
            refresh();
        } else {
            RxBus.getDefault().send(true, "params_refresh_ecg_history_list");
        }
    }

    /**
     * Resets the live set's last update index and the window state before switching to live mode.
     * `initChartLine` only builds entries on its first call, and `refresh` starts the live
     * subscription unless it is already running.
     */
    public void changeDataToCurrent() {
        if (!canRefresh)
            return;
        logger.d("receiveEvent subscribe:run here");
        currentData.setLastUpdateIndex(DEFAULT_NON);
        resetSetting();
        state = SHOW_CURRENT;
        initChartLine();
        refresh();
    }


    /**
     * Runs `resetSetting` on the main thread, loads data through `changeHistoryData` on an io
     * thread (which also sets `state`), then fills one screen on the main thread. The loading
     * dialog appears on subscribe and is hidden on error or completion; `onSucceed` fires only on
     * completion.
     */
    public void changeDataToHis(final LLViewDataHistoryEcgItem llViewDataHistoryEcgItem, final OnChangeDataToHisListener onChangeDataToHisListener) {
        if (changeHistorySubscription != null) {
            changeHistorySubscription.unsubscribe();
            changeHistorySubscription = null;
        }
        changeHistorySubscription = Observable.just(llViewDataHistoryEcgItem)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<LLViewDataHistoryEcgItem>() {
                    @Override
                    public void call(LLViewDataHistoryEcgItem llViewDataHistoryEcgItem) {
                        resetSetting();
                    }
                })
                .observeOn(Schedulers.io())
                .doOnNext(new Action1<LLViewDataHistoryEcgItem>() {
                    @Override
                    public void call(LLViewDataHistoryEcgItem llViewDataHistoryEcgItem) {
                        changeHistoryData(llViewDataHistoryEcgItem);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        LoadingHelper.showMaterLoading(getContext(), getContext().getString(R.string.ecg_view_loading_data));
                    }
                })
                .subscribe(new Action1<LLViewDataHistoryEcgItem>() {
                    @Override
                    public void call(LLViewDataHistoryEcgItem llViewDataHistoryEcgItem) {
                        // If the user switched to live mode while the load was running, the loaded
                        // history is not drawn.
                        if (state == SHOW_CURRENT) {
                            return;
                        }
                        initChartLine();
                        // Reads points 0..n-1 of the history set. A disconnected point is flagged
                        // like an abnormal one, so both are drawn red.
                        double[] temp = new double[getFullScreenPoint()];
                        boolean[] isAbnormals = new boolean[getFullScreenPoint()];
                        for (int i = 0; i < getFullScreenPoint(); i++) {
                            temp[i] = historyData.getPoint(i);
                            isAbnormals[i] = historyData.isAbnormalPoint(i);
                            if (!isAbnormals[i])
                                isAbnormals[i] = historyData.isDisconnectPoint(i);
                        }
                        // Moves `index` from -1 to the last point of the first screen; for
                        // example, with 500 points per screen it becomes 499, which `finishScroll`
                        // treats as the start of the data.
                        index += getFullScreenPoint();

                        // `false` selects the non-animated `refreshUI` path.
                        setData(temp, isAbnormals, false);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Llog.printErrStackTrace(TAG, throwable);
                        throwable.printStackTrace();
                        LoadingHelper.hideMaterLoading();
                        ToastHelper.showMessage(ECGView.this.getContext(), throwable.getLocalizedMessage());
                    }
                }, new Action0() {
                    @Override
                    public void call() {
                        LoadingHelper.hideMaterLoading();
                        if (onChangeDataToHisListener != null)
                            onChangeDataToHisListener.onSucceed();
                    }
                });
    }

    /**
     * Clears tag highlights and rewinds the window and the sweep position; it does not change
     * `state` or the entries.
     */
    private void resetSetting() {
        hideAbnormalTag();
        index = -1;
        realTime = false;
        refreshIndex = DEFAULT_NON;
    }

    /**
     * Runs on an io thread. `DEFAULT_NON != 0` is false and `== 0` is true, so the live set is
     * marked hidden (only while `canRefresh` is true) and the history set shown. `state` is set
     * here, before the main-thread subscriber checks it.
     */
    private void changeHistoryData(LLViewDataHistoryEcgItem llViewDataHistoryEcgItem) {
        if (canRefresh && currentData != null) currentData.setShowing(DEFAULT_NON != 0);
        historyData.setShowing(DEFAULT_NON == 0);
        state = SHOW_HISTORY;
        historyData.setData(llViewDataHistoryEcgItem);

    }

    private void initThread() {
        updateChartThread.start();
    }

    /**
     * The chart holds a single data set, and this returns it; `initChartLine` must have run first,
     * or there is no line data to read.
     */
    private ILineDataSet getLineDataSet() {
        return getLineData().getDataSets().get(DEFAULT_NON);
    }

    /**
     * Steps `index` back once per point while the point one screen behind it exists, collecting
     * that point; at the start of the data it collects nothing more, so the list can be shorter
     * than `range`.
     */
    private List<Double> getPreviousPoint(int range) {
        ECGPointSet data = getCurrentPointSet();
        List<Double> temp = new ArrayList<>();
        for (int i = 0; i < range; i++) {
            int tempIndex = (index - getFullScreenPoint());
            if (tempIndex >= 0) {
                temp.add(data.getPoint(tempIndex));
                index--;
            }
        }
        return temp;
    }

    /**
     * Collects the point at `index` and then advances it, up to `range` times, stopping once
     * `index` reaches the last update index; the list can be shorter than `range`.
     */
    private List<Double> getNextPoint(int range) {
        ECGPointSet data = getCurrentPointSet();
        List<Double> temp = new ArrayList<>();
        for (int i = 0; i < range; i++) {
            if (index < getLastUpdatedIndex()) {
                temp.add(data.getPoint(index));
                index++;
            }
        }
        return temp;
    }

    /**
     * get data when update ecg model
     *
     * @param doubles points
     */
    private void getLastData(double[] doubles, boolean[] isAbnormals) {
        // Live arrays carry no abnormal flags; a null array leaves the Bundle key absent, and
        // `true` selects the animated sweep.
        setData(doubles, isAbnormals, true);
    }

    /**
     * The following code is used for gesture
     */
    private VelocityTracker mVelocityTracker;
    private ViewConfiguration mViewConfiguration;
    private int mScaledMinimumFlingVelocity;
    private int mScaledMaximumFlingVelocity;

    /**
     * Created lazily on the first event and fed every event; `finishScroll` releases it on
     * `ACTION_UP`.
     */
    private void obtainVelocityTracker(MotionEvent event) {

        if (mVelocityTracker == null)
            mVelocityTracker = VelocityTracker.obtain();
        mVelocityTracker.addMovement(event);
    }

    private void releaseVelocityTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    private float x1;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns false before any tracking, so with `SHOW_NOTHING` only the chart itself sees the
        // event.
        if (state == SHOW_NOTHING) return false;

        obtainVelocityTracker(event);

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            x1 = event.getX();
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // An empty point set gives nothing to scroll through.
            if (getCurrentPointSet().getSelectedCounter() == DEFAULT_NON) return false;
            // Measures the distance from the previous event, not from the press, because `x1` is
            // updated after each shift; a finger moving left by 30 px gives +30 and shows later
            // points.
            float distance = x1 - event.getX();
            if (distance > 0) {
                x1 = event.getX();
                scroll(ORIENTATION_RIGHT, distance);
            } else if (distance < 0) {
                x1 = event.getX();
                scroll(ORIENTATION_LEFT, distance);
            }
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            finishScroll();
        }
        return false;
    }

    /**
     * according user touch distance to calculate refresh ECGView point
     *
     * @param fakeDistancePoint point
     * @return refresh point
     */
    private int getRealDistancePoint(float fakeDistancePoint) {
        // Converts pixels to points by the ratio of points per screen to screen width. For
        // example, 30 px on a 1080 px screen with 500 points gives 30×500/1080 = 13.9, which
        // truncates to 13. A move of about 2 px or less gives 0 and shifts nothing.
        return (int) (Math.abs(fakeDistancePoint) * getFullScreenPoint() / getScreenWidth());
    }

    /**
     * Posts the work to a new `Handler` on the calling thread's looper, so the shift runs after
     * the current touch dispatch. Tags are cleared and rebuilt afterwards because their entries
     * have moved.
     */
    public void scroll(final int orientation, float distance) {
        final int distancePoint = getRealDistancePoint(distance);
        (new Handler()).post(new Runnable() {
            @Override
            public void run() {
                if (orientation == ORIENTATION_LEFT) {
                    scrollToLeft(distancePoint);
                } else if (orientation == ORIENTATION_RIGHT) {
                    scrollToRight(distancePoint);
                } else {
                    return;
                }
                hideAbnormalTag();
                showAbnormalTags();
                moveSeekBar();
            }
        });
    }

    private void finishScroll() {

        // index is the last point shown. At getFullScreenPoint() - 1 the window starts at the first
        // point, so the listener may load the previous data. At the history's last point the
        // window reached the end.
        if (index == getFullScreenPoint() - 1) {
            ecgViewListener.changeToPreviousData();
        }

        if (isShowHistory() && index == getCurrentPointSet().getSelectedCounter() - 1) {
            ecgViewListener.changeToNextData();
        }

        // Units of 1000 give velocity in pixels per second, capped at the system maximum; the
        // result is only logged.
        mVelocityTracker.computeCurrentVelocity(1000, mScaledMaximumFlingVelocity);
        final int xVelocity = (int) mVelocityTracker.getXVelocity();
        if (Math.abs(xVelocity) > mScaledMinimumFlingVelocity) {
            logger.d("onTouch:fling: " + xVelocity);
        }
        releaseVelocityTracker();
    }


    /**
     * Each step reads the point one screen behind `index` (the new first point on screen) and
     * decrements `index`, stopping when that would fall below 0. For example, with `index` 520,
     * 500 points per screen and 3 steps, it reads points 20, 19 and 18 and leaves `index` at 517.
     */
    private void scrollToLeft(int distanceCount) {
        ECGPointSet data = getCurrentPointSet();

        if (data.getIntensitySet() == null) return;

        List<Double> tempList = new ArrayList<>();
        List<Boolean> abnormalList = new ArrayList<>();
        for (int i = 0; i < distanceCount; i++) {

            int tempIndex = index - getFullScreenPoint();
            logger.d("onStopTrackingTouch:tempIndex:" + tempIndex);
            if (tempIndex >= 0) {
                logger.d("run:index：" + index);
                tempList.add(data.getPoint(tempIndex));
                boolean isAbnormal = data.isAbnormalPoint(tempIndex);
                if (!isAbnormal)
                    isAbnormal = data.isDisconnectPoint(tempIndex);
                abnormalList.add(isAbnormal);
                index--;
            }
        }
        if (tempList.size() == 0) return;

        // For five points or fewer, `rate` is always 1, so every single-point move redraws; larger
        // batches take the list path instead.
        int rate = tempList.size() / 5;
        if (rate < 1) rate = 1;

        if (tempList.size() > 5) {
            moveTo(true, tempList, abnormalList, true);
        } else {
            for (int i = 0; i < tempList.size(); i++) {
                boolean isAbnormal;
                if (i < abnormalList.size()) {
                    isAbnormal = abnormalList.get(i);
                } else {
                    isAbnormal = false;
                }
                moveTo(true, tempList.get(i), isAbnormal, i % rate == 0);
            }
        }

    }


    /**
     * Each step increments `index` first and then reads the new point, so it is appended at the
     * right edge of the window.
     */
    private void scrollToRight(int distanceCount) {
        ECGPointSet data = getCurrentPointSet();
        if (data.getIntensitySet() == null) return;

        if (data.getIntensitySet().length == 0) return;
        List<Double> tempList = new ArrayList<>();
        List<Boolean> abnormalList = new ArrayList<>();
        // index is the last point shown. The history set's last update index is its point count,
        // the live set's is its last point.
        int last = isShowHistory() ? getLastUpdatedIndex() - 1 : getLastUpdatedIndex();
        // Steps stop at `last`, so a drag past the end of the data collects fewer points than
        // requested, or none.
        for (int i = 0; i < distanceCount; i++) {
            if (index < last) {
                index++;
                tempList.add(data.getPoint(index));

                logger.d("onStopTrackingTouch:tempIndex:" + index);
                boolean isAbnormal = data.isAbnormalPoint(index);
                if (!isAbnormal)
                    isAbnormal = data.isDisconnectPoint(index);
                abnormalList.add(isAbnormal);
            }
        }
        if (tempList.size() == 0) return;
        int rate = tempList.size() / 5;
        int tempSize = tempList.size();
        if (rate < 1) rate = 1;

        if (tempList.size() > 5) {
            moveTo(false, tempList, abnormalList, true);
        } else {
            for (int i = 0; i < tempSize; i++) {
                boolean isAbnormal;
                if (i < abnormalList.size()) {
                    isAbnormal = abnormalList.get(i);
                } else {
                    isAbnormal = false;
                }
                moveTo(false, tempList.get(i), isAbnormal, i % rate == 0);
            }
        }
    }

    /**
     * The first and last entries are skipped. Entry i maps to point `index - full + 1 + i`; for
     * example, with `index` 999 and 500 points per screen, entry 10 is point 510. Each tag's type
     * or description is stored on its entry for the marker view.
     */
    private void showAbnormalTags() {
        abnormalTagsList.clear();
        disconnectTagsList.clear();
        for (int i = 1; i < dataSet.getEntryCount() - 1; i++) {
            int index = this.index - getFullScreenPoint() + 1 + i;
            if (getCurrentPointSet().isAbnormalTag(index)) {
                abnormalTagsList.add(i);
                entryList.get(i).setData(getCurrentPointSet().getAbnormalTagsType(index));
            } else if (getCurrentPointSet().isDisconnectTag(index)) {
                disconnectTagsList.add(i);
                entryList.get(i).setData(getCurrentPointSet().getDisconnectTagDes(index));
            }
        }
        int tagsSize = abnormalTagsList.size() + disconnectTagsList.size();
        if (tagsSize == DEFAULT_NON) return;
        // Each highlight uses its entry's X and Y on data set 0. Because the highlight colour is
        // transparent, only the marker shows.
        Highlight[] highlights = new Highlight[tagsSize];
        for (int i = 0; i < abnormalTagsList.size(); i++) {
            highlights[i] = new Highlight(getLineDataSet().getEntryForIndex(abnormalTagsList.get(i)).getX(), getLineDataSet().getEntryForIndex(abnormalTagsList.get(i)).getY(), DEFAULT_NON);
        }
        int i = abnormalTagsList.size();
        int index = DEFAULT_NON;
        for (; i < tagsSize && index < disconnectTagsList.size(); i++, index++) {
            highlights[i] = new Highlight(getLineDataSet().getEntryForIndex(disconnectTagsList.get(index)).getX(), getLineDataSet().getEntryForIndex(disconnectTagsList.get(index)).getY(), DEFAULT_NON);
        }

        highlightValues(highlights);
    }

    private void hideAbnormalTag() {
        // Passing null clears every highlight.
        highlightValues(null);
    }

    /**
     * Builds a full screen of flat, transparent entries at the baseline the first time only; the
     * entry count is fixed by whichever point set `state` selects at that first call.
     */
    private void initChartLine() {
        logger.i("initChartLine:showHistory:" + (state == SHOW_HISTORY));
        logger.i("initChartLine:getScreenWidth:" + getScreenWidth());
        logger.i("initChartLine:getFullScreenPoint:" + getFullScreenPoint());
        logger.i("initChartLine:getVisibleXRange:" + getXAxis().getAxisMinimum());
        logger.i("initChartLine:getVisibleXRange:" + getXAxis().getAxisMaximum());

        if (dataSet != null)
            return;

        entryList.clear();
        pointColors.clear();
        for (int i = 0; i < getFullScreenPoint(); i++) {
            entryList.add(new Entry(i, LINE_POSITION));
            pointColors.add(Color.TRANSPARENT);
        }

        dataSet = new LineDataSet(entryList, "ECG");
        dataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        dataSet.setValueTextColor(ColorTemplate.getHoloBlue());
        dataSet.setLineWidth(1.5f);
        dataSet.setDrawCircles(false);
        dataSet.setColors(pointColors);
        dataSet.setDrawValues(false);
        dataSet.setDrawCircleHole(false);

        dataSet.setHighlightEnabled(true);
        dataSet.setDrawHighlightIndicators(true);
        dataSet.setHighLightColor(Color.TRANSPARENT);


        // This marker draws the tag data that `showAbnormalTags` attaches to highlighted entries.
        ECGAbnormalMarkView mv = new ECGAbnormalMarkView(getContext(), R.layout.item_mark_view);
        setMarker(mv);

        List<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(dataSet);

        // Calls the chart's own `setData(ChartData)`, not the private array overload below.
        setData(new LineData(dataSets));
        notifyDataSetChanged();
        getData().notifyDataChanged();
    }

    /**
     * Shifts the window by one point, and redraws only when `refreshChart` is true, so batches of
     * calls can share a single redraw.
     */
    private void moveTo(boolean moveToPrevious, double y, boolean abnormal, boolean refreshChart) {
        if (moveToPrevious)
            moveToPrevious(y, abnormal);
        else
            moveToNext(y, abnormal);
        if (refreshChart) {
            refreshChart();
        }
    }

    private void moveTo(boolean moveToPrevious, List<Double> y, List<Boolean> abnormalList, boolean refreshChart) {
        if (moveToPrevious)
            moveToPrevious(y, abnormalList);
        else
            moveToNext(y, abnormalList);
        if (refreshChart)
            refreshChart();
    }

    /**
     * Moves every Y value and colour one entry to the right, walking from the end so no value is
     * overwritten before it is copied. The new point enters at entry 0, scaled to mV by the
     * current coefficient. Needs at least two entries.
     */
    private void moveToPrevious(double y, boolean isAbnormal) {
        if (getLineDataSet().getEntryCount() < 2) return;
        BigDecimal bigDecimal = new BigDecimal(y);
        float yDouble = bigDecimal.floatValue();


        for (int j = getLineDataSet().getEntryCount() - 1; j >= DEFAULT_NON; j--) {
            if (j == DEFAULT_NON) {
                getLineDataSet().getEntryForIndex(j).setY(yDouble * getEcgCoefficientToMv());
                getLineDataSet().getColors().set(j, isAbnormal ? redColor : color);
            } else {
                getLineDataSet().getEntryForIndex(j).setY(getLineDataSet().getEntryForIndex(j - 1).getY());
                getLineDataSet().getColors().set(j, getLineDataSet().getColors().get(j - 1));
            }
        }
    }

    /**
     * Moves every value one entry to the left; the new point enters at the last entry, coloured
     * red when flagged.
     */
    private void moveToNext(double y, boolean isAbnormal) {
        if (getLineDataSet().getEntryCount() < DEFAULT_NON) return;

        BigDecimal bigDecimal = new BigDecimal(y);
        float yDouble = bigDecimal.floatValue();


        int entryCount = getLineDataSet().getEntryCount();
        int entryIndex = entryCount - 1;

        for (int j = 0; j < entryCount; j++) {
            if (j < entryIndex) {
                getLineDataSet().getEntryForIndex(j).setY(getLineDataSet().getEntryForIndex(j + 1).getY());
                getLineDataSet().getColors().set(j, getLineDataSet().getColors().get(j + 1));
            } else if (j == entryIndex) {
                getLineDataSet().getEntryForIndex(j).setY(yDouble * getEcgCoefficientToMv());
                getLineDataSet().getColors().set(j, isAbnormal ? redColor : color);
            }
        }
    }

    /**
     * With 500 entries and 3 points, entries 3..499 copy from three places to their left, and
     * entries 2, 1 and 0 take `yPoints[0]`, `[1]` and `[2]`. The first point collected (nearest
     * the old window) therefore lands next to the old data. Missing flags count as normal.
     */
    private void moveToPrevious(List<Double> yPoints, List<Boolean> isAbnormals) {
        if (getLineDataSet().getEntryCount() < 2) return;
        logger.d("moveToPrevious:yPoints:" + yPoints.size());
        int entryCount = getLineDataSet().getEntryCount();
        int pointSize = yPoints.size();
        for (int j = entryCount - 1; j >= DEFAULT_NON; j--) {

            if (j > (pointSize - 1)) {
                getLineDataSet().getEntryForIndex(j).setY(getLineDataSet().getEntryForIndex(j - pointSize).getY());
                getLineDataSet().getColors().set(j, getLineDataSet().getColors().get(j - pointSize));
            } else {

                BigDecimal bigDecimal = new BigDecimal(yPoints.get(pointSize - 1 - (j)));
                float yDouble = bigDecimal.floatValue();
                getLineDataSet().getEntryForIndex(j).setY(yDouble * getEcgCoefficientToMv());
                getLineDataSet().getColors().set(j, ((pointSize - 1 - (j)) < isAbnormals.size() && isAbnormals.get(pointSize - 1 - (j))) ? redColor : color);
            }
        }
    }

    /**
     * With 500 entries and 3 points, entries 0..496 copy from three places to their right and
     * entries 497..499 take `yPoints[0..2]`. When there are more points than entries, only the
     * last ones fit.
     */
    private void moveToNext(List<Double> yPoints, List<Boolean> isAbnormals) {
        if (getLineDataSet().getEntryCount() < DEFAULT_NON) return;

        int entryCount = getLineDataSet().getEntryCount();
        int pointSize = yPoints.size();


        for (int j = 0; j < entryCount; j++) {
            if (j < entryCount - pointSize) {
                getLineDataSet().getEntryForIndex(j).setY(getLineDataSet().getEntryForIndex(j + pointSize).getY());
                getLineDataSet().getColors().set(j, getLineDataSet().getColors().get(j + pointSize));
            } else if (j >= entryCount - pointSize) {

                BigDecimal bigDecimal = new BigDecimal(yPoints.get(j - (entryCount - pointSize)));
                float yDouble = bigDecimal.floatValue();
                getLineDataSet().getEntryForIndex(j).setY(yDouble * getEcgCoefficientToMv());
                getLineDataSet().getColors().set(j, ((j - (entryCount - pointSize)) < isAbnormals.size() && isAbnormals.get(j - (entryCount - pointSize))) ? redColor : color);
            }
        }
    }

    /**
     * Example: `index` 999, 500 points per screen and a last update index of 3000 report position
     * 500 of 2500.
     */
    private void moveSeekBar() {
        if (ecgViewListener != null) {
            // The reported position is the first point shown (index is the last one). The maximum
            // is the number of positions a full screen can start at, never below 0.
            int indexWithOffset = index - getFullScreenPoint() + 1;
            int count = getLastUpdatedIndex() - getFullScreenPoint();
            logger.d("moveSeekBar:indexWithOffset: " + indexWithOffset + " count: " + count);
            if (count < 0)
                count = 0;
            ecgViewListener.onMove(indexWithOffset, count);
        }
    }

    /**
     * Pins the visible X range to exactly one screen so the chart cannot auto-zoom. It runs on the
     * UI thread, so any thread may call it.
     */
    private void refreshChart() {
        Tasks.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setVisibleXRangeMaximum(getFullScreenPoint());
                setVisibleXRangeMinimum(getFullScreenPoint());
                invalidate();
            }
        });
    }

    /**
     * Acts only while live drawing is on. It sets `index` to the last update index minus one
     * screen (for example, 10000 − 500 = 9500) and clears the sweep. It then records the latest
     * heart-rate position, drops the subscription and notifies the listener.
     */
    public void stopRefresh() {
        if (!canRefresh) return;
        if (currentData != null && realTime) {
            index = getLastUpdatedIndex() - getFullScreenPoint();
            logger.d("stopRefresh:lastUpdatedIndex：" + getLastUpdatedIndex());
            logger.d("stopRefresh:this.index：" + index);
            refreshIndex = DEFAULT_NON;
            realTime = DEFAULT_NON != 0;
            currentData.setLastUpdateHrPosition(currentData.getHrSize() - 1);

            if (refreshSubscription != null) {
                refreshSubscription.unsubscribe();
                refreshSubscription = null;
            }
            if (ecgViewListener != null) {
                ecgViewListener.onStopRefresh();
            }
        }
    }

    /**
     * Acts only when live drawing is off. It switches to live mode, marking the live set shown and
     * the history set hidden, and subscribes to `"params_ecg_chart_data"` arrays unless a
     * subscription is still active.
     */
    public void startRefresh() {
        if (!canRefresh) return;
        if (currentData != null && !realTime) {
            resetSetting();
            state = SHOW_CURRENT;
            realTime = DEFAULT_NON == 0;
            currentData.setShowing(DEFAULT_NON == 0);
            historyData.setShowing(DEFAULT_NON != 0);
            if (refreshSubscription == null || refreshSubscription.isUnsubscribed()) {
                refreshIndex = DEFAULT_NON;
                index = currentData.getSelectedCounter();
                logger.d("refreshSubscription run here");
                refreshSubscription = RxBus.getDefault().receiveEvent(double[].class, "params_ecg_chart_data")
                        .subscribeOn(Schedulers.io())
                        .onBackpressureBuffer()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<double[]>() {
                            @Override
                            public void call(double[] data) {
                                logger.d("call:data:" + data.length);

                                // Each array first records the live set's selected and total
                                // counters minus one as its last update indexes, then goes to the
                                // animated path.
                                currentData.setLastUpdateIndex(currentData.getSelectedCounter() - 1);
                                currentData.setLastUpdateTotalIndex(currentData.getTotalCounter() - 1);
                                getLastData(data, null);
                            }
                        });

            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }

    /**
     * create update points message
     *
     * @param pointPackage points
     * @return message
     */
    private Message getUpdateMessage(double[] pointPackage, boolean[] isAbnormals, boolean isRealTime) {

        Message message = Message.obtain();
        message.what = UPDATE_SIGN;
        message.arg1 = isRealTime ? SHOW_ANIMATION_SIGN : DEFAULT_NON;
        Bundle bundle = new Bundle();
        bundle.putDoubleArray(MESSAGE_KEY_POINT, pointPackage);
        if (isAbnormals != null)
            bundle.putBooleanArray(MESSAGE_KEY_ABNORMAL, isAbnormals);
        message.setData(bundle);
        return message;
    }

    private void setData(double[] pointPackage, boolean[] isAbnormals, boolean isRealTime) {
        // Decoding and drawing follow on the handler thread's looper, in the order messages are
        // sent.
        updateHandler.sendMessage(getUpdateMessage(pointPackage, isAbnormals, isRealTime));
    }

    /**
     * Writes one sample at `refreshIndex` and blanks the slot `animationRange + 1` ahead, so a gap
     * runs ahead of the pen. For example, with 500 slots and a range of 20, slot 100 erases slot
     * 121, and at slot 480 the erase target (501) is past the end and is skipped. Scaling always
     * uses the live set's coefficient.
     */
    private void moveToRightWithAnimation(Double y) {
        BigDecimal bigDecimal = new BigDecimal(y);
        float yDouble = bigDecimal.floatValue();
        getLineDataSet().getEntryForIndex(refreshIndex).setY(yDouble * currentData.getEcgCoefficientToMv());
        pointColors.set(refreshIndex, color);

        int eraseIndex = refreshIndex + currentData.getAnimationRange() + 1;
        if (eraseIndex < currentData.getFullScreenPoint()) {
            pointColors.set(eraseIndex, Color.TRANSPARENT);
            getLineDataSet().getEntryForIndex(eraseIndex).setY(LINE_POSITION);
        }
        refreshIndex++;
        if (refreshIndex >= currentData.getFullScreenPoint())
            refreshIndex = DEFAULT_NON;
    }

    /**
     * Overwrites entries from 0 up, one per value. Both arrays must be the same length and no
     * longer than the entry count, and `isAbnormals` must be non-null, as every non-animated
     * caller supplies.
     */
    private void refreshUI(final double[] doubles, final boolean[] isAbnormals) {
        // Entries are written and tag highlights rebuilt on the UI thread.
        Tasks.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < doubles.length; i++) {
                    BigDecimal bigDecimal = new BigDecimal(doubles[i]);
                    float yDouble = bigDecimal.floatValue();
                    getLineDataSet().getEntryForIndex(i).setY(yDouble * getEcgCoefficientToMv());
                    pointColors.set(i, isAbnormals[i] ? redColor : color);
                }
                hideAbnormalTag();
                showAbnormalTags();
            }
        });

        refreshChart();
    }

    /**
     * Leaves a batch part-way through when live drawing has been stopped in live mode. The chart
     * redraws only every second batch, halving the number of invalidations.
     */
    private void refreshUIWithAnimation(final double[] doubles) {
        // Entries are written on the UI thread, as in refreshUI.
        Tasks.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < doubles.length; i++) {
                    if (state == SHOW_CURRENT && !realTime)
                        break;
                    moveToRightWithAnimation(doubles[i]);
                }
                needRefreshCounter++;
                if (needRefreshCounter >= 2) {
                    refreshChart();
                    needRefreshCounter = 0;
                }
            }
        });
    }

    @Override
    public void refresh() {
        // Does nothing until `initChartLine` has built the data set, and does not restart a
        // subscription that is already running.
        if (dataSet == null || !canRefresh)
            return;
        if (!realTime)
            startRefresh();
    }

    @Override
    public void stop() {
        // Ends live drawing through `stopRefresh`, so the same `canRefresh` and `realTime` checks
        // apply.
        stopRefresh();
    }


    /**
     * Maps progress to a start point as `seekTo` does, then looks near it for an abnormal point
     * and starts the window 125 points before any hit, clamped to the range 0..count. It returns
     * the last point shown, or -1 when the set is empty or `maxProgress` is 0.
     */
    public int seekToNearByAbnormal(float progress, float maxProgress) {
        ECGPointSet data = getCurrentPointSet();

        if (data == null || data.getSelectedCounter() == DEFAULT_NON)
            return -1;
        if (maxProgress == 0) {
            return -1;
        }

        stopRefresh();
        int count = getLastUpdatedIndex() - getFullScreenPoint();
        if (count < 0)
            count = 0;

        // Example: count 2500 and progress 40 of 100 give a start of 1000.
        index = new BigDecimal((count * progress) / maxProgress).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();

        // look for an abnormal point just after the progress position, then just before it, and keep the closer one
        int abnormalCountBackward = -1;
        int backWardIndex;
        int forWardIndex;
        // Example: count 10000 and progress 0.5 give the window 5000 up to round(10000×0.55) =
        // 5500, clamped to the last update index. A hit at 5100 gives an offset of 100 and a start
        // of 4975.
        backWardIndex = new BigDecimal((count * (progress / maxProgress))).setScale(0, BigDecimal.ROUND_HALF_DOWN).intValue();
        forWardIndex = new BigDecimal((count * (progress / maxProgress + 0.05))).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
        if (backWardIndex < 0) backWardIndex = 0;
        if (forWardIndex > getLastUpdatedIndex())
            forWardIndex = getLastUpdatedIndex();


        for (int i = backWardIndex; i < forWardIndex; i++) {
            if (data.isAbnormalPoint(i)) {
                abnormalCountBackward = i - backWardIndex;
                index = (i - 125 > DEFAULT_NON) ? i - 125 : DEFAULT_NON;
                if (index > count) index = count;
                break;
            }
        }

        // Second window: from 5% of count before the progress position up to it, for example 4500
        // to 5000. It is scanned from its end and the offset of its hit is measured back from
        // the end of this window. It replaces
        // the first hit only when that offset is smaller, or when there was no first hit.
        backWardIndex = new BigDecimal((count * (progress / maxProgress - 0.05))).setScale(0, BigDecimal.ROUND_HALF_DOWN).intValue();
        forWardIndex = new BigDecimal((count * (progress / maxProgress))).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
        if (backWardIndex < 0) backWardIndex = 0;
        if (forWardIndex > getLastUpdatedIndex())
            forWardIndex = getLastUpdatedIndex();

        for (int i = forWardIndex - 1; i >= backWardIndex; i--) {
            if (data.isAbnormalPoint(i)) {
                // Example: a hit at 4950 with the window ending at 5000 gives an offset of 50,
                // which beats a first hit's 100.
                int abnormalCountForward = forWardIndex - i;

                if (abnormalCountBackward == -1) {
                    index = (i - 125 > DEFAULT_NON) ? i - 125 : DEFAULT_NON;
                } else if (abnormalCountForward < abnormalCountBackward) {
                    index = (i - 125 > DEFAULT_NON) ? i - 125 : DEFAULT_NON;
                }
                if (index > count) index = count;
                break;
            }
        }

        // This reads one full screen starting at index. index is then stepped back onto the last
        // point read, and that value is returned to the caller.
        double[] doubles = new double[getFullScreenPoint()];
        boolean[] isAbnormals = new boolean[getFullScreenPoint()];
        for (int i = DEFAULT_NON; i < getFullScreenPoint(); i++) {
            doubles[i] = data.getPoint(index);
            isAbnormals[i] = data.isAbnormalPoint(index);
            if (!isAbnormals[i])
                isAbnormals[i] = data.isDisconnectPoint(index);
            index++;
        }


        index--;
        setData(doubles, isAbnormals, false);
        return index;
    }


    /**
     * Maps progress onto 0..count (the number of possible window starts). For example, count 2500
     * with progress 40 of 100 reads points 1000..1499 and returns 1499. It stops live drawing
     * first.
     */
    @Override
    public int seekTo(float progress, float maxProgress) {
        ECGPointSet data = getCurrentPointSet();

        if (data == null || data.getSelectedCounter() == DEFAULT_NON)
            return -1;
        if (maxProgress == 0) {
            return -1;
        }

        stopRefresh();
        int count = getLastUpdatedIndex() - getFullScreenPoint();
        if (count < 0)
            count = 0;
        index = new BigDecimal((count * (progress)) / maxProgress).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();

        logger.i("seekTo:lastUpdatedIndex：" + getLastUpdatedIndex());
        logger.i("seekTo:count：" + count);
        logger.i("seekTo:this.index：" + index);
        logger.i("seekTo:progress：" + progress + " maxProgress: " + maxProgress);

        double[] doubles = new double[getFullScreenPoint()];
        boolean[] isAbnormals = new boolean[getFullScreenPoint()];
        for (int i = DEFAULT_NON; i < getFullScreenPoint(); i++) {
            doubles[i] = data.getPoint(index);
            isAbnormals[i] = data.isAbnormalPoint(index);
            if (!isAbnormals[i])
                isAbnormals[i] = data.isDisconnectPoint(index);
            index++;
        }
        index--;
        setData(doubles, isAbnormals, false);
        return index;
    }


    /**
     * Takes the given value as the first point shown, narrowed from `long` to `int`; here `count`
     * is only logged. It stops live drawing first.
     */
    public int seekToIndex(long index) {
        ECGPointSet data = getCurrentPointSet();

        stopRefresh();
        int count = getLastUpdatedIndex() - getFullScreenPoint();
        if (count < 0)
            count = 0;
        this.index = (int) index;


        logger.i("seekTo:lastUpdatedIndex：" + getLastUpdatedIndex());
        logger.i("seekTo:count：" + count);
        logger.i("seekTo:this.index：" + this.index);

        double[] doubles = new double[getFullScreenPoint()];
        boolean[] isAbnormals = new boolean[getFullScreenPoint()];
        for (int i = DEFAULT_NON; i < getFullScreenPoint(); i++) {
            doubles[i] = data.getPoint(this.index);
            isAbnormals[i] = data.isAbnormalPoint(this.index);
            if (!isAbnormals[i])
                isAbnormals[i] = data.isDisconnectPoint(this.index);
            this.index++;
        }
        // Leaves this.index on the last point shown, as scrollToLeft, scrollToRight and
        // showAbnormalTags expect.
        this.index--;
        setData(doubles, isAbnormals, false);
        return this.index;
    }


    /**
     * Hides the line by making every colour transparent while keeping the Y values, then sets
     * `SHOW_NOTHING` so touches are ignored.
     */
    public void cleanUI() {
        if (dataSet == null)
            return;

        resetSetting();

        for (int i = DEFAULT_NON; i < getFullScreenPoint(); i++) {
            pointColors.set(i, Color.TRANSPARENT);
        }

        hideAbnormalTag();

        refreshChart();

        state = SHOW_NOTHING;
    }

    /**
     * Quitting the looper ends `updateChartThread`, and messages still queued are dropped, so
     * `setData` draws nothing afterwards.
     */
    public void destroyData() {
        if (historyData != null) {
            historyData.clean();
            historyData = null;
        }
        if (updateHandler != null) {
            updateHandler.getLooper().quit();
        }
    }

    public boolean isRealTime() {
        return realTime;
    }

    /**
     * The history set's value is its point count and the live set's is its last point, so callers
     * that need the last valid point subtract one only for history.
     */
    public int getLastUpdatedIndex() {

        if (state == SHOW_HISTORY)
            return historyData.getLastUpdateIndex();
        else
            return currentData.getLastUpdateIndex();
    }

    public boolean isShowHistory() {
        return state == SHOW_HISTORY;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * get point count of a full screen
     *
     * @return size
     */
    public int getFullScreenPoint() {
        if (isShowHistory()) return historyData.getFullScreenPoint();
        return currentData.getFullScreenPoint();
    }

    public float getEcgCoefficientToMv() {
        if (isShowHistory()) return historyData.getEcgCoefficientToMv();
        return currentData.getEcgCoefficientToMv();
    }

    public int getScreenWidth() {
        return Systems.getScreenWidth(getContext());
    }

    /**
     * Both `SHOW_NOTHING` and `SHOW_CURRENT` read the live set.
     */
    public ECGPointSet getCurrentPointSet() {
        return state == SHOW_HISTORY ? historyData : currentData;
    }


    /**
     * Interaction with bottom progress
     */
    public interface ECGViewListener {
        void onStopRefresh();

        void onMove(int currentPosition, int maxPosition);

        void changeToPreviousData();

        void changeToNextData();

        void hideLastNextIcon();
    }

    public interface OnChangeDataToHisListener {
        void onSucceed();
    }

    public void setEcgViewListener(ECGViewListener ecgViewListener) {
        this.ecgViewListener = ecgViewListener;
    }

    public boolean canRefresh() {
        return canRefresh;
    }

    /**
     * set canRefresh
     *
     * @param canRefresh
     */
    public void setCanRefresh(boolean canRefresh) {
        this.canRefresh = canRefresh;
    }

    /**
     * Random for each view and used to key the history set. It is declared here but initialized
     * before the constructor body, so `initData` sees it.
     */
    private String uuid = Strings.randomUUID();

    public String getUUid() {
        return uuid;
    }

    public HistoryHourSet getHistoryData() {
        return historyData;
    }

    /**
     * Holds 1 for normal and -1 for flipped; the flag is also forwarded to both point sets.
     */
    private int overturn = 1;

    public boolean isOverturn() {
        return overturn == -1;
    }

    /**
     * Negates the Y value of every entry on screen, so the current trace flips at once; in live
     * mode with no heart-rate data it stops before the flip. Each call negates the entries whether
     * or not the flag changed.
     */
    public void setOverturn(boolean overturn) {
        if (overturn) this.overturn = -1;
        else this.overturn = 1;
        if (currentData != null)
            currentData.setOverturn(overturn);
        if (historyData != null)
            historyData.setOverturn(overturn);
        if (!isShowHistory() && currentData.getHrSize() == 0) return;
        int count = getFullScreenPoint();
        for (int i = 0; i < count; i++) {
            Entry entry = getLineDataSet().getEntryForIndex(i);
            if (entry != null) {
                float origin = entry.getY();
                entry.setY(-1f * origin);
            }
        }
        Tasks.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                invalidate();
            }
        });
    }

    /**
     * Runs on `updateChartThread`'s looper. `super.dispatchMessage` runs first, then the point
     * arrays are read from the Bundle and `arg1` picks the animated live path or the full-screen
     * path.
     */
    private final class UpdateChartHandler extends Handler {

        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            if (msg.what == UPDATE_SIGN) {
                Bundle bundle = msg.getData();
                double[] points = bundle.getDoubleArray(MESSAGE_KEY_POINT);
                boolean[] isAbnormals = bundle.getBooleanArray(MESSAGE_KEY_ABNORMAL);
                if (msg.arg1 == SHOW_ANIMATION_SIGN) {
                    refreshUIWithAnimation(points);
                } else
                    refreshUI(points, isAbnormals);

            }
        }
    }
}
