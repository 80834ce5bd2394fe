package cn.dranorex.ldhealth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.dranorex.ldhealth.view.fragment.ecg.EcgSportReportFragment;
import cn.dranorex.ldhealth.view.fragment.ecg.EcgTimeReportFragment;
import cn.dranorex.ldhealth.view.fragment.hr.AnalysisReportHrFragment;
import cn.dranorex.ldhealth.viewmodel.hr.AnalysisReportHrVM;
import standin.device.EcgDeviceStandIn;

/**
 * Rules the Analysis reports rest on: what each page shows without data, the Monday-to-Sunday
 * weeks of the heart-rate report with its previous/next week steps, and its rest/exercise filter.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalysisReportRulesTest {
    private EcgDeviceStandIn strap;
    private AppHost host;
    private AnalysisReportHrFragment hrPage;
    private AnalysisReportHrVM report;

    @Before
    public void setUp() {
        strap = AnalysisHarness.startStrap(72);
        strap.setLeadOn(false);
        AnalysisHarness.signUpAndLogIn(AnalysisHarness.newPhone());
        host = new AppHost();
        host.launch();
        // The settle gives the tab's fragments time to attach; without it the fragment lookup can
        // return null and getViewModel then throws.
        AnalysisHarness.click(host.top().getWindow().getDecorView(), "分析");
        host.settle(2000);
        hrPage = AnalysisHarness.fragment(host.top(), AnalysisReportHrFragment.class);
        report = hrPage.getViewModel();
    }

    @After
    public void tearDown() {
        // Closing every activity matters because the app keeps in a static that the main screen
        // exists, and that static outlives a test of this class.
        AnalysisHarness.closeAll(host);
    }

    /** Links the strap, whose stored heart-rate history the app syncs, and waits for the report to show it. */
    private void syncHistory() {
        AnalysisHarness.addAndConnectStrap(strap);
        // The wait ends when the empty tip flag turns false, and it can take up to 60 s of real
        // time.
        AnalysisHarness.await("synced report", 60000, () -> !report.getShowEmptyTip().get());
        host.settle(1000);
    }

    private String title() {
        // The week title is read from tv_time, which is the text weekTitle predicts.
        return ((android.widget.TextView) hrPage.getView().findViewById(R.id.tv_time)).getText().toString();
    }

    @Test
    public void pagesWithoutDataShowTheirEmptyState() {
        // With no data, only the empty tip is on, and the title is this week's with all data
        // shown.
        assertTrue(report.getShowEmptyTip().get());
        assertFalse(report.getShowRecovery().get() || report.getShowPressure().get() || report.getShowRriHistogram().get());
        assertEquals(AnalysisHarness.weekTitle(System.currentTimeMillis()), title());
        // Each ECG page must show exactly one text, its no-data message.
        for (Class<? extends android.support.v4.app.Fragment> page : java.util.Arrays.asList(EcgTimeReportFragment.class, EcgSportReportFragment.class)) {
            View v = AnalysisHarness.fragment(host.top(), page).getView();
            assertEquals(java.util.Collections.singletonList("暂无报告数据"), AppHost.texts(v));
        }
    }

    @Test
    public void weeksRunMondayToSundayAndPrevNextStepBetweenWeeksWithData() {
        long now = System.currentTimeMillis();
        long monday = AnalysisHarness.weekStart(now);
        // one stretch ends three minutes before this Monday 00:00, the other lies in this week
        strap.storeHistory(monday - 8 * 60_000L, 5);
        // The point halfway between Monday 00:00 and now is always inside this week and never in
        // the future. For example, if now is Wednesday 12:00 (2.5 days after Monday 00:00), the
        // stretch starts Tuesday 06:00.
        strap.storeHistory(monday + (now - monday) / 2, 6);
        syncHistory();
        assertEquals(AnalysisHarness.weekTitle(now), title());
        View prev = hrPage.getView().findViewById(R.id.tv_prev), next = hrPage.getView().findViewById(R.id.tv_next);
        // An earlier week holds data, so stepping back is possible. No later week does, so
        // stepping forward is not.
        assertTrue(prev.isClickable());
        assertFalse(next.isClickable());

        prev.performClick();
        // One millisecond before Monday 00:00 is the previous Sunday 23:59:59.999, so weekTitle
        // gives last week's title.
        AnalysisHarness.await("previous week", 10000, () -> title().equals(AnalysisHarness.weekTitle(monday - 1)));
        host.settle(500);
        // No week before last week has data, so prev is off and only next stays clickable.
        assertFalse(prev.isClickable());
        assertTrue(next.isClickable());

        next.performClick();
        AnalysisHarness.await("this week again", 10000, () -> title().equals(AnalysisHarness.weekTitle(now)));
    }

    @Test
    public void exerciseFilterLeavesRestDataOut() {
        strap.storeHistory(System.currentTimeMillis() - 3600_000L, 10);
        syncHistory();
        assertTrue(report.getShowRecovery().get());

        // The picker lists all, rest and exercise in that order. Two steps down from all selects
        // exercise.
        chooseFilter(2);
        AnalysisHarness.await("exercise filter", 10000, () -> report.getShowEmptyTip().get());
        assertTrue(title().endsWith("(运动)"));
        // The hour-old history disappears under the exercise filter, so the app counts it as rest
        // data.
        assertFalse(report.getShowRecovery().get());

        // One step up moves from exercise back to rest, as the assertions below confirm.
        chooseFilter(-1);
        AnalysisHarness.await("rest filter", 10000, () -> report.getShowRecovery().get());
        assertTrue(title().endsWith("(静息)"));
    }

    /** Opens the filter sheet, moves its picker by steps (all, rest, exercise) and confirms. */
    private void chooseFilter(int steps) {
        hrPage.getView().findViewById(R.id.tv_data_type).performClick();
        // pickInSheet throws if no sheet is showing, so the sheet must have time to open first.
        host.settle(500);
        AnalysisHarness.pickInSheet(host, steps);
    }
}
