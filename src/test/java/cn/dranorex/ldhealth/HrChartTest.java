/*
 * Exercises the app's MPAndroidChart LineChart views. One test runs the full app with a strap from
 * AnalysisHarness.startStrap and live values sent on the RxBus "realtime_hr" channel. Two tests
 * bind chart view models straight into a bare FragmentActivity, and one writes recovery files and
 * reads them back through LDResultSetHRRecovery. Values are built by hr(), gestures by tap() and
 * direct MotionEvents, and pixel() maps a value to screen coordinates so that a tap lands on a
 * chosen point. Checks wait with AnalysisHarness.await rather than asserting right after an event.
 */
package cn.dranorex.ldhealth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

import cn.dranorex.ldhealth.rxbus.RxBus;
import cn.dranorex.ldhealth.view.fragment.hr.AnalysisReportHrFragment;
import cn.dranorex.ldhealth.viewmodel.hr.ItemHeartRateGraphVModel;
import cn.dranorex.ldhealth.viewmodel.hr.stress.RecoverGraphVModel;
import cn.dranorex.ldhealth.viewmodel.hr.stress.StressGraphVModel;
import cn.nortevex.ldlogic.BusinessLogicLayer.HRR.LDResultSetHRRecovery;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataRealtimeHr;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelHrrItem;
import cn.nortevex.ldlogic.Util.MathUtils;
import io.galvafen.library.viewmodel.ViewModelHelper;
import rx.Subscription;
import standin.device.EcgDeviceStandIn;

/**
 * The app's heart-rate charts as their view models drive them: the weekly report's chart keeps
 * the newest 60 points of the live heart rate on screen and a drag moves that window back; the
 * heart-rate graph shows a 50-point window that follows new values, and a tap highlights the
 * value under it (reported as the shown heart rate) until a second tap clears it; a drag on the
 * stress chart scrolls the recovery chart along, and a stored recovery keeps each beat's intensity.
 */
@RunWith(RobolectricTestRunner.class)
public class HrChartTest {

    /**
     * The RR interval follows from the rate as 60000 ms divided by bpm, e.g. 72 bpm gives 833 ms
     * after integer division; both values are narrowed to short.
     */
    private static LLViewDataRealtimeHr hr(int bpm) {
        LLViewDataRealtimeHr v = new LLViewDataRealtimeHr();
        v.hr = (short) bpm;
        v.rri = (short) (60000 / bpm);
        return v;
    }

    /**
     * Sends a down, an optional single move to toX and an up 150 ms after the down; with toX equal
     * to x no move is sent and the gesture reads as a tap, otherwise as a horizontal drag.
     */
    private static void tap(View v, float x, float y, float toX) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        if (toX != x) v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, toX, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, toX, y, 0));
    }

    /**
     * Y of the data set's final entry, which in the live charts is the newest heart rate.
     */
    private static float lastY(ILineDataSet set) {
        return set.getEntryForIndex(set.getEntryCount() - 1).getY();
    }

    @Test
    public void weeklyReportChartShowsTheNewestMinuteAndDragsBack() {
        EcgDeviceStandIn strap = AnalysisHarness.startStrap(72);
        // Lead is set off before the strap connects, so the chart's live points are expected to
        // come from the values sent on the bus below.
        strap.setLeadOn(false);
        AnalysisHarness.signUpAndLogIn(AnalysisHarness.newPhone());
        AppHost host = new AppHost();
        host.launch();
        AnalysisHarness.click(host.top().getWindow().getDecorView(), "分析");
        host.settle(1000);
        // some heart-rate history of this week, so the report shows the live week
        long now = System.currentTimeMillis();
        // The history starts 20 minutes ago or halfway between now and the week's start, whichever
        // is later, so it stays inside the current week even soon after that week begins.
        strap.storeHistory(Math.max(now - 20 * 60_000L, (now + AnalysisHarness.weekStart(now)) / 2), 5);
        AnalysisHarness.addAndConnectStrap(strap);
        AnalysisReportHrFragment page = AnalysisHarness.fragment(host.top(), AnalysisReportHrFragment.class);
        AnalysisHarness.await("synced report", 60000, () -> !page.getViewModel().getShowEmptyTip().get());
        host.settle(1000);
        LineChart chart = page.getView().findViewById(R.id.heart_chart);
        // merge bar at 1:1 (its right end), the merge hint shown only while it is dragged
        android.widget.SeekBar zoom = page.getView().findViewById(R.id.sb_zoom);
        assertEquals(zoom.getMax(), zoom.getProgress());
        assertEquals(View.GONE, page.getView().findViewById(R.id.tv_hint).getVisibility());

        // Ninety values from 60 to 149 are sent; with a 60-point window the chart should end up
        // holding 90 to 149, as the loop below checks entry by entry.
        for (int i = 0; i < 90; i++) RxBus.getDefault().send(hr(60 + i), "realtime_hr");
        AnalysisHarness.await("live points", 10000, () -> lastY(chart.getLineData().getDataSetByIndex(0)) == 149);
        ILineDataSet set = chart.getLineData().getDataSetByIndex(0);
        assertEquals(60, set.getEntryCount());
        for (int i = 0; i < 60; i++) assertEquals(90 + i, set.getEntryForIndex(i).getY(), 0);

        // a drag to the right by a sixth of the screen brings 10 earlier points in from the left
        int width = chart.getResources().getDisplayMetrics().widthPixels;
        float y = chart.getHeight() / 2f;
        tap(chart, 50, y, 50 + width / 6f + 1);
        host.settle(300);
        assertEquals(139, lastY(set), 0);
        assertEquals(90, set.getEntryForIndex(10).getY(), 0);
        // out of the live window now: new values don't move it
        RxBus.getDefault().send(hr(70), "realtime_hr");
        host.settle(300);
        assertEquals(139, lastY(set), 0);
        AnalysisHarness.closeAll(host);
    }

    @Test
    public void heartRateGraphFollowsNewValuesAndATapHighlightsOne() {
        // A plain FragmentActivity hosts the view model's binding, so the graph is tested apart
        // from the rest of the app.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout frame = new FrameLayout(activity);
        activity.setContentView(frame);
        ItemHeartRateGraphVModel graph = ViewModelHelper.bind(frame, new ItemHeartRateGraphVModel());
        AnalysisHarness.await("chart laid out", 5000, () -> graph.getView().getBinding().heartChart.getHeight() > 0);
        // A new AppHost is used here just to settle the main looper after the chart's first
        // layout.
        new AppHost().settle(500);
        LineChart chart = graph.getView().getBinding().heartChart;
        AtomicReference<Integer> shown = new AtomicReference<>();
        // The graph reports its shown heart rate on "main_hr_num"; shown keeps the latest value.
        Subscription s = RxBus.getDefault().receiveEvent(Integer.class, "main_hr_num").subscribe(shown::set);

        // one value a time, as the live heart rate comes (about one a second)
        for (int i = 0; i < 80; i++) {
            // Values cycle through 60 to 99 (i % 40), and each point is awaited before the next,
            // so the graph receives them one at a time.
            graph.addRealHRData(hr(60 + i % 40));
            int n = i + 1;
            AnalysisHarness.await("point " + n, 5000, () -> chart.getLineData() != null
                    && chart.getLineData().getDataSetByIndex(0).getEntryCount() == n);
        }
        // x values start at 1 (point i sits at x = i + 1), so after 80 points the newest x is 80
        // and the view should have moved there with a 50-point visible range.
        AnalysisHarness.await("view at the newest point", 5000, () -> chart.getHighestVisibleX() >= 80 - 0.5f);
        assertEquals(50, chart.getVisibleXRange(), 0.5);

        // x 70 is the 70th value, index 69, so its y is 60 + 69 % 40 = 89.
        Entry e = chart.getLineData().getDataSetByIndex(0).getEntryForXValue(70, Float.NaN);
        assertEquals(60 + 69 % 40, e.getY(), 0);
        // The tap is placed on the entry's own pixel, so the highlight lands on that value and the
        // shown rate must equal its y.
        PointF p = pixel(chart, e);
        tap(chart, p.x, p.y, p.x);
        AnalysisHarness.await("highlight", 5000, () -> chart.valuesToHighlight());
        assertEquals((int) e.getY(), (int) shown.get());
        assertEquals(50, chart.getVisibleXRange(), 0.5);
        // Dragging is off while a value is highlighted and comes back once the second tap clears
        // the highlight.
        assertFalse(chart.isDragEnabled());

        tap(chart, p.x, p.y, p.x);
        AnalysisHarness.await("highlight cleared", 5000, () -> !chart.valuesToHighlight());
        // With the highlight cleared, the reported rate falls back to the graph's newest value.
        assertEquals((int) lastY(chart.getLineData().getDataSetByIndex(0)), (int) shown.get());
        assertTrue(chart.isDragEnabled());
        RxBus.unSubscribe(s);
    }

    @Test
    public void recoveryChartFollowsADragOnTheStressChart() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LinearLayout column = new LinearLayout(activity);
        column.setOrientation(LinearLayout.VERTICAL);
        activity.setContentView(column);
        // Both view models bind into one vertical column, so each chart gets its own laid-out
        // size.
        LineChart stress = ViewModelHelper.bind(column, new StressGraphVModel()).getView().getBinding().stressChart;
        LineChart recovery = ViewModelHelper.bind(column, new RecoverGraphVModel()).getView().getBinding().recoverChart;
        AnalysisHarness.await("charts laid out", 5000, () -> stress.getHeight() > 0 && recovery.getHeight() > 0);
        float w = stress.getWidth(), y = stress.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // The drag starts at 80% of the width and moves left to 20%, panning the stress chart
        // toward later x values so that its lowest visible x rises above 1.
        stress.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0.8f * w, y, 0));
        // the last move stays put, so what it sends is where the drag ended
        for (float x : new float[] {0.5f * w, 0.2f * w, 0.2f * w}) {
            stress.dispatchTouchEvent(MotionEvent.obtain(t, t += 50, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        new AppHost().settle(500);
        assertTrue(stress.getLowestVisibleX() > 1);
        // The recovery chart's left edge must match the stress chart's within half a unit, which
        // holds only if the drag's position reached it.
        assertEquals(stress.getLowestVisibleX(), recovery.getLowestVisibleX(), 0.5);
    }

    /** A stored heart-rate recovery gives each beat its own intensity: the analyser writes one per beat. */
    @Test
    public void recoveryBeatsKeepTheirOwnIntensity() throws Exception {
        android.content.Context ctx = RuntimeEnvironment.getApplication();
        LLModelHrrItem item = new LLModelHrrItem();
        item.hrrItemId = "hrr-beats";
        item.dataItemId = "data-beats";
        item.userId = "user-beats";
        item.hrValueMax = 150;
        item.hrValueMin = 100;
        item.siRate = 2;
        // three beats a second apart
        byte[] rris = new byte[6], times = new byte[12];
        for (int i = 0; i < 3; i++) {
            // RR intervals 400, 500 and 600 go in as 2-byte shorts and timestamps 0, 1000 and 2000
            // as 4-byte ints, packed back to back at offsets 2i and 4i.
            MathUtils.short2bytes((short) (400 + 100 * i), rris, 2 * i, true);
            MathUtils.int2bytes(1000 * i, times, 4 * i, true);
        }
        // The files are written at the paths the item itself reports before replace stores the
        // row, so the result set reads them from those same paths.
        write(item.getFileRRI(ctx), rris);
        write(item.getFileRTimestamp(ctx), times);
        // One intensity byte per beat, 1, 2 and 3, is what the result set must hand back in order.
        write(item.getFileSportIntensity(ctx), new byte[] {1, 2, 3});
        assertTrue(LLModelHrrItem.replace(ctx, item));
        // The result set is opened for the item's user id, and next() must find the stored row.
        LDResultSetHRRecovery set = new LDResultSetHRRecovery(ctx, item.userId);
        assertTrue(set.next());
        assertEquals(Arrays.asList(1, 2, 3), set.getHRRecoveryItem().recuperabilityHrItems.stream()
                .map(b -> b.si).collect(Collectors.toList()));
    }

    private static void write(File file, byte[] data) throws Exception {
        // try-with-resources closes the stream even when the write throws.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
    }

    /**
     * Converts the entry's value coordinates to screen pixels through the left-axis transformer,
     * which fills the array in place.
     */
    private static PointF pixel(LineChart chart, Entry e) {
        float[] pts = {e.getX(), e.getY()};
        chart.getTransformer(YAxis.AxisDependency.LEFT).pointValuesToPixel(pts);
        return new PointF(pts[0], pts[1]);
    }
}
