package cn.dranorex.ldhealth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import cn.dranorex.ldhealth.rxbus.RxBus;
import cn.dranorex.ldhealth.view.activity.MainActivity;
import cn.dranorex.ldhealth.view.activity.me.AddDeviceActivity;
import cn.dranorex.ldhealth.view.activity.me.ChangeInfoActivity;
import cn.dranorex.ldhealth.view.activity.me.DeviceDetailActivity;
import cn.dranorex.ldhealth.view.activity.me.EcgInstrumentActivity;
import cn.nortevex.ldlogic.BusinessLogicLayer.Device.LDDeviceEcgFirmwareUpdate;
import cn.nortevex.ldlogic.BusinessLogicLayer.Device.LDDeviceStore;
import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataRealtimeHr;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Device.LLModelDevice;
import cn.nortevex.ldlogic.sdkapi.LDDeviceDataManager;
import standin.BackendStandIn;
import standin.device.EcgDeviceStandIn;

/** The device jobs: scan, connect, add, detail, main device, rename, delete, firmware update, a lost link. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class DeviceTest {
    private DeviceJobs jobs;

    @After
    public void leaveTheApp() {
        if (jobs != null) jobs.close();
    }

    /** The device manager finds the strap, connects, completes start-up and reports its heart rate. */
    @Test
    public void deviceManagerFindsConnectsStartsUpAndReportsTheStrapsHeartRate() {
        jobs = new DeviceJobs("13800000161", 84);
        List<LLModelDevice> found = new ArrayList<>(), connected = new ArrayList<>();
        List<Integer> battery = new ArrayList<>(), hr = new ArrayList<>();
        jobs.host.settle(200);
        RxBus.getDefault().receiveEvent(LLModelDevice.class, "device_discover").subscribe(found::add);
        RxBus.getDefault().receiveEvent(LLModelDevice.class, "device_connected").subscribe(connected::add);
        RxBus.getDefault().receiveEvent(Integer.class, "param_battery_info").subscribe(battery::add);
        RxBus.getDefault().receiveEvent(LLViewDataRealtimeHr.class, "realtime_hr").subscribe(r -> hr.add((int) r.hr));
        LDDeviceDataManager manager = LDDeviceDataManager.sharedInstance();

        manager.startScanDevice();
        jobs.await("the strap advertising", 10000, () -> !found.isEmpty());
        assertEquals(jobs.strap.address(), found.get(0).mac);
        manager.connectDevice(found.get(0));
        jobs.await("start-up", 20000, () -> !connected.isEmpty() && !battery.isEmpty()
                && manager.curLoginUserConnectedDevice().type != null);
        LLModelDevice device = manager.curLoginUserConnectedDevice();
        assertEquals(86, manager.queryCurConnectDeviceBat());
        assertEquals("1.2.0", device.fwVersionMajor + "." + device.fwVersionMinor + "." + device.fwVersionTest);
        assertEquals("ECG-S1", device.type);

        jobs.await("20 beats", 30000, () -> hr.size() >= 20);
        List<Integer> last = new ArrayList<>(hr.subList(hr.size() - 10, hr.size()));
        Collections.sort(last);
        assertEquals(84, last.get(5), 5);
    }

    /** The login screen opens the device list for a user without a device: tapping the strap connects it and closes the list. */
    @Test
    public void tappingAStrapInTheListConnectsIt() {
        connected("13800000162");
        assertTrue(jobs.top() instanceof MainActivity);
        assertTrue(jobs.strap.isConnected());
        assertTrue(LDDeviceDataManager.sharedInstance().isDeviceConnected());
        assertEquals(jobs.strap.address(), new LDDeviceStore().getDeviceDefault().mac);
    }

    /** Adding a strap stores it as the main device; the app then connects to it on its own. */
    @Test
    public void addedStrapBecomesTheMainDeviceAndConnects() {
        jobs = new DeviceJobs("13800000163", 72);
        jobs.host.launch();
        jobs.awaitScreen(MainActivity.class);
        jobs.clickIcon(0);
        jobs.awaitScreen(EcgInstrumentActivity.class);
        jobs.clickIcon(-1);
        jobs.awaitScreen(AddDeviceActivity.class);
        jobs.click(jobs.strap.name());
        jobs.awaitText(jobs.string(R.string.item_device_added));
        assertEquals(jobs.strap.address(), new LDDeviceStore().getDeviceDefault().mac);
        jobs.await("connection to the main device", 20000, () -> jobs.strap.isConnected());
    }

    /** The device detail shows what the strap reported at start-up. */
    @Test
    public void detailShowsWhatTheStrapReported() {
        connectedDetail("13800000164");
        for (String shown : new String[]{"ECG-S1", jobs.strap.address(), "86%", "1-2-0", "1-0", "201707880016"}) {
            jobs.awaitText(shown);
        }
    }

    /** A new name given on the detail page (18 bytes, the most it takes) is stored and sent to the strap, which is found again by the app. */
    @Test
    public void renamedStrapTakesTheNewName() {
        connectedDetail("13800000165");
        jobs.click(jobs.string(R.string.device_detail_petname));
        jobs.awaitScreen(ChangeInfoActivity.class);
        EditText name = findEditText(jobs.top().getWindow().getDecorView());
        name.setText("Chest strap of Wei");
        jobs.click(jobs.string(R.string.health_status_save));
        jobs.awaitScreen(DeviceDetailActivity.class);
        jobs.awaitText("Chest strap of Wei");
        jobs.await("the strap renamed", 10000, () -> "Chest strap of Wei".equals(jobs.strap.name()));
        assertEquals("Chest strap of Wei", new LDDeviceStore().getDeviceDefault().name);
        jobs.strap.setInRange(false);
        jobs.await("the link lost", 10000, () -> !LDDeviceDataManager.sharedInstance().isDeviceConnected());
        jobs.strap.setInRange(true);
        jobs.await("the renamed strap found and connected", 20000, () -> LDDeviceDataManager.sharedInstance().isDeviceConnected());
    }

    /** Another stored strap made the main device replaces the connected one: the app drops it and connects the new main strap, whose data the ECG tab shows. */
    @Test
    public void anotherStrapMadeMainDeviceReplacesTheConnectedOne() {
        connected("13800000166");
        LLModelDevice old = olderStrap();
        EcgDeviceStandIn other = EcgDeviceStandIn.another(old.mac, 96);
        try {
            jobs.clickIcon(0);
            jobs.awaitScreen(EcgInstrumentActivity.class);
            jobs.click(old.name);
            jobs.awaitScreen(DeviceDetailActivity.class);
            jobs.click(jobs.string(R.string.device_detail_set_main));
            jobs.confirmDialog();
            assertEquals(old.mac, new LDDeviceStore().getDeviceDefault().mac);
            assertNull(jobs.find(jobs.string(R.string.device_detail_set_main)));
            jobs.await("the strap dropped", 10000, () -> !jobs.strap.isConnected());
            jobs.await("the new main strap connected", 20000, other::isConnected);
            jobs.top().finish();
            jobs.awaitScreen(EcgInstrumentActivity.class).finish();
            TextView hr = jobs.awaitScreen(MainActivity.class).findViewById(R.id.tv_countnum2);
            jobs.await("its heart rate on the ECG tab", 20000, () -> hr.getText().length() > 0 && Math.abs(Integer.parseInt(hr.getText().toString()) - 96) <= 6);
        } finally {
            other.stop();
        }
    }

    /** A strap that is not the main device is deleted from its detail page once the server has dropped it. */
    @Test
    public void strapIsDeleted() {
        connected("13800000167");
        LLModelDevice old = olderStrap();
        jobs.clickIcon(0);
        jobs.awaitScreen(EcgInstrumentActivity.class);
        jobs.click(old.name);
        jobs.awaitScreen(DeviceDetailActivity.class);
        jobs.clickIcon(-1);
        jobs.confirmDialog();
        jobs.awaitScreen(EcgInstrumentActivity.class);
        jobs.await("the row gone", 10000, () -> jobs.find(old.name) == null);
        assertEquals(1, new LDDeviceStore().getDevices().size());
        assertTrue(jobs.strap.isConnected());
    }

    /** Deleting the connected second strap from its detail page brings the main strap back: the app searches for it and connects it. */
    @Test
    public void deletingTheConnectedSecondStrapReconnectsTheMainOne() {
        connected("13800000160");
        LLModelDevice old = olderStrap();
        EcgDeviceStandIn other = EcgDeviceStandIn.another(old.mac, 96);
        try {
            jobs.strap.setInRange(false);
            jobs.await("the link lost", 10000, () -> !LDDeviceDataManager.sharedInstance().isDeviceConnected());
            LDDeviceDataManager.sharedInstance().connectDevice(old);
            jobs.await("the second strap connected", 20000, () -> other.isConnected() && LDDeviceDataManager.sharedInstance().isDeviceConnected());
            jobs.strap.setInRange(true);
            jobs.clickIcon(0);
            jobs.awaitScreen(EcgInstrumentActivity.class);
            jobs.click(old.name);
            jobs.awaitScreen(DeviceDetailActivity.class);
            jobs.clickIcon(-1);
            jobs.confirmDialog();
            jobs.await("the second strap dropped", 10000, () -> !other.isConnected());
            jobs.await("the main strap connected again", 20000, () -> jobs.strap.isConnected());
        } finally {
            other.stop();
        }
    }

    /** A firmware published on the server is offered on the device pages and installed on the strap. */
    @Test
    public void publishedFirmwareIsInstalled() {
        startFirmwareUpdate("13800000168");
        jobs.await("the update", 60000, () -> "1.11.0".equals(jobs.strap.firmwareVersion()));
        jobs.await("the success toast", 10000, () -> jobs.string(R.string.device_update_success).equals(
                ShadowToast.getTextOfLatestToast()));
    }

    /** A link lost while the firmware goes out ends the thread that sends it. */
    @Test
    public void firmwareSendingStopsWhenTheLinkIsLost() {
        startFirmwareUpdate("13800000193");
        jobs.await("the firmware sending", 20000, DeviceTest::firmwareSenderRunning);
        jobs.strap.setInRange(false);
        jobs.await("the sender stopped", 10000, () -> !firmwareSenderRunning());
    }

    private void startFirmwareUpdate(String phone) {
        connected(phone);
        // version 1.11.0: its file's MD5 begins with a zero nibble
        BackendStandIn.start().publishFirmware(1, 0, 1, 11, 0, false);
        jobs.await("the update offer", 20000, () -> Boolean.TRUE.equals(stickyUpdate()));
        jobs.clickIcon(0);
        jobs.awaitScreen(EcgInstrumentActivity.class);
        jobs.click(LDDeviceDataManager.sharedInstance().curLoginUserConnectedDevice().name);
        jobs.awaitScreen(DeviceDetailActivity.class);
        jobs.click(jobs.string(R.string.device_detail_update));
        jobs.confirmDialog();
    }

    private static boolean firmwareSenderRunning() {
        return Thread.getAllStackTraces().values().stream().anyMatch(frames -> Arrays.stream(frames)
                .anyMatch(f -> f.getClassName().startsWith(LDDeviceEcgFirmwareUpdate.class.getName() + "$")));
    }

    /** A strap out of range drops the link and the live record waits; back in range the app reconnects and goes on with it. */
    @Test
    public void lostLinkIsReportedAndTheRecordGoesOnAfterReconnecting() {
        connected("13800000169");
        jobs.await("a live record", 20000, () -> LDDeviceDataManager.sharedInstance().getCurRealTimeEcgAnalysedResult() != null);
        String record = LDDeviceDataManager.sharedInstance().getCurRealTimeEcgAnalysedResult().dataItemId;
        jobs.strap.setInRange(false);
        jobs.await("the link lost", 10000, () -> !LDDeviceDataManager.sharedInstance().isDeviceConnected());
        jobs.awaitText("正在重连");
        jobs.strap.setInRange(true);
        jobs.await("the link back", 20000, () -> LDDeviceDataManager.sharedInstance().isDeviceConnected());
        jobs.awaitText("正在检测");
        assertEquals(record, LDDeviceDataManager.sharedInstance().getCurRealTimeEcgAnalysedResult().dataItemId);
    }

    private void connected(String phone) {
        jobs = new DeviceJobs(phone, 72);
        jobs.connectFromLogin();
    }

    /** Connected, then the strap's detail page through the Me tab's device row and the device list. */
    private void connectedDetail(String phone) {
        connected(phone);
        ((TabLayout) jobs.top().findViewById(R.id.pager_tabs)).getTabAt(3).select();
        jobs.click(jobs.string(R.string.ecg_instrument_title));
        jobs.awaitScreen(EcgInstrumentActivity.class);
        jobs.click(LDDeviceDataManager.sharedInstance().curLoginUserConnectedDevice().name);
        jobs.awaitScreen(DeviceDetailActivity.class);
    }

    /** A strap the user added before, stored as the add screen stores it. */
    private LLModelDevice olderStrap() {
        LLModelDevice old = new LLModelDevice();
        old.userId = LDUser.sharedInstance().curLoginUserId();
        old.mac = "D0:2E:AB:07:11:22";
        old.name = "Old strap";
        old.type = "ECG-S1";
        assertTrue(new LDDeviceStore().addDevice(old));
        return old;
    }

    private static Boolean stickyUpdate() {
        Boolean[] got = new Boolean[1];
        RxBus.getDefault().receiveStickyEvent(Boolean.class, "device_update_rom").subscribe(b -> got[0] = b).unsubscribe();
        return got[0];
    }

    private static EditText findEditText(View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = findEditText(((ViewGroup) v).getChildAt(i));
                if (e != null) return e;
            }
        }
        return null;
    }
}
