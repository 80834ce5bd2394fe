/*
 * Drives the heart-rate alarm screens through the running app under Robolectric. Each test starts
 * on the HRAlarmActivity that setUp opens, acts on rows found by their visible labels, and then
 * checks both the texts on screen and the values LDUser holds. Every toggle and picker step is
 * followed by host.settle, so posted UI work and saves finish before anything is read. tearDown
 * hands the host to AnalysisHarness.closeAll after each test.
 */
package cn.dranorex.ldhealth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicBoolean;

import cn.dranorex.ldhealth.rxbus.RxBus;
import cn.dranorex.ldhealth.view.activity.hr.AlarmStyleSettingActivity;
import cn.dranorex.ldhealth.view.activity.hr.HRAlarmActivity;
import cn.dranorex.ldhealth.view.fragment.hr.AnalysisReportFragment;
import cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib.LLEcgAnalysis;
import cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib.LLHrAreaValues;
import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataHrAera;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelHrAlertConfig;
import cn.nortevex.ldlogic.Util.UtilDate;
import rx.Subscription;

/**
 * Heart-rate alarm settings, reached from the Analysis tab's settings button: the HR zone
 * thresholds (automatic from the profile, or a chosen anaerobic threshold with the aerobic one 10
 * below) and the alarm style (device vibration and phone alerts).
 */
@RunWith(RobolectricTestRunner.class)
public class HrAlarmTest {
    private AppHost host;

    @Before
    public void setUp() {
        // Signing up and logging in comes before launch, so the launched app starts with that
        // account's session.
        AnalysisHarness.signUpAndLogIn(AnalysisHarness.newPhone());
        host = new AppHost();
        host.launch();
        AnalysisHarness.click(host.top().getWindow().getDecorView(), "分析");
        host.settle(1000);
        Fragment analysis = AnalysisHarness.fragment(host.top(), AnalysisReportFragment.class);
        ((ViewGroup) analysis.getView().findViewById(R.id.lly_item_container_right)).getChildAt(0).performClick();
        host.settle(1500);
        assertTrue(host.top() instanceof HRAlarmActivity);
    }

    @After
    public void tearDown() {
        AnalysisHarness.closeAll(host);
    }

    private View screen() {
        return host.top().getWindow().getDecorView();
    }

    /** Toggles the switch on the row labelled label. */
    private void toggle(String label) {
        // The switch is looked up inside the label's parent, so the label text and its
        // SwitchCompat must share one row view; performClick flips it as a tap would.
        View row = (View) AnalysisHarness.findText(screen(), label).getParent();
        ((SwitchCompat) row.findViewById(R.id.sc_toggle)).performClick();
        host.settle(500);
    }

    /** Moves the picker of the sheet now shown by steps and confirms; the sheet closes. */
    private void pick(int steps) {
        // pickInSheet returns the sheet's dialog; asserting it is no longer showing proves the
        // confirm step closed it before any value is read.
        assertFalse(AnalysisHarness.pickInSheet(host, steps).isShowing());
    }

    @Test
    public void chosenAnaerobicThresholdSetsBothZonesUntilAutomaticIsBackOn() {
        LLViewDataHrAera auto = LDUser.sharedInstance().getHrAreaValues();
        assertTrue(auto.isAutoCal);
        // The automatic threshold must appear on screen as plain text, matched by its string form.
        assertTrue(AppHost.texts(screen()).contains("" + auto.anaerobic));
        assertFalse("automatic zones can't be edited", screen().findViewById(R.id.tv_anaerobic).isClickable());

        AtomicBoolean zoneUpdate = new AtomicBoolean();
        // The subscription is made before the toggle, so an "update_zone" event sent by the switch
        // or the picker is caught; zoneUpdate keeps the last Boolean sent.
        Subscription s = RxBus.getDefault().receiveEvent(Boolean.class, "update_zone").subscribe(zoneUpdate::set);
        toggle("系统自动设置");
        View anaerobic = screen().findViewById(R.id.tv_anaerobic);
        assertTrue(anaerobic.isClickable());
        anaerobic.performClick();
        host.settle(500);
        pick(8);
        // Unsubscribing here keeps the later toggle back to automatic from changing zoneUpdate
        // after the picker's event was recorded.
        RxBus.unSubscribe(s);

        // The picker moved eight steps above the automatic value, so an automatic 150, for
        // example, gives a chosen 158 and an aerobic threshold of 148.
        int chosen = auto.anaerobic + 8;
        LLViewDataHrAera manual = LDUser.sharedInstance().getHrAreaValues();
        assertEquals(chosen, manual.anaerobic);
        assertEquals(chosen - 10, manual.aerobicEnhance);
        assertFalse(manual.isAutoCal);
        assertTrue(zoneUpdate.get());
        assertTrue(AppHost.texts(screen()).containsAll(java.util.Arrays.asList("" + chosen, "" + (chosen - 10))));

        // back on automatic: the zones are computed again from the profile (age, questionnaire)
        toggle("系统自动设置");
        LLViewDataHrAera back = LDUser.sharedInstance().getHrAreaValues();
        // The expected automatic value is recomputed independently with LLEcgAnalysis from the
        // user's age and questionnaire value, so the check does not rest on what the screen showed
        // before the manual choice.
        LLHrAreaValues profile = new LLEcgAnalysis().getHrAreaValues(
                UtilDate.ageWithDateWithBirth(LDUser.sharedInstance().curLoginUser().birthday),
                LDUser.sharedInstance().curLoginUserHealthState().getHrAeraCalcV());
        assertTrue(back.isAutoCal);
        assertEquals(profile.anaerobic, back.anaerobic);
        assertEquals(back.anaerobic - 10, back.aerobicEnhance);
        assertTrue(AppHost.texts(screen()).contains("" + back.anaerobic));
    }

    @Test
    public void alarmStyleKeepsTheChosenVibrationAndPhoneAlerts() {
        AnalysisHarness.click(screen(), "提醒方式");
        host.settle(1500);
        assertTrue(host.top() instanceof AlarmStyleSettingActivity);
        // first row of the anaerobic zone: vibration groups per half minute
        AnalysisHarness.click(screen(), "0组");
        host.settle(500);
        pick(2);
        assertTrue(AppHost.texts(screen()).contains("2组"));
        RecyclerView list = AnalysisHarness.find(screen(), RecyclerView.class);
        // Scrolling to the last adapter position makes the lower rows bind, since toggle can only
        // find a label the RecyclerView has laid out.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        host.settle(500);
        toggle("声音提醒");

        // Both values are read back from LDUser after the switch, checking that the picker's
        // choice and the sound switch were both saved.
        LLModelHrAlertConfig config = LDUser.sharedInstance().getHrAlertConfig();
        assertEquals(2, config.deviceShakeGroupPerHalfMinAnaerobic);
        assertTrue(config.phoneSoundAnaerobic);

        // Finishing and reopening the style screen shows that "2组" is rebuilt from the saved
        // config rather than kept from the old views.
        host.top().finish();
        host.settle(500);
        AnalysisHarness.click(screen(), "提醒方式");
        host.settle(1500);
        assertTrue(AppHost.texts(screen()).contains("2组"));
    }

    /** Alarm style: a picker scrolled and then cancelled leaves the vibration as it was, also once a switch saves the config. */
    @Test
    public void cancelledPickerKeepsTheVibration() {
        AnalysisHarness.click(screen(), "提醒方式");
        host.settle(1500);
        int before = LDUser.sharedInstance().getHrAlertConfig().deviceShakeGroupPerHalfMinAnaerobic;
        AnalysisHarness.click(screen(), before + "组");
        host.settle(500);
        // The extra "Cancel" argument ends the sheet through its cancel button after moving the
        // picker two steps.
        assertFalse(AnalysisHarness.pickInSheet(host, 2, "Cancel").isShowing());
        assertTrue(AppHost.texts(screen()).contains(before + "组"));
        assertEquals(before, LDUser.sharedInstance().getHrAlertConfig().deviceShakeGroupPerHalfMinAnaerobic);

        RecyclerView list = AnalysisHarness.find(screen(), RecyclerView.class);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        host.settle(500);
        toggle("声音提醒");
        // Reading through LLModelHrAlertConfig.getHrAlertConfig with the user id checks the stored
        // config directly, so the save made by the switch must not carry the cancelled picker
        // value with it.
        assertEquals(before, LLModelHrAlertConfig.getHrAlertConfig(host.top(),
                LDUser.sharedInstance().curLoginUserId()).deviceShakeGroupPerHalfMinAnaerobic);
    }
}
