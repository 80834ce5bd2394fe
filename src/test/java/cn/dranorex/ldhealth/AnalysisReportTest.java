package cn.dranorex.ldhealth;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cn.dranorex.ldhealth.view.fragment.ecg.EcgSportReportFragment;
import cn.dranorex.ldhealth.view.fragment.ecg.EcgTimeReportFragment;
import cn.dranorex.ldhealth.view.fragment.hr.AnalysisReportHrFragment;
import cn.dranorex.ldhealth.viewmodel.hr.AnalysisReportHrVM;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataHistoryEcgItem;
import standin.device.EcgDeviceStandIn;

/**
 * The Analysis tab's reports, from the app's start: a user signed up and logged in through LDUser,
 * ECG recorded live from the strap stand-in, heart-rate history synced from it, and the reports
 * read off the tab's pages.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalysisReportTest {
    /**
     * matches() requires the whole text to fit the pattern; group 1 is the number.
     */
    private static final Pattern AVG_HR = Pattern.compile("平均心率 (\\d+)次/分");

    private EcgDeviceStandIn strap;
    private AppHost host;

    @Before
    public void setUp() {
        strap = AnalysisHarness.startStrap(72);
        AnalysisHarness.signUpAndLogIn(AnalysisHarness.newPhone());
        host = new AppHost();
        host.launch();
    }

    @After
    public void tearDown() {
        AnalysisHarness.closeAll(host);
    }

    /** Opens the Analysis tab and its page titled tab; returns that page's fragment. */
    private <F extends Fragment> F openPage(String tab, Class<F> page) {
        View root = host.top().getWindow().getDecorView();
        // The same decor view is reused to find the page's tab after the Analysis tab opens.
        AnalysisHarness.click(root, "分析");
        host.settle(1000);
        AnalysisHarness.click(root, tab);
        host.settle(2000);
        return AnalysisHarness.fragment(host.top(), page);
    }

    /**
     * The first text that matches decides the result, and it must lie within 72 ± 10. If no text
     * matches, the check fails.
     */
    private static void assertAverageHr(List<String> texts) {
        for (String t : texts) {
            Matcher m = AVG_HR.matcher(t);
            if (m.matches()) {
                int hr = Integer.parseInt(m.group(1));
                assertTrue("average HR " + hr, hr >= 62 && hr <= 82);
                return;
            }
        }
        throw new AssertionError("no average heart rate in " + texts);
    }

    @Test
    public void timeReportShowsTheHourOfALiveSession() {
        // The live session runs for 40 s of real time, and its dateStart is used below to predict
        // the time slot.
        LLViewDataHistoryEcgItem session = AnalysisHarness.recordLiveSession(strap, 40);
        View page = openPage("时段报告", EcgTimeReportFragment.class).getView();
        // Only HH is a pattern field, while 00 and 59 stay literal. A session that started at
        // 14:37 therefore gives "<date> 14:00~14:59".
        String slot = new SimpleDateFormat("yyyy-MM-dd HH:00~HH:59", Locale.getDefault()).format(session.dateStart);
        AnalysisHarness.await("time report of " + slot, 10000, () -> AppHost.texts(page).contains(slot));
        assertAverageHr(AppHost.texts(page));
    }

    @Test
    public void sportReportShowsTheRestTimeOfALiveSession() {
        // The session runs 70 s, more than a minute, and the check below accepts only a minute
        // count of 1 or more.
        AnalysisHarness.recordLiveSession(strap, 70);
        View page = openPage("运动报告", EcgSportReportFragment.class).getView();
        AnalysisHarness.await("sport report", 10000, () -> AppHost.texts(page).contains("静止"));
        List<String> texts = AppHost.texts(page);
        // The regex accepts only a positive whole number of minutes with no leading zero, so "0分钟"
        // fails.
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.matches("运动时长：[1-9]\\d*分钟")));
        assertAverageHr(texts);
    }

    @Test
    public void weeklyHrReportShowsTheSyncedHistory() {
        // The stretch starts two hours before now and its history is stored before the app links
        // the strap.
        long start = System.currentTimeMillis() - 2 * 3600_000L;
        strap.setLeadOn(false);
        strap.storeHistory(start, 10);
        AnalysisReportHrFragment page = openPage("心率报告", AnalysisReportHrFragment.class);
        AnalysisReportHrVM report = page.getViewModel();
        // Before the strap is linked, the app has no history, so the empty tip shows.
        assertTrue(report.getShowEmptyTip().get());

        AnalysisHarness.addAndConnectStrap(strap);
        // Waiting on the recovery section rather than the empty tip requires a report with that
        // section shown.
        AnalysisHarness.await("synced report", 60000, () -> report.getShowRecovery().get());
        host.settle(500);
        List<String> texts = AppHost.texts(page.getView());
        // The week is taken from the stretch's start, not from now. The two differ when the test
        // runs in Monday's first two hours.
        assertTrue(texts.toString(), texts.contains(AnalysisHarness.weekTitle(start)));
        assertTrue(report.getShowPressure().get() && report.getShowRriHistogram().get() && report.getShowRriDiffHistogram().get());
        // the RR-interval histogram peaks at the strap's 72 bpm (about 833 ms; 10 ms bins from 200 ms)
        ILineDataSet bins = ((LineChart) page.getView().findViewById(R.id.include_rri_histogram).findViewById(R.id.rri_chart))
                .getLineData().getDataSetByIndex(0);
        int peak = 0;
        // Only a strictly higher bin replaces the peak, so on a tie the earliest bin wins.
        for (int i = 0; i < bins.getEntryCount(); i++) {
            if (bins.getEntryForIndex(i).getY() > bins.getEntryForIndex(peak).getY()) peak = i;
        }
        // Bin index i covers 200 + 10·i ms. At 72 bpm, 60000/72 ≈ 833 ms, which falls in bin 63,
        // reported as 830.
        int rri = 200 + 10 * peak;
        assertTrue("RRI peak " + rri, rri >= 770 && rri <= 900);
        assertFalse(report.getShowEmptyTip().get());
    }
}
