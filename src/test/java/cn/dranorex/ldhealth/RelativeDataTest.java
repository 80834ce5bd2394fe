/*
 * Drives the app under Robolectric through a relative's health data. bobsRecordListedForAlice
 * registers two accounts and records an ECG as Bob with a strap reached over Bluetooth, waiting
 * for the upload. It then logs in as Alice, links her to Bob and downloads his ECG list. Each test
 * starts from that shared setup and then opens either the heart-rate chart or the ECG graph.
 */
package cn.dranorex.ldhealth;

import static cn.dranorex.ldhealth.MeJobs.s;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;

import cn.dranorex.ldhealth.rxbus.RxBus;
import cn.dranorex.ldhealth.view.activity.me.HealthDataActivity;
import cn.dranorex.ldhealth.view.fragment.me.RelativesEcgFragment;
import cn.dranorex.ldhealth.view.widget.ecg.ECGView;
import cn.dranorex.ldhealth.viewmodel.ecg.ItemEcgAnalysisVModel;
import cn.dranorex.ldhealth.viewmodel.me.RelativeEcgViewModel;
import cn.nortevex.ldlogic.BusinessLogicLayer.Device.LDDeviceStore;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataHistoryEcgItem;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Device.LLModelDevice;
import cn.nortevex.ldlogic.sdkapi.LDDeviceDataManager;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import rx.Subscription;
import standin.device.EcgDeviceStandIn;

/** Me tab, a relative's heart rate and ECG: Bob records with his strap in this app, then Alice looks at his data. */
@RunWith(RobolectricTestRunner.class)
public class RelativeDataTest {
    /**
     * JUnit makes a new instance of the class for each test, so every test gets its own MeJobs.
     */
    private final MeJobs me = new MeJobs();

    @After
    public void closeScreens() {
        // Runs after each test, also after a failed one, so no screen stays open for the next
        // test.
        me.close();
    }

    @Test
    public void aRelativesEcgAndHeartRateAreShown() {
        // The returned record is not needed here, only that it is listed.
        bobsRecordListedForAlice();
        me.tapId(R.id.tv_hr);
        me.await("Bob's heart rate drawn", 20000, () -> {
            // A chart not yet in the top window, or one with no data, counts as not drawn, and
            // polling goes on for up to 20 s.
            LineChart chart = MeJobs.first(me.top().getWindow().getDecorView(), LineChart.class::isInstance);
            if (chart == null || chart.getData() == null) return false;
            // One data set with at least one entry is enough; sets that exist but are empty do not
            // count.
            for (ILineDataSet set : chart.getData().getDataSets()) if (set.getEntryCount() > 0) return true;
            return false;
        });
    }

    /** The graph of the last record in a list loaded from the network, drawn to its end, offers no next record. */
    @Test
    @Config(qualifiers = "h1200dp")   // room for the list below the graph
    public void lastRecordOffersNoNextOne() {
        bobsRecordListedForAlice();
        me.tapId(R.id.tv_duration);
        ECGView graph = MeJobs.first(me.top().getWindow().getDecorView(), ECGView.class::isInstance);
        // Polls up to 30 s until the graph's isShowHistory is true, so the drag below acts on the
        // record and not on an empty graph.
        me.await("the record on the graph", 30000, graph::isShowHistory);
        me.host.settle(1000);
        // A drag of minus 100 widths, for example -108000 px on a 1080 px graph, goes far past the
        // end of a record of any length.
        float end = -100f * graph.getWidth();
        long t = SystemClock.uptimeMillis();
        // All three events share the down time t and are 50 ms apart; y stays at 10, so the drag
        // is purely horizontal.
        graph.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 10, 0));
        graph.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, end, 10, 0));
        me.host.settle(500);
        graph.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, end, 10, 0));
        me.host.settle(500);
        // Passes only if no text view shows the change_ecg_data_to_next string.
        assertNull("a next record offered after the last one", me.textView(s(R.string.change_ecg_data_to_next)));
    }

    /** Bob records with his strap; Alice, his relative, opens his health data and downloads his ECG list, which shows the record. */
    private LLViewDataHistoryEcgItem bobsRecordListedForAlice() {
        // Random numbers give each run two new accounts.
        String bobPhone = MeJobs.randomPhone(), alicePhone = MeJobs.randomPhone();
        me.register(alicePhone, "Alice");
        me.register(bobPhone, "Bob");
        me.login(bobPhone);
        me.host.launch();
        LLViewDataHistoryEcgItem record = recordWithTheStrap(40);
        // Alice downloads the list from the network, so the upload must be done before Bob's
        // session is closed.
        me.await("record uploaded", 60000, () -> DeviceJobs.uploaded(record.dataItemId));
        me.close();

        me.login(alicePhone);
        me.befriend(new OtherPhone(bobPhone), alicePhone);
        me.openMe();
        me.tap(s(R.string.me_relatives));
        me.tap("Bob");
        me.tapHeader(R.id.lly_item_container_right);
        me.await("health data", 5000, () -> me.top() instanceof HealthDataActivity);
        // Not on Wi-Fi, the app asks before downloading the relative's ECG.
        me.await("download prompt", 5000, () -> me.textView("下载") != null);
        me.tap("下载");
        // Polls listed() for up to 30 s.
        me.await("Bob's record listed", 30000, () -> listed(record.dataItemId));
        return record;
    }

    /** Whether the ECG page of the relative lists the record. */
    private boolean listed(String dataItemId) {
        // Expects the top screen to be a FragmentActivity holding a RelativesEcgFragment under
        // this tag; if not, the casts throw.
        Fragment page = ((FragmentActivity) me.top()).getSupportFragmentManager().findFragmentByTag("relative_fragment_ecg_tag");
        RelativeEcgViewModel vm = (RelativeEcgViewModel) ((RelativesEcgFragment) page).getViewModel();
        // Entries of other view-model types are skipped, and a match needs an equal dataItemId. An
        // empty adapter gives false.
        for (int i = 0; i < vm.getAdapter().size(); i++) {
            if (vm.getAdapter().get(i) instanceof ItemEcgAnalysisVModel
                    && dataItemId.equals(((ItemEcgAnalysisVModel) vm.getAdapter().get(i)).getEcgItem().dataItemId)) return true;
        }
        return false;
    }

    /** Bob's strap: scanned, added and linked as the device screen does, worn for seconds of real time, then taken off. */
    private LLViewDataHistoryEcgItem recordWithTheStrap(int seconds) {
        BluetoothAdapter.getDefaultAdapter().enable();
        EcgDeviceStandIn strap = EcgDeviceStandIn.start(72);
        // Lambdas capture only effectively final variables, so the subscribers store their results
        // in these holders and the await checks read them.
        AtomicReference<LLModelDevice> found = new AtomicReference<>(), linked = new AtomicReference<>();
        AtomicReference<LLViewDataHistoryEcgItem> end = new AtomicReference<>();
        // Subscriptions are made before the scan so that no event is missed. compareAndSet keeps
        // the first matching discovery, so later discoveries of the same address are ignored.
        Subscription s1 = RxBus.getDefault().receiveEvent(LLModelDevice.class, "device_discover").subscribe(d -> {
            if (strap.address().equalsIgnoreCase(d.mac)) found.compareAndSet(null, d);
        });
        // Any connected device is taken, not only the strap.
        Subscription s2 = RxBus.getDefault().receiveEvent(LLModelDevice.class, "device_connected").subscribe(linked::set);
        Subscription s3 = RxBus.getDefault().receiveEvent(LLViewDataHistoryEcgItem.class, "params_ecg_end").subscribe(end::set);
        LDDeviceDataManager.sharedInstance().startScanDevice();
        me.await("strap found", 20000, () -> found.get() != null);
        // The device is added to the store before connecting, following the device screen's order.
        new LDDeviceStore().addDevice(found.get());
        LDDeviceDataManager.sharedInstance().connectDevice(found.get());
        me.await("strap linked", 30000, () -> linked.get() != null);
        // For 40 s there are 800 steps of 50 ms. Each step advances the paused main looper and
        // also sleeps the same time, so the app's looper clock and real time move together.
        for (long t = 0; t < seconds * 1000L; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            sleep(50);
        }
        // Lead off ends the record, which should raise params_ecg_end.
        strap.setLeadOn(false);
        me.await("end of the ECG", 30000, () -> end.get() != null);
        // Unsubscribes before the strap stops, so its last events no longer reach the holders.
        RxBus.unSubscribe(s1, s2, s3);
        strap.stop();
        return end.get();
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Keeps the interrupt flag instead of throwing. Later Thread.sleep calls then throw at
            // once and return here, so the loop above runs on without real waiting.
            Thread.currentThread().interrupt();
        }
    }
}
