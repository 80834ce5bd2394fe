/*
 * Shows calorie totals per measurement session as a horizontally scrolling bar chart, with one bar
 * per stored item and an extra rightmost bar while a session is running. Stored items live
 * newest-first in mHistoryCalorieItems. Pages of older items are loaded on an io thread and
 * appended to that list. updateData rebuilds the chart oldest-first, so x grows toward the
 * present. RxBus events start a session, feed it one beat at a time and end it; at the end the
 * buffered beats are copied into arrays, the calorie is recomputed and the item is prepended to
 * history. Selecting a bar publishes detail and energy-ingredient events, and releasing a drag at
 * the left edge loads the next page.
 */
package cn.dranorex.ldhealth.viewmodel.hr.energy;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import cn.nortevex.ldlogic.BusinessLogicLayer.Energy.LDEnergy;
import cn.nortevex.ldlogic.BusinessLogicLayer.LLConfigDataManager;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LDViewDataEnergyIngredient;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataCalorieItem;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataHistoryEcgItem;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataRealtimeHr;
import cn.nortevex.llog.Llog;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.ItemCalorieGraphBinding;
import cn.dranorex.ldhealth.rxbus.RxBus;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

import io.galvafen.library.rx.RxActions;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Actions;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Owns the chart held in the item binding, and must not touch it before onViewAttached or after
 * the view is gone; updateData checks for a missing view, but most other handlers call getView()
 * directly.
 */
public class CalorieItemsGraphVModel extends BaseViewModel<ViewInterface<ItemCalorieGraphBinding>> {


    private static final String TAG = CalorieItemsGraphVModel.class.getSimpleName();
    /**
     * Scratch list of entries for stored items only, cleared and refilled on every updateData; the
     * running-session bar is added to a copy instead, so it never lands here.
     */
    private ArrayList<BarEntry> mHistoryValues = new ArrayList<>();
    /**
     * Index 0 is the newest item, because finished sessions are inserted at the front and loaded
     * pages are appended at the back. Every access locks this list's own monitor, since io-thread
     * loaders and the session-end handler write it while updateData reads it on the main thread.
     */
    private ArrayList<LLViewDataCalorieItem> mHistoryCalorieItems = new ArrayList<>();
    /**
     * Non-null only between a start event and the end handler; updateData draws an extra bar for
     * it, and the selection listener and axis formatter recognise that bar by reference identity.
     */
    private LLViewDataCalorieItem mCurCalorieItem;
    /**
     * Per-beat buffers for the running session, appended together under this object's monitor so
     * index i in each list is the same beat; they are replaced with fresh lists on start and end,
     * and copied into the item's arrays on end or when its bar is tapped.
     */
    private List<Short> mCurRris = new ArrayList<>();
    private List<Integer> mCurRTimestamps = new ArrayList<>();
    private List<Byte> mCurSis = new ArrayList<>();
    /**
     * Running sum of per-beat calorie values, shown as the height of the running-session bar until
     * the end handler saves the item with a recomputed value.
     */
    private double mCurCalorie = 0.0;
    /**
     * Sum at the last redraw. With mPreCalorie 2.9, a sum of 2.95 is filtered out, while 3.05
     * (difference 0.15 > 0.1) redraws and sets mPreCalorie to 3.05.
     */
    private double mPreCalorie = 0.0;
    /**
     * True while the detail panel shows the running session; only then are realtime ingredient
     * events forwarded to the ingredient bar.
     */
    private boolean mIsRealtimeDisplay = false;

    /**
     * Kept so onDestroy can release all four bus subscriptions.
     */
    private Subscription mEcgStartSub;
    private Subscription mEcgStopSub;
    private Subscription mRealTimeHrSub;
    private Subscription mRealTimeEnergyIngredientSub;

    @Override
    public void onViewAttached(View view) {
        // The chart is configured before any subscription or load can write data to it, and the
        // first page load runs last with isInit true so it scrolls to the newest bar.
        initChart();
        initGestureListener();
        initSub();
        loadMoreData(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the bus handlers from reaching the view after destruction; the one-shot load and
        // selection observables are not tracked here.
        RxBus.unSubscribe(mEcgStartSub,mEcgStopSub,mRealTimeHrSub,mRealTimeEnergyIngredientSub);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_calorie_graph;
    }

    /**
     * Wires four RxBus streams: session start, session end, per-beat heart data and realtime
     * energy ingredients. The first three share the session fields above.
     */
    private void initSub() {
        mEcgStartSub = RxBus.getDefault().receiveEvent(Boolean.class, "params_ecg_start")
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .doOnNext(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        // The new item starts with empty arrays and zero calorie, so the
                        // updateCalorieDetail call below takes its fixed-ratio fallback.
                        mCurCalorieItem = new LLViewDataCalorieItem(new Date());
                        mCurCalorieItem.calorie = 0;
                        mCurCalorieItem.rris = new short[0];
                        mCurCalorieItem.rTimestamps = new int[0];
                        mCurCalorieItem.sis = new byte[0];
                        mCurRris = new ArrayList<>();
                        mCurRTimestamps = new ArrayList<>();
                        mCurSis = new ArrayList<>();
                        mCurCalorie = 0.0;
                        mPreCalorie = 0.0;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        // updateData runs first because adding the running-session bar raises
                        // XMax, which the viewport move then uses to bring that bar into view.
                        updateData();
                        updateCalorieDetail(mCurCalorieItem);
                        getView().getBinding().calorieItemsChart.moveViewToX(getView().getBinding().calorieItemsChart.getData().getXMax());
                        // Set only after the redraw, so realtime ingredient events start to be
                        // forwarded once the panel shows this session.
                        mIsRealtimeDisplay = true;
                    }
                })
                .subscribe(Actions.empty(),RxActions.printThrowable());
        // The end event carries the recorded ECG item; only a complete recording turns the running
        // session into a stored item.
        mEcgStopSub = RxBus.getDefault().receiveEvent(LLViewDataHistoryEcgItem.class, "params_ecg_end")
                .subscribeOn(Schedulers.io())
                .doOnNext(new Action1<LLViewDataHistoryEcgItem>() {
                    @Override
                    public void call(LLViewDataHistoryEcgItem llViewDataHistoryEcgItem) {
                        // With no running session or an incomplete recording nothing is saved, but
                        // the main-thread subscriber below still clears the session state and
                        // redraws.
                        if (mCurCalorieItem != null && llViewDataHistoryEcgItem.isComplete){
                            // Held in a local because the main-thread subscriber sets
                            // mCurCalorieItem to null after this step.
                            final LLViewDataCalorieItem calorieItem = mCurCalorieItem;
                            // Same monitor as the realtime_hr handler, so the three lists cannot
                            // grow during the copy and their sizes match the arrays allocated from
                            // them.
                            synchronized (CalorieItemsGraphVModel.this) {
                                calorieItem.rris = new short[mCurRris.size()];
                                calorieItem.rTimestamps = new int[mCurRTimestamps.size()];
                                calorieItem.sis = new byte[mCurSis.size()];
                                for (int i=0;i<calorieItem.rris.length;i++){
                                    short rri = mCurRris.get(i);
                                    calorieItem.rris[i] = rri;
                                }
                                for (int i=0;i<calorieItem.rTimestamps.length;i++){
                                    int rTimestamp = mCurRTimestamps.get(i);
                                    calorieItem.rTimestamps[i] = rTimestamp;
                                }
                                for (int i=0;i<calorieItem.sis.length;i++){
                                    byte si = mCurSis.get(i);
                                    calorieItem.sis[i] = si;
                                }
                            }
                            final LDEnergy envSvc = new LDEnergy();
                            // The stored calorie is computed once over the whole RR array with
                            // LDEnergy and replaces the per-beat running sum shown during the
                            // session.
                            calorieItem.calorie = (float) envSvc.calCalorie(calorieItem.rris);
                            synchronized (mHistoryCalorieItems) {
                                // Inserting at the front keeps the list newest-first, so this item
                                // becomes the rightmost stored bar after updateData.
                                mHistoryCalorieItems.add(0,calorieItem);
                            }
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<LLViewDataHistoryEcgItem>() {
                    @Override
                    public void call(LLViewDataHistoryEcgItem llViewDataHistoryEcgItem) {
                        // Session state is cleared before updateData, so the running bar
                        // disappears and the saved item, if any, is drawn as the newest regular
                        // bar.
                        mCurCalorieItem = null;
                        mCurRris = new ArrayList<>();
                        mCurRTimestamps = new ArrayList<>();
                        mCurSis = new ArrayList<>();
                        mCurCalorie = 0.0;
                        mPreCalorie = 0.0;
                        updateData();
                        // Reads index 0 under the list lock; after a complete recording this is
                        // the item just saved, otherwise it is the newest loaded item.
                        LLViewDataCalorieItem newestItem = null;
                        synchronized (mHistoryCalorieItems) {
                            if (mHistoryCalorieItems.size()>0) newestItem = mHistoryCalorieItems.get(0);
                        }
                        if (newestItem != null){
                            updateCalorieDetail(newestItem);
                        }
                        // Scrolls to the new right end, then turns off realtime forwarding so
                        // ingredient events stop overwriting the panel.
                        getView().getBinding().calorieItemsChart.moveViewToX(getView().getBinding().calorieItemsChart.getData().getXMax());
                        mIsRealtimeDisplay = false;
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Llog.printErrStackTrace(TAG,throwable);
                    }
                });
        // Beats are buffered rather than dropped when downstream falls behind, and each one is
        // recorded before the redraw throttle runs.
        mRealTimeHrSub = RxBus.getDefault().receiveEvent(LLViewDataRealtimeHr.class, "realtime_hr")
                .subscribeOn(Schedulers.io())
                .onBackpressureBuffer()
                .observeOn(Schedulers.io())
                .doOnNext(new Action1<LLViewDataRealtimeHr>() {
                    @Override
                    public void call(LLViewDataRealtimeHr llViewDataRealtimeHr) {
                        // Appending all three values under one lock keeps the buffers aligned for
                        // the copy loops in the end handler and the selection listener.
                        synchronized (CalorieItemsGraphVModel.this) {
                            mCurRris.add(llViewDataRealtimeHr.rri);
                            mCurRTimestamps.add(llViewDataRealtimeHr.rTimestamp);
                            mCurSis.add(llViewDataRealtimeHr.sportIntensity);
                        }
                        // Accumulate the calorie of each received RR interval.
                        short[] rriValues = {llViewDataRealtimeHr.rri};
                        mCurCalorie += LLConfigDataManager.sharedInstance().calCalorie(rriValues);
                    }
                })
                .filter(new Func1<LLViewDataRealtimeHr, Boolean>() {
                    @Override
                    public Boolean call(LLViewDataRealtimeHr viewDataRealtimeHr) {
                        // Updates mPreCalorie only when it lets an event through, so small gains
                        // add up until a redraw is due.
                        if ((mCurCalorie-mPreCalorie)>0.1){
                            mPreCalorie = mCurCalorie;
                            return true;
                        }
                        return false;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<LLViewDataRealtimeHr>() {
                    @Override
                    public void call(LLViewDataRealtimeHr viewDataRealtimeHr) {
                        updateData();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Llog.printErrStackTrace(TAG,throwable);
                    }
                });
        // Relays realtime ingredient events to the ingredient bar only while the running session
        // is displayed; once a stored bar is selected, the panel keeps that item's breakdown.
        mRealTimeEnergyIngredientSub = RxBus.getDefault().receiveEvent(LDViewDataEnergyIngredient.class, "param_energy_ingredient_realtime")
                .subscribeOn(Schedulers.io())
                .onBackpressureBuffer()
                .observeOn(Schedulers.io())
                .doOnNext(new Action1<LDViewDataEnergyIngredient>() {
                    @Override
                    public void call(LDViewDataEnergyIngredient ldViewDataEnergyIngredient) {
                        if (mIsRealtimeDisplay){
                            RxBus.getDefault().send(ldViewDataEnergyIngredient,"param_energy_ingredient_bar");
                        }
                    }
                }).subscribe(Actions.empty(),RxActions.printThrowable());
    }

    /**
     * Prevents overlapping page loads. It is cleared on an empty result, after a successful
     * redraw, or on error.
     */
    private boolean mIsLoadingData = false;
    /**
     * Page size passed to getHistoryCalorieItems on every load.
     */
    private static final int LOAD_DATA_SIZE = 10;

    /**
     * Loads the next page anchored at the start date of the oldest loaded item, or at the current
     * time when nothing is loaded yet; isInit selects where the viewport moves afterwards.
     */
    private void loadMoreData(final boolean isInit) {
        if (mIsLoadingData) return;
        mIsLoadingData = true;
        final BarChart barChart = getView().getBinding().calorieItemsChart;
        Observable.create(new Observable.OnSubscribe<ArrayList<LLViewDataCalorieItem>>() {
            @Override
            public void call(Subscriber<? super  ArrayList<LLViewDataCalorieItem>> subscriber) {
                try {
                    Date dateStart = new Date();
                    synchronized (mHistoryCalorieItems) {
                        if (mHistoryCalorieItems.size() > 0){
                            // The last element is the oldest, because the list is newest-first.
                            dateStart = mHistoryCalorieItems.get(mHistoryCalorieItems.size()-1).dateStart;
                        }
                    }
                    final LDEnergy envSvc = new LDEnergy();
                    subscriber.onNext(envSvc.getHistoryCalorieItems(getContext(), dateStart, LOAD_DATA_SIZE));
                }catch (Exception e){
                    subscriber.onError(e);
                }finally {
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .filter(new Func1<ArrayList<LLViewDataCalorieItem>, Boolean>() {
                    @Override
                    public Boolean call(ArrayList<LLViewDataCalorieItem> llViewDataCalorieItems) {
                        boolean ret=false;
                        if (llViewDataCalorieItems != null&&llViewDataCalorieItems.size()>0){
                            ret = true;
                        }
                        if (!ret){
                            mIsLoadingData = false;
                        }
                        return ret;
                    }
                })
                .doOnNext(new Action1<ArrayList<LLViewDataCalorieItem>>() {
                    @Override
                    public void call(ArrayList<LLViewDataCalorieItem> llViewDataCalorieItems) {
                        // Each page is treated as older than everything already held and appended
                        // at the back.
                        for (LLViewDataCalorieItem llViewDataCalorieItem:llViewDataCalorieItems ){
                            synchronized (mHistoryCalorieItems) {
                                mHistoryCalorieItems.add(llViewDataCalorieItem);
                            }
                        }
                        // The detail panel shows the page's first item; on the first load that is
                        // the newest stored item.
                        if (llViewDataCalorieItems.size()>0){
                            LLViewDataCalorieItem llViewDataCalorieItem = llViewDataCalorieItems.get(0);
                            updateCalorieDetail(llViewDataCalorieItem);
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ArrayList<LLViewDataCalorieItem>>() {
                    @Override
                    public void call(ArrayList<LLViewDataCalorieItem> llViewDataCalorieItems) {
                        updateData();
                        // The first load jumps to the newest bar. Later pages occupy x 0 to n-1
                        // after the oldest-first rebuild, so moving to n-1 lands at the boundary
                        // with the previously shown bars; for example, a page of 10 puts the view
                        // at x 9.
                        if (isInit){
                            moveViewToX(barChart.getData().getXMax());
                        }else {
                            if (llViewDataCalorieItems.size()>=1) moveViewToX(llViewDataCalorieItems.size()-1);
                        }
                        mIsLoadingData = false;
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Llog.printErrStackTrace(TAG,throwable);
                        mIsLoadingData = false;
                    }
                });
    }

    /**
     * Posts the viewport move to a later main-thread pass instead of running it inline in the
     * caller.
     */
    private void moveViewToX(float xValue) {
        Observable.just(xValue).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Float>() {
                    @Override
                    public void call(Float aFloat) {
                        BarChart barChart = getView().getBinding().calorieItemsChart;
                        barChart.moveViewToX(aFloat);
                    }
                });
    }

    /**
     * Rebuilds every entry from scratch. Walking the newest-first list backwards gives
     * oldest-first x positions: for history [C, B, A] with C newest, A is at x0, B at x1, C at x2,
     * and a running session at x3. Each entry carries its item as data for selection and axis
     * labels.
     */
    private void updateData() {
        Log.i("chart", "upDataHeartValue data");
        // Called from asynchronous callbacks that can fire after the view is gone, so it returns
        // without drawing in that case.
        if (getView() == null || getView().getBinding() == null) return;
        BarChart barChart = getView().getBinding().calorieItemsChart;

        mHistoryValues.clear();
        synchronized (mHistoryCalorieItems) {
            for (int i = mHistoryCalorieItems.size()-1; i >= 0; i--) {
                LLViewDataCalorieItem calorieItem = mHistoryCalorieItems.get(i);
                mHistoryValues.add(new BarEntry(mHistoryValues.size(),calorieItem.calorie,calorieItem));
            }
        }
        ArrayList<BarEntry> entries = new ArrayList<>(mHistoryValues);
        // The running bar uses the live sum, not the item's calorie field, which stays 0 until the
        // item is snapshotted.
        if (mCurCalorieItem != null) entries.add(new BarEntry(entries.size(),(float)mCurCalorie,mCurCalorieItem));
        // Reuses the existing data set when there is one and only refreshes its values; the first
        // call creates the data set and BarData instead.
        if (barChart.getData() != null &&
                barChart.getData().getDataSetCount() > 0) {

            BarDataSet dataSet = (BarDataSet) barChart.getData().getDataSetByIndex(0);
            dataSet.setValues(entries);
            dataSet.setValueFormatter(new IValueFormatter() {
                @Override
                public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                    // Bar labels show one decimal, so 12.34 is drawn as 12.3.
                    return String.format("%.1f",value);
                }
            });
            dataSet.notifyDataSetChanged();
            barChart.getData().notifyDataChanged();
            barChart.notifyDataSetChanged();
        } else {
            BarDataSet dataSet = new BarDataSet(entries, "");
            dataSet.setValueFormatter(new IValueFormatter() {
                @Override
                public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                    return String.format("%.1f",value);
                }
            });
            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(dataSet);
            BarData data = new BarData(dataSets);
            // Bars are spaced one x unit apart, so a width of 0.8 leaves a 0.2 gap between
            // neighbours.
            data.setBarWidth(0.8f);
            data.setValueTextSize(10);
            barChart.setData(data);
        }

        // Setting both minimum and maximum to 5 fixes the window at five bars, so the user scrolls
        // but cannot zoom; it is reapplied after each data change.
        barChart.setVisibleXRange(5, 5);
        barChart.invalidate();
    }

    /**
     * Publishes the item for the detail view, then derives its energy-ingredient breakdown from
     * its RR intervals and timestamps and publishes that to the ingredient bar.
     */
    private void updateCalorieDetail(LLViewDataCalorieItem calorieItem) {
        RxBus.getDefault().send(calorieItem, "param_update_calorie_detail");
        LDViewDataEnergyIngredient ingredient = LLConfigDataManager.sharedInstance().energy_calIngredient(calorieItem.rris, calorieItem.rTimestamps);
        // An item with no RR data gets fixed G and F values of 55 and 45 instead of the computed
        // ones.
        if (calorieItem.rris.length == 0){
            ingredient.G = 55;
            ingredient.F = 45;
        }
        RxBus.getDefault().send(ingredient,"param_energy_ingredient_bar");
    }

    /**
     * The touch listener returns true only when a release triggers a page load, consuming that
     * event; every other event returns false so the chart's own drag handling still runs.
     */
    private void initGestureListener() {
        BarChart chart = getView().getBinding().calorieItemsChart;
        chart.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()){
                    case MotionEvent.ACTION_UP:
                        return handleActionUp();
                    case MotionEvent.ACTION_MOVE:
                        handleActionMove();
                        break;
                }
                return false;
            }
        });
        chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry entry, Highlight highlight) {
                // Matched by identity: the running-session bar is snapshotted on a computation
                // thread before its details are shown.
                if (entry.getData() == mCurCalorieItem){
                    Observable.create(new Observable.OnSubscribe<LLViewDataCalorieItem>() {
                        @Override
                        public void call(Subscriber<? super LLViewDataCalorieItem> subscriber) {
                            try {
                                // Snapshots the buffers under the same monitor as the beat
                                // handler, then recomputes the calorie over every beat so far, so
                                // the panel matches all beats received.
                                final LLViewDataCalorieItem calorieItem = mCurCalorieItem;
                                synchronized (CalorieItemsGraphVModel.this) {
                                    calorieItem.rris = new short[mCurRris.size()];
                                    calorieItem.rTimestamps = new int[mCurRTimestamps.size()];
                                    calorieItem.sis = new byte[mCurSis.size()];
                                    for (int i=0;i<calorieItem.rris.length;i++){
                                        short rri = mCurRris.get(i);
                                        calorieItem.rris[i] = rri;
                                    }
                                    for (int i=0;i<calorieItem.rTimestamps.length;i++){
                                        int rTimestamp = mCurRTimestamps.get(i);
                                        calorieItem.rTimestamps[i] = rTimestamp;
                                    }
                                    for (int i=0;i<calorieItem.sis.length;i++){
                                        byte si = mCurSis.get(i);
                                        calorieItem.sis[i] = si;
                                    }
                                }
                                LLConfigDataManager configDataManager = LLConfigDataManager.sharedInstance();
                                float calorie = (float) configDataManager.calCalorie(calorieItem.rris);
                                calorieItem.calorie = calorie;
                                subscriber.onNext(calorieItem);
                            }catch (Exception e){
                                e.printStackTrace();
                                subscriber.onError(e);
                            }finally {
                                subscriber.onCompleted();
                            }
                        }
                    }).subscribeOn(Schedulers.computation())
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnNext(new Action1<LLViewDataCalorieItem>() {
                                @Override
                                public void call(LLViewDataCalorieItem llViewDataCalorieItem) {
                                    updateCalorieDetail(llViewDataCalorieItem);
                                    // Turns realtime forwarding back on, so later ingredient
                                    // events keep updating the panel for this session.
                                    mIsRealtimeDisplay = true;
                                }
                            })
                    .subscribe(Actions.empty(),RxActions.printThrowable());
                }else if (entry.getData() instanceof LLViewDataCalorieItem){
                    updateCalorieDetail((LLViewDataCalorieItem) entry.getData());
                    mIsRealtimeDisplay = false;
                }
            }

            @Override
            public void onNothingSelected() {

            }
        });
    }

    /**
     * Disables scaling and double-tap zoom, so horizontal dragging is the only gesture; that drag
     * feeds the load-more logic in handleActionUp.
     */
    private void initChart() {
        BarChart chart = getView().getBinding().calorieItemsChart;
        chart.setNoDataText("暂没有数据");
        Description description = new Description();
        description.setText("");
        chart.setDescription(description);
        chart.setDrawValueAboveBar(true);
        chart.setScaleEnabled(false);
        chart.setDoubleTapToZoomEnabled(false);
        chart.setFitBars(true);
        chart.setAutoScaleMinMaxEnabled(true);

        Legend l = chart.getLegend();
        l.setEnabled(false);

        initXAxis(chart.getXAxis());
        initAxisLeft(chart.getAxisLeft());

        YAxis yAxisRight = chart.getAxisRight();
        yAxisRight.setEnabled(false);
    }

    private void initAxisLeft(YAxis yAxis) {
        // The left axis starts at zero, so bar heights stay proportional to the calorie values.
        yAxis.setAxisMinValue(0);
    }

    private void initXAxis(XAxis xAxis) {
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);//x轴显示位置
        xAxis.setDrawGridLines(false);//不画网格线
        // A granularity of 1 with the axis starting at -0.5 puts one label on each integer x and
        // keeps the first bar, centred on x 0, from being cut in half.
        xAxis.setGranularity(1f);
        xAxis.setLabelCount(7);
        xAxis.setAxisMinValue(-0.5f);
        xAxis.setValueFormatter(new CalorieViewDataValueFormatter(false));

    }

    /**
     * Labels each x position with the start time of the item stored in that bar's entry data.
     */
    private class CalorieViewDataValueFormatter implements IAxisValueFormatter {
        private SimpleDateFormat mTimeFormat;

        public CalorieViewDataValueFormatter(boolean isShowSecond) {
            if (isShowSecond) {
                mTimeFormat = new SimpleDateFormat("MM-dd HH:mm:ss", Locale.getDefault());
            } else {
                mTimeFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
            }
        }

        @Override
        public String getFormattedValue(float v, AxisBase axisBase) {
            BarChart barChart = getView().getBinding().calorieItemsChart;
            // Returns a single space when there is no data set or no matching item, so the axis
            // draws no text.
            final IBarDataSet dataSet = barChart.getData().getDataSetByIndex(0);
            if (dataSet == null) return " ";

            LLViewDataCalorieItem calorieItem = null;
            // Looks up entries at exactly this x and takes the first one that carries a calorie
            // item.
            final List<BarEntry> entries = dataSet.getEntriesForXValue(v);
            for (BarEntry entry:entries){
                if (entry.getData() instanceof LLViewDataCalorieItem){
                    calorieItem = (LLViewDataCalorieItem) entry.getData();
                    break;
                }
            }
            if (calorieItem == null) return " ";
            // The running-session bar gets a fixed label instead of a time, matched by reference
            // identity.
            if (mCurCalorieItem==calorieItem) return "当前";
            return mTimeFormat.format(calorieItem.dateStart);
        }
    }

    //--- 处理动作 ---
    private boolean mIsMovingData = false;
    //处理抬起：滑动到最左端时加载更多数据
    private boolean handleActionUp() {
        // Loads more only when a drag happened and the viewport translation is zero, meaning the
        // chart is scrolled to its left end where the oldest bars are. The flag is cleared in both
        // branches, so a tap without a drag never triggers a load.
        final BarChart chart = getView().getBinding().calorieItemsChart;
        Log.i(TAG,"[handleActionUp] X "+chart.getViewPortHandler().getTransX());
        if (mIsMovingData&&
                Math.abs(chart.getViewPortHandler().getTransX()) == 0) {
            mIsMovingData = false;
            loadMoreData(false);
            return true;
        }
        mIsMovingData = false;
        return false;
    }
    //处理滑动
    private void handleActionMove() {
        // Any move counts as a drag; the next release decides whether it ended at the left edge.
        mIsMovingData = true;
    }

}
