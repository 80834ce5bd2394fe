/*
 * Shows a heart-rate and activity line chart for one calorie item received over the RxBus, and
 * lets the user drag across the chart to select a time span whose calorie value is recomputed in
 * the background. On attach, the chart, axes, touch listener and selection overlay are set up
 * before the bus subscription and the first updateData call. Each new item replaces mCalorieItem,
 * resets the info text and redraws the chart. The drag handlers clamp touch x positions to the
 * chart content area, draw the CalorieZoneView rectangle and pass the span to calCalorieRealtime,
 * which maps pixels to sample indices through mCalorieZoneRect.
 */
package cn.dranorex.ldhealth.viewmodel.hr.energy;

import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import cn.nortevex.ldlogic.BusinessLogicLayer.LLConfigDataManager;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataCalorieItem;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.ItemCalorieDetailBinding;
import cn.dranorex.ldhealth.rxbus.RxBus;
import cn.dranorex.ldhealth.view.widget.CalorieZoneView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import io.galvafen.library.rx.RxActions;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Actions;
import rx.schedulers.Schedulers;

public class CalorieDetailGraphVModel extends BaseViewModel<ViewInterface<ItemCalorieDetailBinding>> {
    /**
     * Bus subscription that delivers new calorie items; released in onDestroy.
     */
    private Subscription mUpdateCalorieSub;
    /**
     * The calculation in flight; it is replaced on every drag step so only the latest span reaches
     * the text view.
     */
    private Subscription mCalCalorieSub;

    /**
     * Item currently plotted. It is null until the first bus event and is read by updateData, the
     * axis formatter and the selection math.
     */
    private LLViewDataCalorieItem mCalorieItem;


    /**
     * Chart content area in view pixels, filled by initCalorieZone after layout;
     * calCalorieRealtime divides by its width to turn an x position into a fraction.
     */
    private RectF mCalorieZoneRect;
    /**
     * Drag start x, clamped to the content area on ACTION_DOWN.
     */
    private float mCalorieZoneX1;
    /**
     * Current drag end x, clamped the same way on move and up.
     */
    private float mCalorieZoneX2;

    @Override
    public int getItemLayoutId() {
        return R.layout.item_calorie_detail;
    }

    @Override
    public void onViewAttached(View view) {
        // The chart and its axis formatter are configured before updateData attaches the first
        // data sets; until a bus item arrives, updateData plots empty series.
        initChart();
        initGestureListener();
        initCalorieZone();
        initSub();

        updateData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops receiving calorie items once the view model is destroyed.
        RxBus.unSubscribe(mUpdateCalorieSub);
    }

    /**
     * Computes the calorie value for the selected pixel span ax1..ax2 off the main thread and
     * shows it with the span's start and end times. Pixels become fractions of mCalorieZoneRect
     * and then sample indices: with left 50, width 500 and 1000 samples, ax1 150 gives 0.2 and
     * index 200, and ax2 550 gives 1.0, which caps to index 999.
     */
    private void calCalorieRealtime(final float ax1, final float ax2) {
        // Dropping the previous calculation stops a slower, earlier result from overwriting a
        // newer one while the finger moves.
        if (mCalCalorieSub != null) {
            mCalCalorieSub.unsubscribe();
        }
        mCalCalorieSub = Observable
                .create(new Observable.OnSubscribe<Map<String, Object>>() {
                    @Override
                    public void call(Subscriber<? super Map<String, Object>> subscriber) {
                        try {
                            float rx1 = (ax1 - mCalorieZoneRect.left) / mCalorieZoneRect.width();
                            float rx2 = (ax2 - mCalorieZoneRect.left) / mCalorieZoneRect.width();
                            // A local copy keeps the whole calculation on one item even if a bus
                            // event replaces mCalorieItem meanwhile.
                            LLViewDataCalorieItem calorieItem = mCalorieItem;
                            int idx1 = (int) (calorieItem.rris.length * rx1);
                            int idx2 = Math.min((int) (calorieItem.rris.length * rx2), calorieItem.rris.length - 1);

                            Map<String, Object> map = new HashMap<>();

                            // Both indices must be in range and idx1 must be below idx2. A zone
                            // dragged to the right edge gives 1.0, so idx2 is capped at the last
                            // sample.
                            if (idx1 >= 0 && idx1 < calorieItem.rris.length &&
                                    idx2 >= 0 && idx2 < calorieItem.rris.length &&
                                    idx1 < idx2) {
                                // The span includes both ends, so indices 200..999 copy 800
                                // samples.
                                short[] rris = new short[idx2 - idx1 + 1];
                                System.arraycopy(calorieItem.rris, idx1, rris, 0, idx2 - idx1 + 1);
                                // The calorie value comes from the shared LLConfigDataManager and
                                // covers only the selected samples.
                                double res = LLConfigDataManager.sharedInstance().calCalorie(rris);

                                map.put("calorie", res);
                            }

                            // Times are checked against rTimestamps on their own, because this
                            // code does not tie that array's length to rris; each timestamp is an
                            // offset added to dateStart.
                            if (idx1 >= 0 && idx1 < calorieItem.rTimestamps.length &&
                                    idx2 >= 0 && idx2 < calorieItem.rTimestamps.length &&
                                    idx1 < idx2) {
                                long starttime = calorieItem.dateStart.getTime() + calorieItem.rTimestamps[idx1];
                                long endtime = calorieItem.dateStart.getTime() + calorieItem.rTimestamps[idx2];

                                map.put("starttime", starttime);
                                map.put("endtime", endtime);
                            }

                            // The map may hold some of the keys or none of them; the main-thread
                            // step shows text only when all three are present.
                            subscriber.onNext(map);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            subscriber.onError(ex);
                        } finally {
                            subscriber.onCompleted();
                        }
                    }
                })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<Map<String, Object>>() {
                    @Override
                    public void call(Map<String, Object> map) {
                        Double calorie = (Double) map.get("calorie");
                        Long starttime = (Long) map.get("starttime");
                        Long endtime = (Long) map.get("endtime");

                        if (calorie != null && starttime != null && endtime != null) {
                            SimpleDateFormat sf = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
                            String strTime1 = sf.format(new Date(starttime));
                            String strTime2 = sf.format(new Date(endtime));
                            // The info text is the resource string holding the one-decimal calorie
                            // value, followed by the span in HH:mm:ss form in parentheses.
                            String strCalorie = getString(R.string.hr_energy_calorie_detail_info, String.format("%.1f", calorie));

                            String res = strCalorie + " (" + strTime1 + " - " + strTime2 + ")";

                            getView().getBinding().tvCalorieDetailInfo.setText(res);
                        }
                    }
                })
                .subscribe(Actions.empty(), RxActions.printThrowable());
    }

    /**
     * Starts a new selection: restores the item's full calorie text, records the clamped start x
     * and hides the old zone until the finger moves to the right of it.
     */
    private void handleActionDown(MotionEvent event) {
        LLViewDataCalorieItem calorieItem = mCalorieItem;
        if (calorieItem != null) {
            String strCalorie = getString(R.string.hr_energy_calorie_detail_info, String.format("%.1f", mCalorieItem.calorie));
            getView().getBinding().tvCalorieDetailInfo.setText(strCalorie);
        }

        LineChart chart = getView().getBinding().calorieDetailChart;
        mCalorieZoneX1 = event.getX();

        // Clamping keeps the start within offsetLeft..offsetLeft+contentWidth, so the fraction
        // computed later stays within 0..1.
        if (mCalorieZoneX1 < (chart.getViewPortHandler().offsetLeft())) {
            mCalorieZoneX1 = chart.getViewPortHandler().offsetLeft();
        } else if (mCalorieZoneX1 > (chart.getViewPortHandler().contentWidth() + chart.getViewPortHandler().offsetLeft())) {
            mCalorieZoneX1 = chart.getViewPortHandler().contentWidth() + chart.getViewPortHandler().offsetLeft();
        }

        CalorieZoneView calorieZone = getView().getBinding().calorieZone;
        calorieZone.setVisibility(View.INVISIBLE);
    }

    /**
     * Extends the selection to the current x; it is also called on ACTION_UP, so the final
     * position is applied.
     */
    private void handleActionMove(MotionEvent event) {
        LineChart chart = getView().getBinding().calorieDetailChart;


        mCalorieZoneX2 = event.getX();

        if (mCalorieZoneX2 < (chart.getViewPortHandler().offsetLeft())) {
            mCalorieZoneX2 = chart.getViewPortHandler().offsetLeft();
        } else if (mCalorieZoneX2 > (chart.getViewPortHandler().contentWidth() + chart.getViewPortHandler().offsetLeft())) {
            mCalorieZoneX2 = chart.getViewPortHandler().contentWidth() + chart.getViewPortHandler().offsetLeft();
        }

        CalorieZoneView calorieZone = getView().getBinding().calorieZone;
        // Only a rightward drag forms a zone. Dragging left of the start or onto it hides the zone
        // and skips the calculation, which needs idx1 below idx2.
        if (mCalorieZoneX2 > mCalorieZoneX1) {
            // The rectangle covers the chart's full content height between the two x positions.
            calorieZone.setDrawRect(mCalorieZoneX1, chart.getViewPortHandler().offsetTop(),
                    mCalorieZoneX2, chart.getViewPortHandler().contentHeight() + chart.getViewPortHandler().offsetTop());
            calorieZone.setVisibility(View.VISIBLE);

            calCalorieRealtime(mCalorieZoneX1, mCalorieZoneX2);
        } else {
            calorieZone.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Routes raw touches on the chart to the selection handlers.
     */
    private void initGestureListener() {
        LineChart chart = getView().getBinding().calorieDetailChart;
        chart.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        handleActionDown(event);
                    }
                    break;
                    case MotionEvent.ACTION_MOVE:
                    // ACTION_UP takes the move path, so lifting the finger keeps the last span
                    // instead of clearing it.
                    case MotionEvent.ACTION_UP: {
                        handleActionMove(event);
                    }
                    break;
                }

                // Returning false leaves the event for the chart's own touch handling as well.
                return false;
            }
        });
    }

    /**
     * Subscribes to calorie items posted under "param_update_calorie_detail". Each item becomes
     * mCalorieItem, resets the info text to the item's total, hides any selection and redraws the
     * chart.
     */
    private void initSub() {
        mUpdateCalorieSub = RxBus.getDefault().receiveEvent(LLViewDataCalorieItem.class, "param_update_calorie_detail")
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<LLViewDataCalorieItem>() {
                    @Override
                    public void call(LLViewDataCalorieItem llViewDataCalorieItem) {
                        mCalorieItem = llViewDataCalorieItem;

                        String strCalorie = getString(R.string.hr_energy_calorie_detail_info, String.format("%.1f", mCalorieItem.calorie));
                        getView().getBinding().tvCalorieDetailInfo.setText(strCalorie);

                        CalorieZoneView calorieZone = getView().getBinding().calorieZone;
                        // A new item makes the old selection meaningless, because its pixel span
                        // pointed at the previous item's samples.
                        calorieZone.setVisibility(View.INVISIBLE);

                        updateData();
                    }
                })
                .subscribe(Actions.empty(), RxActions.printThrowable());
    }

    /**
     * Sets the chart up as a static view: zoom and highlighting by tap or drag are off so that
     * touches drive only the custom selection, and the description, no-data text and legend are
     * blanked.
     */
    private void initChart() {
        LineChart chart = getView().getBinding().calorieDetailChart;
        chart.setGridBackgroundColor(getColor(R.color.transparent));
        chart.setDrawGridBackground(true);
        chart.setDoubleTapToZoomEnabled(false);
        //禁止缩放
        chart.setScaleEnabled(false);
        chart.setHighlightPerTapEnabled(false);
        chart.setHighlightPerDragEnabled(false);

        Description description = new Description();
        description.setText("");
        chart.setDescription(description);

        chart.setContentDescription("");
        chart.setNoDataText("");

        Legend legend = chart.getLegend();
        legend.setEnabled(false);

        initXAxis(chart.getXAxis());
        initYAxisHr(chart.getAxisLeft());
        // The left axis carries heart rate and the right axis the sport series.
        initYAxisSport(chart.getAxisRight());
    }

    /**
     * Reads the viewport inside post, because the offsets and content sizes are known only after
     * the chart has been laid out; calCalorieRealtime needs the mCalorieZoneRect set here.
     */
    private void initCalorieZone() {
        final LineChart chart = getView().getBinding().calorieDetailChart;
        chart.post(new Runnable() {
            @Override
            public void run() {
                mCalorieZoneRect = new RectF(chart.getViewPortHandler().offsetLeft(),
                        chart.getViewPortHandler().offsetTop(),
                        chart.getViewPortHandler().contentWidth() + chart.getViewPortHandler().offsetLeft(),
                        chart.getViewPortHandler().contentHeight() + chart.getViewPortHandler().offsetTop());

                CalorieZoneView calorieZone = getView().getBinding().calorieZone;
                calorieZone.setDrawRect(chart.getViewPortHandler().offsetLeft(),
                        chart.getViewPortHandler().offsetTop(),
                        chart.getViewPortHandler().contentWidth() + chart.getViewPortHandler().offsetLeft(),
                        chart.getViewPortHandler().contentHeight() + chart.getViewPortHandler().offsetTop());
                calorieZone.setVisibility(View.INVISIBLE);
            }
        });
    }

    private void initXAxis(XAxis xAxis) {
        xAxis.removeAllLimitLines();
        xAxis.setDrawGridLines(false);

        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // Labels show HH:mm clock times derived from sample indices rather than raw x values.
        xAxis.setValueFormatter(new CalorieDetailValueFormatter(false));
    }

    /**
     * Fixes the heart-rate axis to 0..220 and puts a limit line at the top that carries the
     * heart-rate label.
     */
    private void initYAxisHr(YAxis yAxis) {
        yAxis.removeAllLimitLines();

        yAxis.setAxisMaxValue(220);
        yAxis.setAxisMinValue(0);
        yAxis.setDrawGridLines(false);

        // getAxisMaximum reads back the 220 set above, so the line sits at the top of the range.
        LimitLine ll1 = new LimitLine(yAxis.getAxisMaximum());
        ll1.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_BOTTOM);
        ll1.setLabel(getString(R.string.hr_title));
        ll1.setTextSize(10);
        ll1.setTextColor(getColor(R.color.font_a6));
        ll1.setLineWidth(0.5f);
        ll1.setLineColor(getColor(R.color.bg_red_line));
        yAxis.addLimitLine(ll1);
    }

    /**
     * Fixes the right axis to 0..60 with its labels hidden; a limit line at 10 carries the sport
     * level label.
     */
    private void initYAxisSport(YAxis yAxis) {
        LimitLine ll1 = new LimitLine(10);
        ll1.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_BOTTOM);
        ll1.setLabel(getString(R.string.hr_sport_level));
        ll1.setTextSize(10);
        ll1.setTextColor(getColor(R.color.font_a6));
        ll1.setLineWidth(0.5f);
        ll1.setLineColor(getColor(R.color.bg_red_line));

        yAxis.removeAllLimitLines();
        yAxis.setAxisMinValue(0);
        yAxis.setAxisMaxValue(60);

        yAxis.addLimitLine(ll1);
        yAxis.setDrawLabels(false);
    }

    /**
     * Turns an x value, which is a sample index, into the clock time of that sample: dateStart
     * plus rTimestamps at that index.
     */
    private class CalorieDetailValueFormatter implements IAxisValueFormatter {

        private SimpleDateFormat mTimeFormat;

        public CalorieDetailValueFormatter(boolean isShowSecond) {
            if (isShowSecond) {
                mTimeFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
            } else {
                mTimeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
            }
        }

        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            LLViewDataCalorieItem calorieItem = mCalorieItem;
            // Returns a blank label when there is no item, no start date or timestamps, or the
            // index is past the end; with 1000 timestamps, x 1000 gives an empty label.
            if (calorieItem == null ||
                    calorieItem.dateStart == null ||
                    calorieItem.rTimestamps == null ||
                    (int) value >= calorieItem.rTimestamps.length ||
                    calorieItem.rTimestamps.length == 0) {
                return "";
            }

            return mTimeFormat.format(new Date(calorieItem.dateStart.getTime() + calorieItem.rTimestamps[(int) value]));
        }
    }

    /**
     * Rebuilds both series from mCalorieItem, one entry per index up to the shorter of rris and
     * sis; a null item gives empty series.
     */
    private void updateData() {
        LineChart chart = getView().getBinding().calorieDetailChart;

        List<Entry> hrEntries = new ArrayList<>();
        List<Entry> sportEntries = new ArrayList<>();

        LLViewDataCalorieItem calorieItem = mCalorieItem;
        if (calorieItem != null) {
            for (int i = 0; i < calorieItem.rris.length && i < calorieItem.sis.length; i++) {
                // Heart rate is 60000 divided by the rris value, so a value of 750 plots as 80.
                Entry entryHr = new Entry(i, (float) (60000.0 / calorieItem.rris[i]));
                Entry entrySport = new Entry(i, calorieItem.sis[i]);

                hrEntries.add(entryHr);
                sportEntries.add(entrySport);
            }
        }

        // When both data sets already exist they are refilled in place and the chart is told the
        // data changed. Otherwise, as on the first call, a new LineData is built.
        if (chart.getData() != null &&
                chart.getData().getDataSetCount() > 1) {
            // Index 0 is heart rate and index 1 is sport, matching the order in which the sets are
            // added below.
            LineDataSet hrDataSet = (LineDataSet) chart.getData().getDataSetByIndex(0);
            LineDataSet sportDataSet = (LineDataSet) chart.getData().getDataSetByIndex(1);
            hrDataSet.setValues(hrEntries);
            sportDataSet.setValues(sportEntries);
            initDataSetHr(hrDataSet);
            initDataSetSport(sportDataSet);

            chart.getData().notifyDataChanged();
            chart.notifyDataSetChanged();
        } else {
            LineDataSet hrDataSet = new LineDataSet(hrEntries, "");
            LineDataSet sportDataSet = new LineDataSet(sportEntries, "");

            initDataSetHr(hrDataSet);
            initDataSetSport(sportDataSet);

            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(hrDataSet);
            dataSets.add(sportDataSet);

            LineData data = new LineData(dataSets);

            chart.setData(data);
        }

        chart.invalidate();
    }

    /**
     * The heart-rate line uses the primary colour, is smoothed, and draws no points, values or
     * fill.
     */
    private void initDataSetHr(LineDataSet dataSet) {
        dataSet.setDrawHorizontalHighlightIndicator(false);
        dataSet.setDrawVerticalHighlightIndicator(false);
        dataSet.setDrawValues(false);
        dataSet.setDrawCircles(false);
        dataSet.setDrawCircleHole(false);
        dataSet.setHighLightColor(getColor(R.color.colorPrimary));
        dataSet.setHighlightLineWidth(0.5f);
        dataSet.setColor(getColor(R.color.colorPrimary));

        dataSet.setDrawHorizontalHighlightIndicator(true);
        dataSet.setDrawVerticalHighlightIndicator(true);

        dataSet.setDrawFilled(false);

        dataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
    }

    /**
     * The sport series is a smoothed area filled in the sport colour, cannot be highlighted, and
     * is plotted against the right axis so its 0..60 scale applies.
     */
    private void initDataSetSport(LineDataSet dataSet) {
        dataSet.setDrawHorizontalHighlightIndicator(false);
        dataSet.setDrawVerticalHighlightIndicator(false);
        dataSet.setDrawValues(false);
        dataSet.setDrawCircles(false);
        dataSet.setDrawCircleHole(false);
        dataSet.setHighLightColor(getColor(R.color.colorPrimary));
        dataSet.setHighlightLineWidth(0.5f);
        dataSet.setColor(getColor(R.color.a60_sport_color));

        dataSet.setFillColor(getColor(R.color.sport_color));
        dataSet.setDrawFilled(true);
        dataSet.setFillDrawable(null);
        dataSet.setLineWidth(1.5f);
        dataSet.setHighlightEnabled(false);

        dataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);

        dataSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
    }
}
