package cn.dranorex.ldhealth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import cn.dranorex.ldhealth.databinding.ItemEcgAnalysisBinding;
import cn.dranorex.ldhealth.rxbus.RxBus;
import cn.dranorex.ldhealth.view.activity.MainActivity;
import cn.dranorex.ldhealth.view.activity.ecg.ChooseDateActivity;
import cn.dranorex.ldhealth.view.activity.ecg.ShowTheReportActivity;
import cn.dranorex.ldhealth.view.progress.RoundIndicatorView;
import cn.dranorex.ldhealth.viewmodel.ecg.ItemEcgAnalysisVModel;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataHistoryEcgItem;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelDataItem;
import cn.nortevex.ldlogic.sdkapi.LDDeviceDataManager;
import cn.nortevex.ldlogic.sdkapi.LDDeviceDataManagerCallback;

/** The ECG jobs: live ECG with heart rate and premature beats, the record a lead-off ends, the history list, calendar and report. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class EcgTest {
    private static final String ROW = "\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}";   // a record's start, as its list row shows it
    private DeviceJobs jobs;
    private MainActivity main;

    @After
    public void leaveTheApp() {
        jobs.close();
    }

    /** The heart rate on the live ECG comes from the strap's beats; its premature beats are counted on the live row, whose count leads the graph to them. */
    @Test
    public void liveEcgShowsTheHeartRateAndCountsPrematureBeats() {
        connect("13800000181", 66);
        jobs.strap.setPrematureBeats(6);
        TextView hr = main.findViewById(R.id.tv_countnum2);
        jobs.await("the strap's heart rate", 20000, () -> hr.getText().length() > 0 && Math.abs(Integer.parseInt(hr.getText().toString()) - 66) <= 6);
        jobs.runFor(20000);
        String premature = "\\d+" + jobs.string(R.string.ecg_arrhythmia_time) + jobs.string(R.string.ecg_arrhythmia_pvc);
        expand(premature, () -> AppHost.texts(main.getWindow().getDecorView()).stream().anyMatch(t -> t.matches(premature)));
        assertTrue(LDDeviceDataManager.sharedInstance().getCurRealTimeEcgAnalysedResult().historyEcgItemResult.pvcCount > 0);
        // The live count's link brings the graph to the live record's premature beats.
        View next = main.findViewById(R.id.iv_next);
        jobs.await("the next arrow", 20000, () -> {
            TextView count = (TextView) jobs.find(jobs.awaitTextMatching(premature));
            ((Spanned) count.getText()).getSpans(0, count.length(), ClickableSpan.class)[0].onClick(count);
            jobs.host.settle(300);
            return next.isShown();
        });
    }

    /** The ECG tab's heart-rate gauge draws the strap's rate also in a locale whose decimal separator is a comma. */
    @Test
    public void heartRateGaugeDrawsInACommaDecimalLocale() {
        connect("13800000180", 72);
        RoundIndicatorView gauge = main.findViewById(R.id.my_view);
        jobs.await("the gauge at the strap's rate", 20000, () -> Math.abs(gauge.getCurrentNum() - 72) <= 6);
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            gauge.draw(new Canvas(Bitmap.createBitmap(gauge.getWidth(), gauge.getHeight(), Bitmap.Config.ARGB_8888)));
        } finally {
            Locale.setDefault(before);
        }
    }

    /** A record's premature-beat count brings its graph to the first one; the graph's arrows step to the next and back. */
    @Test
    public void graphStepsThroughTheRecordsPrematureBeats() {
        connect("13800000189", 66);
        jobs.strap.setPrematureBeats(6);
        LLViewDataHistoryEcgItem saved = record(35000);
        jobs.click(rowOf(saved));
        String premature = "\\d+" + jobs.string(R.string.ecg_arrhythmia_time) + jobs.string(R.string.ecg_arrhythmia_pvc);
        expand(premature, () -> AppHost.texts(main.getWindow().getDecorView()).stream().anyMatch(t -> t.matches(premature)));
        TextView count = (TextView) jobs.find(jobs.awaitTextMatching(premature));
        ((Spanned) count.getText()).getSpans(0, count.length(), ClickableSpan.class)[0].onClick(count);
        View next = main.findViewById(R.id.iv_next), last = main.findViewById(R.id.iv_last);
        SeekBar graph = main.findViewById(R.id.seek_bar);
        jobs.await("the next arrow", 20000, next::isShown);
        int first = graph.getProgress();
        jobs.host.touch(next);
        assertTrue(last.isShown());
        assertTrue(graph.getProgress() > first);
        jobs.host.touch(last);
        assertFalse(last.isShown());
        assertEquals(first, graph.getProgress());
    }

    /** Taking the strap off ends the record: it is saved with the strap's heart rate and listed in the history. */
    @Test
    public void leadOffSavesTheRecordIntoTheHistory() {
        connect("13800000182", 72);
        LLViewDataHistoryEcgItem saved = record(35000);
        assertTrue(saved.isComplete);
        assertEquals(72, saved.historyEcgItemResult.hrMean, 3);
        jobs.awaitText(rowOf(saved));
        String average = jobs.string(R.string.ecg_avg_heart_rate, saved.historyEcgItemResult.hrMean);
        expand(average, () -> jobs.find(average) != null);
    }

    /** Closing the app stops the live row: its label's dots and its bus events end with it. */
    @Test
    public void closedLiveRowStopsAnimating() {
        connect("13800000194", 72);
        TextView[] label = new TextView[1];
        jobs.await("the live row", 20000, () -> (label[0] = (TextView) jobs.find(jobs.awaitTextMatching("正在检测\\.*"))) != null);
        ItemEcgAnalysisVModel row = ((ItemEcgAnalysisBinding) DataBindingUtil.findBinding(label[0])).getData();
        main.finish();
        jobs.host.settle(500);
        String shown = row.getStatus();
        RxBus.getDefault().send(LDDeviceDataManagerCallback.EcgRealtimeStatus.RECONNECTING, "params_ecg_state");
        for (long end = System.currentTimeMillis() + 2500; System.currentTimeMillis() < end; ) {
            jobs.host.settle(100);
        }
        assertEquals(shown, row.getStatus());
    }

    /** A wear shorter than half a minute is not kept as a record. */
    @Test
    public void shortWearIsNotKept() {
        connect("13800000187", 72);
        assertFalse(record(10000).isComplete);
        jobs.awaitText(jobs.string(R.string.ecg_no_data));
        assertEquals(0, rows());
    }

    /** A long press on a history row deletes the record after confirming. */
    @Test
    public void historyRecordIsDeleted() {
        connect("13800000183", 72);
        LLViewDataHistoryEcgItem saved = record(35000);
        // While the list still holds the record as the live one, a long press does nothing: the user presses again.
        jobs.await("the delete prompt", 20000, () -> {
            View row = jobs.find(rowOf(saved));
            while (row != null && !(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
            if (row != null) row.performLongClick();
            jobs.host.settle(100);
            return jobs.confirmButton() != null;
        });
        jobs.confirmDialog();
        jobs.await("the row gone", 20000, () -> rows() == 0);
        assertNull(LLModelDataItem.getDataItem(AppHost.app(), saved.dataItemId));
    }

    /** The history list opens with a page of records; the older ones load when the list is dragged at its end. */
    @Test
    @Config(qualifiers = "h2400dp")   // room for the whole page
    public void olderRecordsLoadAtTheEndOfTheList() {
        connect("13800000186", 72);
        List<LLViewDataHistoryEcgItem> saved = new ArrayList<>();
        for (int i = 0; i < 7; i++) saved.add(record(36000));
        jobs.awaitUploads(saved.toArray(new LLViewDataHistoryEcgItem[0]));
        main.finish();
        jobs.host.settle(300);
        jobs.host.launch();
        main = jobs.awaitScreen(MainActivity.class);
        jobs.await("a page of six", 20000, () -> rows() == 6);
        View row = jobs.find(jobs.awaitTextMatching(ROW));
        while (!(row instanceof RecyclerView)) row = (View) row.getParent();
        drag(row);
        jobs.await("the older record", 20000, () -> rows() == 7);
    }

    /** The calendar's arrows step its month back and forth; a day picked on it, marked for its record, brings the history list to that day. */
    @Test
    public void calendarDayLeadsToItsRecords() {
        connect("13800000184", 72);
        jobs.awaitUploads(record(35000));
        jobs.clickIcon(1);
        ChooseDateActivity calendar = jobs.awaitScreen(ChooseDateActivity.class);
        String month = (Calendar.getInstance().get(Calendar.MONTH) + 1) + "月";
        jobs.awaitText(month);
        jobs.host.touch(calendar.findViewById(R.id.iv_sub_month));
        jobs.awaitText(((Calendar.getInstance().get(Calendar.MONTH) + 11) % 12 + 1) + "月");
        jobs.host.touch(calendar.findViewById(R.id.iv_add_month));
        jobs.awaitText(month);
        jobs.click(String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH)));
        jobs.awaitScreen(MainActivity.class);
        jobs.awaitTextMatching(ROW);
    }

    /** The report of a history record opens from its row and shows the record's heart score. */
    @Test
    public void reportOfARecordOpens() {
        TextView score = openReport("13800000185").findViewById(R.id.tv_heart_score);
        assertTrue(Integer.parseInt(score.getText().toString()) > 0);
    }

    /**
     * The report's header item opens the share dialog; each choice writes the report's image and shows the share's
     * result: failure where the app can't be reached, success when the WeChat app, installed and played here, answers.
     */
    @Test
    public void reportIsSharedFromItsHeader() throws Exception {
        openReport("13800000188");
        share("WeChat", R.string.share_fail);
        AccountSteps.installWeChat();
        share("Moments", R.string.share_succeed);
        share("QQ", R.string.share_fail);
        share("Qzone", R.string.share_fail);
    }

    /** Shares the report to the choice and awaits the result shown; WeChat, when installed, answers its request. */
    private void share(String choice, int result) {
        ShadowToast.reset();
        jobs.clickIcon(-1);
        jobs.click(choice);
        jobs.await(choice + " shared", 20000, () -> {
            if (jobs.host.outside.isEmpty()) return ShadowToast.shownToastCount() > 0;
            SendMessageToWX.Resp answer = new SendMessageToWX.Resp();
            answer.transaction = new SendMessageToWX.Req(jobs.host.outside.remove(0).getExtras()).transaction;
            AccountSteps.weChatAnswers(answer);
            return false;
        });
        assertEquals(jobs.string(result), ShadowToast.getTextOfLatestToast());
        assertTrue(new File(Environment.getExternalStorageDirectory(), "heart_score.png").length() > 0);
    }

    /** Opens the report of a fresh record from its history row, once it shows the heart score. */
    private ShowTheReportActivity openReport(String phone) {
        connect(phone, 72);
        LLViewDataHistoryEcgItem saved = record(35000);
        String average = jobs.string(R.string.ecg_avg_heart_rate, saved.historyEcgItemResult.hrMean);
        expand(average, () -> jobs.find(average) != null);
        jobs.host.touch(main.findViewById(R.id.iv_show_report));
        ShowTheReportActivity shown = jobs.awaitScreen(ShowTheReportActivity.class);
        TextView score = shown.findViewById(R.id.tv_heart_score);
        jobs.await("the heart score", 20000, () -> score.getText().length() > 0);
        return shown;
    }

    /** Opens the row's details (tapping "details" again while the list is still being rebuilt) until it shows what is asked. */
    private void expand(String what, BooleanSupplier shown) {
        jobs.await(what, 20000, () -> {
            if (shown.getAsBoolean()) return true;
            View details = jobs.find(jobs.string(R.string.detail));
            if (details != null) details.performClick();
            return false;
        });
    }

    private static String rowOf(LLViewDataHistoryEcgItem record) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(record.dateStart);
    }

    private int rows() {
        int n = 0;
        for (String t : AppHost.texts(main.getWindow().getDecorView())) if (t.matches(ROW)) n++;
        return n;
    }

    /** A finger drawn up the list, as when scrolling on. */
    private void drag(View list) {
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f, y = list.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y - i * 40, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x, y - 200, 0));
        jobs.host.settle(500);
    }

    private void connect(String phone, int bpm) {
        jobs = new DeviceJobs(phone, bpm);
        main = jobs.connectFromLogin();
    }

    /** Wears the strap for ms of app time, then takes it off; returns the record the app ended. */
    private LLViewDataHistoryEcgItem record(long ms) {
        List<LLViewDataHistoryEcgItem> ended = new ArrayList<>();
        jobs.strap.setLeadOn(true);
        jobs.runFor(ms);
        RxBus.getDefault().receiveEvent(LLViewDataHistoryEcgItem.class, "params_ecg_end").subscribe(ended::add);
        jobs.strap.setLeadOn(false);
        jobs.await("the record saved", 20000, () -> !ended.isEmpty());
        return ended.get(0);
    }
}
