/*
 * Drives a heart-rate line chart with a filled sport-intensity series, shown as a fixed window of
 * 60 chart entries whose x positions never change. setData, setDataType and setDataMergeLevel
 * fetch a buffer from the current point set on a computation thread, and resetChartWithBuffer then
 * draws its newest points. Realtime RxBus events append to the shared current-data singleton and,
 * in realtime mode, shift new points in at the right edge. Dragging leaves realtime mode and
 * slides the window through the buffer, with mCurrentPointIndexRight tracking which buffer index
 * sits at the right edge. onViewAttached must run first, because the chart, its axes and its
 * renderers must exist before any data is drawn.
 */
package cn.dranorex.ldhealth.viewmodel.hr;

import android.app.Activity;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataRealtimeHr;
import cn.nortevex.llog.Llog;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.ItemAnalysisReportHrGraphBinding;
import cn.dranorex.ldhealth.model.DynamicMinMaxYBounds;
import cn.dranorex.ldhealth.model.hr.ItemAnalysisReportHrGraphPointSet;
import cn.dranorex.ldhealth.model.hr.ItemAnalysisReportHrGraphPointSetBuffer;
import cn.dranorex.ldhealth.model.hr.ItemAnalysisReportHrGraphPointSetCurrent;
import cn.dranorex.ldhealth.rxbus.RxBus;
import cn.dranorex.ldhealth.rxbus.RxReceiver;
import cn.dranorex.ldhealth.view.widget.CustomMPChartComponents.CustomXDateValueFormatter;
import cn.dranorex.ldhealth.view.widget.CustomMPChartComponents.DateFormatXAxisRenderer;
import cn.dranorex.ldhealth.view.widget.CustomMPChartComponents.FillEffectChartRenderer;
import cn.dranorex.ldhealth.view.widget.CustomMPChartComponents.OffsetYAxisRenderer;
import cn.dranorex.ldhealth.view.widget.HRZoneView;
import cn.dranorex.ldutils.lifecycle.ForeBackGroundListener;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.tencent.mm.opensdk.utils.Log;

import io.galvafen.library.rx.RxActions;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;
import io.galvafen.utils.util.Systems;
import io.galvafen.utils.util.Tasks;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Actions;
import rx.schedulers.Schedulers;

public class ItemAnalysisReportHrGraphVM extends BaseViewModel<ViewInterface<ItemAnalysisReportHrGraphBinding>> implements ForeBackGroundListener.Listener{
    private static final String TAG = ItemAnalysisReportHrGraphVM.class.getSimpleName();

    /**
     * Number of entries in each data set, and also the largest merge level. The seek bar maps
     * progress p to merge level 60 - p.
     */
    public static final int FULL_SCREEN_POINT_NUM = 60 ;
    public static final int MERGE_LEVEL_MIN = 1;
    public static final int MERGE_LEVEL_MAX = FULL_SCREEN_POINT_NUM;
    /**
     * Direction codes passed from the touch handler to scroll: LEFT shows older points and RIGHT
     * shows newer ones.
     */
    private int ORIENTATION_LEFT = 0 ;
    private int ORIENTATION_RIGHT = 1 ;

    @Override
    public void onViewAttached(View view) {
        // initChart has to come before doInit, because the posted work in doInit reads the sport
        // axis limit line and the viewport offsets that initChart sets up.
        initChart();
        doInit();
        ForeBackGroundListener.registerListener(this);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_analysis_report_hr_graph;
    }


    @Override public void onDestroy() {
        super.onDestroy();
        // Both fields stay null until the block posted by doInit runs, so this can be reached
        // before they are assigned.
        RxBus.unSubscribe(mUpdateZoneSub, mRealTimeHrSub);
        ForeBackGroundListener.unregisterListener(this);
    }

    @Override public void onResume() {
        super.onResume();
    }

    // 私有变量 ////////////////////////////////////////////////////////////////////////////////////////

    private Subscription mUpdateZoneSub ;
    private Subscription mRealTimeHrSub ;

    private ItemAnalysisReportHrGraphPointSet mCurrentPointSet ;
    private ItemAnalysisReportHrGraphPointSetBuffer mCurrentPointBuffer ;
    /**
     * X position of the finger at the last point where the window actually moved. It is only reset
     * when at least one point of scroll is taken, so small moves add up until they reach a whole
     * point.
     */
    private float x1 ;

    // 设定合并数据级别： 1:1 , 1:2, ..., 1:60
    private int mRefreshIndexRight = 0 ;
    /**
     * Buffer index of the point in the rightmost chart slot, or -1 before any data or when the
     * buffer is empty. Both scroll directions work relative to it.
     */
    private int mCurrentPointIndexRight = -1 ;
    /**
     * Merge level handed to the point set's getData, from 1 to 60. It is reset to 1 by setData and
     * changed only when the seek bar is released.
     */
    private int mCurrentMergeLevel = 1 ;
    // 设置显示数据类型
    private int mDataType = 0 ;
    public int getIsRefreshable() {
        return 0;
    }

    /**
     * Only hands the request to the registered callback and does nothing when none is set. The
     * chart is reloaded only if the callback later calls setData.
     */
    public void refresh() {
        if ( mHrGraphCallback != null ) {
            mHrGraphCallback.onChangeToRealtimeData();
        }
    }

    public interface AnalysisReportHrGraphInterface {
        void onChangeToRealtimeData() ;
    }

    private AnalysisReportHrGraphInterface mHrGraphCallback ;
    /**
     * Keeps a single callback, and a later call replaces the earlier one.
     */
    public void setHrGraphCallback( AnalysisReportHrGraphInterface callback) {
        mHrGraphCallback = callback ;
    }

    /**
     * The hint text follows the thumb while dragging, but the data is reloaded only on release.
     * For example, progress 45 shows "1:15" and, once released, loads merge level 15.
     */
    public SeekBar.OnSeekBarChangeListener getSeekBarChange() {
        return new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                int mergeLevel = FULL_SCREEN_POINT_NUM - progress ;
                getView().getBinding().tvHint.setText(getString(R.string.analysis_hr_report_hr_merge_hint) + "1:" + mergeLevel );
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                getView().getBinding().tvHint.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                getView().getBinding().tvHint.setVisibility(View.GONE);
                int progress = getView().getBinding().sbZoom.getProgress();
                int mergeLevel = FULL_SCREEN_POINT_NUM - progress ;
                // Reloads only when the level really changed. Any level other than 1 leaves
                // realtime mode, but going back to level 1 does not turn realtime mode on again.
                if ( mergeLevel != mCurrentMergeLevel ) {
                    // 手动拖动SeekBar到非正常level，需要退出实时数据模式
                    if ( mergeLevel != MERGE_LEVEL_MIN ) {
                        setIsShowingRealtime(false);
                    }
                    setDataMergeLevel(mergeLevel);
                }
            }
        } ;
    }

    /**
     * Replaces the data source and resets the merge level to 1 and the data type to all. The fetch
     * runs on a computation thread, and the chart is rebuilt on the main thread.
     */
    public synchronized void setData(ItemAnalysisReportHrGraphPointSet pointSet ) {
        mCurrentPointSet = pointSet ;
        mCurrentMergeLevel = MERGE_LEVEL_MIN ;
        mDataType = ItemAnalysisReportHrConfigVM.DATA_TYPE_ALL ;
        // Moves the thumb to full progress, which is level 1. This fires onProgressChanged and
        // updates the hint, but not onStopTrackingTouch, so no second reload happens.
        getView().getBinding().sbZoom.setProgress(FULL_SCREEN_POINT_NUM);
        Observable.just(pointSet)
                .subscribeOn(Schedulers.computation())
                .map( v-> v.getData(mCurrentMergeLevel, mDataType) )
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext( v-> {
                    resetChartWithBuffer(v);
                    // Realtime mode is switched on only when the new set is the realtime singleton
                    // itself (checked by identity). For any other set the flag is left as it was,
                    // and the realtime receiver makes the same identity check before drawing.
                    if ( mCurrentPointSet == ItemAnalysisReportHrGraphPointSetCurrent.instance() ) {
                        setIsShowingRealtime(true);
                    }
                })
                .subscribe(Actions.empty(), RxActions.printThrowable()) ;
    }

    /**
     * Values outside the range from DATA_TYPE_ALL to DATA_TYPE_EXER are ignored. Any filtered type
     * leaves realtime mode, while DATA_TYPE_ALL leaves the mode unchanged.
     */
    public void setDataType(int dataType) {
        if ( dataType < ItemAnalysisReportHrConfigVM.DATA_TYPE_ALL || dataType > ItemAnalysisReportHrConfigVM.DATA_TYPE_EXER ) {
            return ;
        }
        mDataType = dataType ;
        if ( mDataType != ItemAnalysisReportHrConfigVM.DATA_TYPE_ALL ) {
            setIsShowingRealtime(false);
        }
            // The filter drops the reload when no point set has been given yet. The new type is
            // stored anyway and applies to the next load.
            Observable.just(dataType)
                    .subscribeOn(Schedulers.computation())
                    .filter( v-> mCurrentPointSet != null )
                    .map( v-> mCurrentPointSet.getData(mCurrentMergeLevel, v))
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(this::resetChartWithBuffer )
                    .subscribe(Actions.empty(), (v)->Llog.printErrStackTrace(TAG, v) ) ;
    }

    /**
     * Levels outside 1 to 60 are ignored. The level is stored before the null check, so it also
     * applies once a point set arrives through a path that does not reset it.
     */
    private void setDataMergeLevel( int mergeLevel ) {
        if ( mergeLevel > MERGE_LEVEL_MAX || mergeLevel < MERGE_LEVEL_MIN ) {
            return ;
        }
        mCurrentMergeLevel = mergeLevel ;

        Observable.just(mergeLevel)
                .subscribeOn(Schedulers.computation())
                .filter( v-> mCurrentPointSet != null )
                .map( v-> mCurrentPointSet.getData(v, mDataType))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(this::resetChartWithBuffer )
                .subscribe(Actions.empty(), (v)->Llog.printErrStackTrace(TAG, v) ) ;
    }

    /**
     * Rebuilds the 60 blank entries and feeds the last min(60, dataNum) buffer points through the
     * realtime append path. For example, with 150 points, indexes 90 to 149 are drawn and the
     * right index becomes 149. With 20 points, indexes 0 to 19 fill the first 20 slots and the
     * rest stay transparent.
     */
    private void resetChartWithBuffer( ItemAnalysisReportHrGraphPointSetBuffer buffer ) {
        mCurrentPointBuffer = buffer ;
        // The slot counter has to go back to 0, because initChartDatas replaces every entry and
        // updateChartViewToRight fills slots from this counter.
        mRefreshIndexRight = 0 ;
        initChartDatas();

        int dataNum = buffer.dataNum();
        short[] hrDatas     = buffer.hrDatas();
        byte[]  sportDatas  = buffer.sportDatas();
        long[]  timestampDatas = buffer.timestampDatas();
        // 首先画出最后面的 min(60, dataNum) 个点
        int indexStart = dataNum - FULL_SCREEN_POINT_NUM ;
        indexStart = indexStart < 0 ? 0 : indexStart ;
        for ( int i = indexStart; i < dataNum; i++ ) {
            short hr = hrDatas[i];
            byte sport = sportDatas[i];
            long timestamp = timestampDatas[i];
            updateChartViewToRight(hr, sport, timestamp);
        }
        // Marks the newest buffer point as the one at the right edge, which scrolling then counts
        // from. With 0 points this gives -1.
        mCurrentPointIndexRight = dataNum - 1;
        refreshChart();
        LineChart lineChart = getView().getBinding().heartChart;
        // Fits the visible Y range to the points just drawn. Its callback then realigns the zone
        // bands.
        mDynamicMinMaxYBounds.updateVisibleYBounds(lineChart);
    }

    /**
     * Only invalidates the chart. The entries were changed in place, so no data-change
     * notification is sent.
     */
    private void refreshChart() {
        Tasks.runOnUiThread(() ->
        {
            LineChart lineChart = getView().getBinding().heartChart;
            lineChart.invalidate();
        });
    }

    /**
     * Sets up interaction, hides the description and legend, and turns on both Y axes: the left
     * one for heart rate and the right one for sport. The custom renderers are installed last
     * because each of them is built from the axis and transformer that exist at that point.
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
        lineChart.setHighlightPerTapEnabled(false);
        lineChart.setHighlightPerDragEnabled(false);
        Description description = new Description();
        description.setText("");
        lineChart.setDescription(description);
        lineChart.setContentDescription("");
        lineChart.setNoDataText("");
        lineChart.getLegend().setEnabled(false);

        initXAxis(lineChart.getXAxis());
        initYAxis(lineChart.getAxisLeft());
        initSportAxis(lineChart.getAxisRight());

        getView().getBinding().heartChart.setViewPortOffsets(
                getDimensionPixelOffset(R.dimen.dp_30),
                getDimensionPixelOffset(R.dimen.dp_30),
                getDimensionPixelOffset(R.dimen.dp_15),
                getDimensionPixelOffset(R.dimen.dp_45)
        );
        lineChart.setRendererLeftYAxis(new OffsetYAxisRenderer(lineChart.getViewPortHandler(), lineChart.getAxisLeft(), lineChart.getTransformer(YAxis.AxisDependency.LEFT)));
        lineChart.setXAxisRenderer(new DateFormatXAxisRenderer(lineChart.getViewPortHandler(), lineChart.getXAxis(), lineChart.getTransformer(YAxis.AxisDependency.LEFT)));
        lineChart.setRenderer(new FillEffectChartRenderer(lineChart, lineChart.getAnimator(), lineChart.getViewPortHandler()));
    }

    private void initXAxis(XAxis xAxis) {
        xAxis.removeAllLimitLines();
        xAxis.setLabelCount(3);
        // Entries use fixed x values from 0 to 59, so the axis starts at 0. Scrolling changes only
        // y values and attached data, never x.
        xAxis.setAxisMinimum(0);
        xAxis.setCenterAxisLabels(true);
        xAxis.setAvoidFirstLastClipping(false);
        xAxis.setDrawGridLines(false);
        xAxis.setAxisLineColor(getColor(R.color.font_a0));
        xAxis.setTextColor(getColor(R.color.font_a0));
        xAxis.setTextSize(12);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setGranularityEnabled(true);
        xAxis.setGranularity(1f);
        // The formatter gets the chart itself, while each heart-rate entry carries its timestamp
        // as a Date in its data field, set wherever points are written.
        xAxis.setValueFormatter(new CustomXDateValueFormatter(getView().getBinding().heartChart));
    }

    private void initYAxis(YAxis yAxis) {
        yAxis.removeAllLimitLines();
        // Heart rate is shown on a fixed 0 to 220 scale, with whole-number labels.
        yAxis.setValueFormatter((value, axis) -> "" + (int) value);
        yAxis.setAxisMaximum(220);
        yAxis.setAxisMinimum(0);
        yAxis.setAxisLineColor(getColor(R.color.font_a0));
        yAxis.setTextColor(getColor(R.color.font_a0));
        yAxis.setTextSize(12);
        yAxis.setLabelCount(6, true);
        yAxis.setDrawGridLines(false);
        yAxis.setDrawAxisLine(true);
        yAxis.setDrawLabels(true);
        yAxis.setGranularity(1f);
        yAxis.setSpaceBottom(10f);
        yAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
    }

    /**
     * The right axis scales the sport series from 0 to 60, with no labels or axis line, only
     * dashed grid lines. Its single limit line at level 9 is the one calSportYMaxOffset later
     * turns into a pixel position.
     */
    private void initSportAxis(YAxis yAxis) {
        float sportLev = 9;
        LimitLine sportLine = new LimitLine(sportLev);
        sportLine.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_BOTTOM);
        sportLine.setLabel(getString(R.string.hr_sport_level)); //运动强度预警线
        sportLine.setTextSize(9);
        sportLine.setTextColor(getColor(R.color.font_a6));
        sportLine.setLineWidth(0.5f);
        sportLine.setLineColor(getColor(R.color.bg_red_line));
        yAxis.removeAllLimitLines();
        yAxis.setAxisMinValue(0);
        yAxis.setAxisMaxValue(60);
        yAxis.addLimitLine(sportLine);
        yAxis.setDrawGridLines(true);
        yAxis.setDrawLimitLinesBehindData(true);
        yAxis.setLabelCount(25);
        yAxis.enableGridDashedLine(6f, 6f, 1f);
        yAxis.setGridColor(getColor(R.color.bg_dc));
        yAxis.setGridLineWidth(0.5f);
        yAxis.setDrawLabels(false);
        yAxis.setDrawAxisLine(false);
    }

    /**
     * Does nothing without a view. The work is posted to the chart so it runs after layout, when
     * the viewport sizes needed by calSportYMaxOffset are known.
     */
    private void doInit() {
        if (getView() == null) {
            return;
        }
        getView().getBinding().heartChart.post(() -> {
            calSportYMaxOffset();
            updateZone();
            subscribeRealTimeEvent();
            // Only true events redraw the zones; false is ignored.
            mUpdateZoneSub = RxBus.getDefault().receiveEvent(Boolean.class, "update_zone")
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(isUpdate -> {
                        if (isUpdate) {
                            updateZone();
                        }
                    })
                    .subscribe(Actions.empty(), RxActions.printThrowable());
            // Recomputes the zones whenever the visible Y bounds change, because updateZone reads
            // the left axis minimum and maximum.
            mDynamicMinMaxYBounds = new DynamicMinMaxYBounds(() -> {
                updateZone();
            });
            bindChartGestureCallback();
        });

    }

    /**
     * The doOnNext part runs on an IO thread and adds every sample to the realtime singleton even
     * outside realtime mode, so its data keeps growing while the user browses. Only the UI part
     * that follows depends on the mode. When the stream completes or fails, it subscribes again.
     */
    private void subscribeRealTimeEvent () {
        mRealTimeHrSub = RxBus.getDefault().receiveEvent(LLViewDataRealtimeHr.class, "realtime_hr")
                .subscribeOn(Schedulers.io())
                .onBackpressureBuffer()
                .doOnNext( v -> {
                    Log.d("心率分析1", "接收数据");
                    ItemAnalysisReportHrGraphPointSetCurrent.instance()
                            .addRealtimeData(v.rri, v.hr, v.sportIntensity, System.currentTimeMillis());
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxReceiver<LLViewDataRealtimeHr>() {
                    @Override protected void onReceive(LLViewDataRealtimeHr realtimeHr) {
                        Log.d("心率分析2", "刷新ui");
                        Log.d("心率分析3", mIsShowingRealtime + "");
                        if ( !isShowingRealtime() ) {
                            return ;
                        }
                        Log.d("心率分析4", (mCurrentPointSet == ItemAnalysisReportHrGraphPointSetCurrent.instance())  + "");
                        if ( mCurrentPointSet == ItemAnalysisReportHrGraphPointSetCurrent.instance() ) {
                            // Moves the right-edge index forward with each sample, so a drag that
                            // starts from realtime mode begins from the newest point of the
                            // freshly fetched buffer.
                            mCurrentPointIndexRight++;
                            updateChartViewToRight(realtimeHr.hr, realtimeHr.sportIntensity, System.currentTimeMillis());
                            // In the background the entries are still updated but not redrawn. The
                            // next foreground sample, or any scroll, shows them.
                            if (!mIsBackground) {
                                refreshChart();
                                LineChart lineChart = getView().getBinding().heartChart;
                                mDynamicMinMaxYBounds.updateVisibleYBounds(lineChart);
                            }
                        }

                    }

                    @Override
                    public void onCompleted() {
                        subscribeRealTimeEvent();
                    }

                    @Override
                    public void onError(Throwable e) {
                        subscribeRealTimeEvent();
                    }
                }) ;
    }

    /**
     * Always returns false, so the chart's own touch handling still runs. The first move in
     * realtime mode leaves that mode and takes a snapshot of the singleton at the current merge
     * level and type.
     */
    private void bindChartGestureCallback(){
        LineChart lineChart = getView().getBinding().heartChart;
        lineChart.setOnTouchListener((view, motionEvent) -> {
            if(motionEvent.getAction()==MotionEvent.ACTION_DOWN)
                x1 = motionEvent.getX();
            if(motionEvent.getAction()==MotionEvent.ACTION_MOVE){
                if( isShowingRealtime() && mCurrentPointSet != null ) {
                    setIsShowingRealtime(false);
                    mCurrentPointBuffer = mCurrentPointSet.getData(mCurrentMergeLevel, mDataType);
                }
                // With 60 or fewer points the whole buffer is already on screen, so there is
                // nothing to scroll.
                if ( mCurrentPointBuffer == null || mCurrentPointBuffer.dataNum() <= FULL_SCREEN_POINT_NUM ) {
                    return false ;
                }
                float x2= motionEvent.getX();
                // A positive distance means the finger moved left, which brings newer points in
                // from the right. For example, on a 1080 px wide screen, 54 px gives 54 × 60 /
                // 1080 = 3 points. Under 18 px gives 0, so nothing moves and x1 stays where it
                // was.
                float distance = x1 - x2;
                if(distance>0 && getRealDistancePoint(distance)>0){
                    x1 = motionEvent.getX();
                    scroll(ORIENTATION_RIGHT,distance);
                }else if (distance<0 && getRealDistancePoint(distance)>0){
                    x1 = motionEvent.getX();
                    scroll(ORIENTATION_LEFT,distance);
                }
                mDynamicMinMaxYBounds.updateVisibleYBounds(lineChart);
            }
            return false;
        });
    }

    /**
     * The point count is taken at the time of the event. The move itself is posted through a
     * Handler on the calling thread's looper, which is the main thread for touch events.
     */
    private void scroll(int orientation,float distance){
        int distancePoint = getRealDistancePoint(distance);
        new Handler().post(() -> {
            if (orientation == ORIENTATION_LEFT) {
                scrollToLeft(distancePoint);
            } else if (orientation == ORIENTATION_RIGHT) {
                scrollToRight(distancePoint);
            }
            mDynamicMinMaxYBounds.updateVisibleYBounds(getView().getBinding().heartChart);
        });
    }

    /**
     * Collects up to distanceCount points that follow the right edge, moving the right index
     * forward one at a time and stopping quietly at the end of the buffer. For example, with right
     * index 149 and 150 points, nothing is collected and the method returns.
     */
    private void scrollToRight(int distanceCount) {
        // 往右滑动
        ItemAnalysisReportHrGraphPointSetBuffer buffer = mCurrentPointBuffer ;
        if ( buffer == null ) {
            return ;
        }
        List<Short> hrList = new ArrayList<>();
        List<Byte> sportList = new ArrayList<>();
        List<Long> timestamp = new ArrayList<>() ;
        int dataNum = buffer.dataNum();
        short[] hrDatas = buffer.hrDatas();
        byte[] sportDatas = buffer.sportDatas();
        long[] timestampDatas = buffer.timestampDatas();

        for (int i = 0; i < distanceCount; i++) {
            //取第一个值
            if (mCurrentPointIndexRight + 1 >= 0 && mCurrentPointIndexRight + 1 < dataNum) {
                mCurrentPointIndexRight++;
                hrList.add(hrDatas[mCurrentPointIndexRight]);
                sportList.add(sportDatas[mCurrentPointIndexRight]);
                timestamp.add(timestampDatas[mCurrentPointIndexRight]);
            }
        }
        if ( hrList.size() == 0 ) {
            return ;
        }
        moveTo(false, hrList, sportList, timestamp,true);
    }

    private void scrollToLeft(int distanceCount) {
        // 往左滑动
        ItemAnalysisReportHrGraphPointSetBuffer buffer = mCurrentPointBuffer ;
        if ( buffer == null ) {
            return ;
        }
        List<Short> hrList = new ArrayList<>();
        List<Byte> sportList = new ArrayList<>();
        List<Long> timestamp = new ArrayList<>() ;
        int dataNum = buffer.dataNum();
        short[] hrDatas = buffer.hrDatas();
        byte[] sportDatas = buffer.sportDatas();
        long[] timestampDatas = buffer.timestampDatas();

        for (int i = 0; i < distanceCount; i++) {
            // right - 60 is the buffer index just left of the visible window. Lowering the right
            // index each step moves this index one further left.
            int tempIndex = mCurrentPointIndexRight - FULL_SCREEN_POINT_NUM;
            // For example, with right index 100 and a count of 3, indexes 40, 39 and 38 are
            // collected, newest first, and the right index ends at 97. At index 0 it stops
            // collecting.
            if (tempIndex >= 0 && tempIndex < dataNum) {
                hrList.add(hrDatas[tempIndex]);
                sportList.add(sportDatas[tempIndex]);
                timestamp.add(timestampDatas[tempIndex]);
                mCurrentPointIndexRight--;
            }
        }
        if ( hrList.size() == 0 ) {
            return ;
        }
        moveTo(true, hrList, sportList, timestamp,true);
    }

    /**
     * Picks the shift direction. Redrawing is optional, though both scroll methods ask for it.
     */
    private void moveTo( boolean moveToPrevious, List<Short> hrPoints, List<Byte> sportPoints, List<Long> timestamps, boolean refreshChart) {
        if ( moveToPrevious ) {
            // hrPoints sportPoints 往前走的时候: 数据依次放入左边，列表最后一个点放在最左边
            moveToPrevious(hrPoints, sportPoints, timestamps);
        } else {
            // hrPoints sportPoints 往后走的时候: 数据依次放在右边
            moveToNext(hrPoints, sportPoints, timestamps);
        }
        if ( refreshChart ) {
            refreshChart();
        }
    }

    /**
     * Moves the existing values pointSize slots to the left, then writes the new points into the
     * last slots in list order. It runs forward so each source slot is read before it is
     * overwritten. For example, with 60 entries and 3 points, slots 0 to 56 take the values of
     * slots 3 to 59, and slots 57 to 59 get the list items 0 to 2.
     */
    private void moveToNext( List<Short> hrPoints, List<Byte> sportPoints, List<Long> timestamp) {
        LineChart lineChart = getView().getBinding().heartChart;
        ILineDataSet hrSet = lineChart.getLineData().getDataSets().get(0);
        ILineDataSet sportSet = lineChart.getLineData().getDataSets().get(1);

        int entryCount = hrSet.getEntryCount();
        int pointSize = hrPoints.size();

        for ( int i = 0; i < entryCount; i++ ) {
            if ( i < entryCount - pointSize ) {
                hrSet.getEntryForIndex(i).setY( hrSet.getEntryForIndex( i + pointSize ).getY() );
                hrSet.getEntryForIndex(i).setData( hrSet.getEntryForIndex( i + pointSize ).getData() );
                hrSet.getColors().set(i, hrSet.getColors().get(i + pointSize));

                sportSet.getEntryForIndex(i).setY( sportSet.getEntryForIndex( i + pointSize ).getY() );
            } else {
                int index = i - ( entryCount - pointSize );
                hrSet.getEntryForIndex(i).setY( hrPoints.get(index) );
                hrSet.getEntryForIndex(i).setData(new Date( timestamp.get(index) ));
                hrSet.getColors().set(i, mPointColorHr);

                sportSet.getEntryForIndex(i).setY( sportPoints.get(index) );
                sportSet.getColors().set(i, mPointColorSport);
            }
        }
    }

    /**
     * Moves the existing values pointSize slots to the right. It runs backward so sources are read
     * before they are overwritten. For example, with 3 points, slots 59 down to 3 take the values
     * of slots 56 down to 0, and slot 0 gets list item 2, which is the oldest point collected by
     * scrollToLeft.
     */
    private void moveToPrevious( List<Short> hrPoints, List<Byte> sportPoints, List<Long> timestamp) {
        LineChart lineChart = getView().getBinding().heartChart;
        ILineDataSet hrSet = lineChart.getLineData().getDataSets().get(0);
        ILineDataSet sportSet = lineChart.getLineData().getDataSets().get(1);

        int entryCount = hrSet.getEntryCount();
        int pointSize = hrPoints.size();

        for ( int i = entryCount - 1; i >= 0; i-- ) {
            if ( i > pointSize - 1) {
                hrSet.getEntryForIndex(i).setY( hrSet.getEntryForIndex( i - pointSize ).getY() );
                hrSet.getEntryForIndex(i).setData( hrSet.getEntryForIndex( i - pointSize ).getData() );
                hrSet.getColors().set(i, hrSet.getColors().get(i - pointSize));

                sportSet.getEntryForIndex(i).setY( sportSet.getEntryForIndex( i - pointSize ).getY() );
            } else {
                int index = pointSize - 1 - i;
                hrSet.getEntryForIndex(i).setY( hrPoints.get(index) );
                hrSet.getEntryForIndex(i).setData(new Date( timestamp.get(index) ));
                hrSet.getColors().set(i, mPointColorHr);

                sportSet.getEntryForIndex(i).setY( sportPoints.get(index) );
                sportSet.getColors().set(i, mPointColorSport);
            }
        }
    }

    /**
     * Converts the sport limit line value into a pixel y through the right axis transformer, then
     * passes the chart content rectangle and that y to the zone view and shows it. Without a limit
     * line the zone view keeps its previous visibility.
     */
    private void calSportYMaxOffset() {
        LineChart lineChart = getView().getBinding().heartChart;
        YAxis sportAxis = lineChart.getAxis(YAxis.AxisDependency.RIGHT);

        if (sportAxis.getLimitLines() != null && sportAxis.getLimitLines().size() > 0) {
            float[] pts = new float[2];
            pts[0] = 0;
            pts[1] = sportAxis.getLimitLines().get(0).getLimit();
            lineChart.getTransformer(YAxis.AxisDependency.RIGHT).pointValuesToPixel(pts);
            HRZoneView hrZone = getView().getBinding().hrZone;
            float left = lineChart.getViewPortHandler().offsetLeft();
            float top = lineChart.getViewPortHandler().offsetTop();
            float right = lineChart.getViewPortHandler().contentWidth() + lineChart.getViewPortHandler().offsetLeft();
            float bottom = lineChart.getViewPortHandler().contentHeight() + lineChart.getViewPortHandler().offsetTop();
            hrZone.setBound(left, top, right, bottom, pts[1]);
            getView().getBinding().hrZone.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads the user's heart-rate area values on an IO thread and skips null results. The zone
     * boundaries are given together with the left axis's current minimum and maximum, so the bands
     * match the chart scale.
     */
    private void updateZone() {
        Observable.fromCallable(() -> {
            return LDUser.sharedInstance().getHrAreaValues();
        })
                .subscribeOn(Schedulers.io())
                .filter(areaValues -> areaValues != null)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(hrArea -> {
                    float aerobicEnhance = hrArea.aerobicEnhance;
                    float anaerobic = hrArea.anaerobic;
                    YAxis yAxis = getView().getBinding().heartChart.getAxisLeft();
                    getView().getBinding().hrZone.setDivision(aerobicEnhance, anaerobic, yAxis.getAxisMinimum(), yAxis.getAxisMaximum());
                })
                .subscribe(Actions.empty(), RxActions.printThrowable());
    }

    /**
     * Per-entry color lists for the two data sets. Each entry starts at 0, which is transparent,
     * and is later overwritten through the data sets' getColors().
     */
    private List<Integer> mPointColorsHr = new ArrayList<>();
    private List<Integer> mPointColorsSport = new ArrayList<>();

    /**
     * 首先填充满屏幕，满屏后整体左移一个点，新点放在最右边
     */
    private void updateChartViewToRight(int hr, int sport, long timestamp) {
        // While the window is filling, the new point goes into the next free slot. While it is
        // full, everything shifts left by one and the new point takes slot 59. For example, after
        // 60 points a 61st point moves slots 1 to 59 into 0 to 58.
        LineChart lineChart = getView().getBinding().heartChart;

        ILineDataSet hrSet = lineChart.getLineData().getDataSets().get(0);
        ILineDataSet sportSet = lineChart.getLineData().getDataSets().get(1);

        if ( mRefreshIndexRight >= FULL_SCREEN_POINT_NUM ) {
            for (int i = 1; i < FULL_SCREEN_POINT_NUM; i++) {
                float hrPointReplace = hrSet.getEntryForIndex(i).getY();
                Object dataReplace = hrSet.getEntryForIndex(i).getData();
                float sportPointReplace = sportSet.getEntryForIndex(i).getY();

                hrSet.getEntryForIndex(i - 1).setY(hrPointReplace);
                hrSet.getEntryForIndex(i - 1).setData(dataReplace);
                hrSet.getColors().set(i - 1, mPointColorHr);

                sportSet.getEntryForIndex(i - 1).setY(sportPointReplace);
                sportSet.getColors().set(i - 1, mPointColorSport);
            }
            hrSet.getEntryForIndex(FULL_SCREEN_POINT_NUM - 1).setY(hr);
            hrSet.getEntryForIndex(FULL_SCREEN_POINT_NUM - 1).setData(new Date(timestamp));
            hrSet.getColors().set(FULL_SCREEN_POINT_NUM - 1, mPointColorHr);

            sportSet.getEntryForIndex(FULL_SCREEN_POINT_NUM - 1).setY(sport);
            sportSet.getColors().set(FULL_SCREEN_POINT_NUM - 1, mPointColorSport);
        } else {
            hrSet.getEntryForIndex(mRefreshIndexRight).setY(hr);
            hrSet.getEntryForIndex(mRefreshIndexRight).setData(new Date(timestamp));

            sportSet.getEntryForIndex(mRefreshIndexRight).setY(sport);

            // Colors the slot before the new point, so the line segment that ends at the new point
            // becomes visible, while the line toward the unfilled slots stays transparent.
            if (mRefreshIndexRight > 0) {
                hrSet.getColors().set(mRefreshIndexRight - 1, mPointColorHr);
                sportSet.getColors().set(mRefreshIndexRight - 1, mPointColorSport);
            }
            mRefreshIndexRight++;
        }
    }


    /**
     * Settings shared by both series: no value labels and no circles.
     */
    private void initDataSetSetting(LineDataSet dataSet) {
        dataSet.setDrawHorizontalHighlightIndicator(false);
        dataSet.setDrawVerticalHighlightIndicator(false);
        dataSet.setDrawValues(false);
        dataSet.setDrawCircles(false);
        dataSet.setDrawCircleHole(false);
        dataSet.setHighlightLineWidth(0.5f);
    }

    // 已绘制的点所用的颜色
    private int mPointColorHr;
    private int mPointColorSport;

    /**
     * Replaces the chart data with two new series of 60 entries each, at x values 0 to 59, with
     * every color transparent. The first heart-rate entry starts at 210 instead of 0 and gets
     * overwritten by the first drawn point.
     */
    private void initChartDatas() {
        mPointColorHr = getColor(R.color.colorPrimary);
        mPointColorSport = getColor(R.color.a60_sport_color);

        mPointColorsHr.clear();
        mPointColorsSport.clear();

        List<Entry> entryListHr = new ArrayList<>();
        List<Entry> entryListSport = new ArrayList<>();
        // 初始化一屏固定数量的点，初始颜色为透明
        for (int i = 0; i < FULL_SCREEN_POINT_NUM; i++) {
            if ( i == 0 ) {
                entryListHr.add(new Entry(i, 210f));
            } else {
                entryListHr.add(new Entry(i, 0f));
            }
            entryListSport.add(new Entry(i, 0f));
            mPointColorsHr.add(0);
            mPointColorsSport.add(0);
        }

        LineDataSet heartRateSet = new LineDataSet(entryListHr, "HR");
        LineDataSet sportSet = new LineDataSet(entryListSport, "SPORT");
        initDataSetSetting(heartRateSet);
        initDataSetSetting(sportSet);

        heartRateSet.setColors(mPointColorsHr);
        heartRateSet.setDrawHorizontalHighlightIndicator(true);
        heartRateSet.setDrawVerticalHighlightIndicator(true);
        heartRateSet.setDrawFilled(false);
        heartRateSet.setMode(LineDataSet.Mode.LINEAR);

        // The sport series is filled, smoothed and plotted on the right axis. Its line color still
        // comes from the per-entry list, so unfilled slots draw no line.
        sportSet.setColors(mPointColorsSport);
        sportSet.setFillColor(getColor(R.color.sport_color));
        sportSet.setDrawFilled(true);
        sportSet.setFillDrawable(null);
        sportSet.setLineWidth(1f);
        sportSet.setFillAlpha(0x4d);
        sportSet.setHighlightEnabled(false);
        sportSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        sportSet.setAxisDependency(YAxis.AxisDependency.RIGHT);

        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(heartRateSet);
        dataSets.add(sportSet);

        LineData lineData = new LineData(dataSets);

        LineChart lineChart = getView().getBinding().heartChart;
        // Both data sets are looked up later by position, with heart rate at index 0 and sport at
        // index 1, so the order they are added in matters.
        lineChart.setData(lineData);
        lineChart.notifyDataSetChanged();
        lineChart.getData().notifyDataChanged();
        lineChart.invalidate();
    }

    /**
     * Created only inside the block posted by doInit, so it is null until that block has run.
     */
    private DynamicMinMaxYBounds mDynamicMinMaxYBounds;

    /**
     * Converts a pixel distance into whole points at 60 points per screen width, using the
     * absolute value and truncating the result.
     */
    private int getRealDistancePoint(float fakeDistancePoint) {
        return (int) (Math.abs(fakeDistancePoint) * FULL_SCREEN_POINT_NUM/getScreenWidth());
    }

    private int getScreenWidth() {
        return Systems.getScreenWidth(getContext());
    }

    // 注册前后台切换回调 ///////////////////////////////////////////////////////////////////////////
    private boolean mIsBackground = false ;

    /**
     * While in the background, realtime samples still change the entries, but the chart is not
     * invalidated.
     */
    @Override public void onApplicationEnterForeground(Activity activity) {
        mIsBackground = false ;
    }

    @Override public void onApplicationEnterBackground(Activity activity) {
        mIsBackground = true ;
    }

    // 当前是否正处于实时数据显示模式
    private boolean mIsShowingRealtime = true ;
    /**
     * Realtime mode starts on. It is turned off by a drag, a filtered data type, or a merge level
     * other than 1, and only setData with the realtime singleton turns it back on.
     */
    private void setIsShowingRealtime( boolean isShowingRealtime ) {
        mIsShowingRealtime = isShowingRealtime ;
    }

    private boolean isShowingRealtime() {
        return mIsShowingRealtime ;
    }
}
