package cn.nortevex.ldlogic.BusinessLogicLayer.Device;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import cn.dranorex.ldhealth.AppHost;
import cn.dranorex.ldhealth.DeviceJobs;
import cn.nortevex.ldlogic.DataAccessLayer.Ble.LDBleDevice;
import cn.nortevex.ldlogic.DataAccessLayer.Ble.LDBleEventDeviceData;
import cn.nortevex.ldlogic.DataAccessLayer.Ble.LDBleEventDeviceState;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Device.LLModelDevice;
import cn.nortevex.ldlogic.sdkapi.LDDeviceDataManagerCallback;

/**
 * The real-time ECG path of the logic layer, fed a synthetic ECG as the strap's data frames, reports heart
 * rates that the native analysis library computed from it.
 */
@RunWith(RobolectricTestRunner.class)
public class LDEcgRealtimeTest {
    private static final UUID CTRL = UUID.fromString("10110002-1415-1617-1819-1A1B1C1D1E1F");
    private static final UUID DATA = UUID.fromString("10110003-1415-1617-1819-1A1B1C1D1E1F");
    private DeviceJobs jobs;

    @After
    public void leaveTheApp() {
        jobs.close();
    }

    @Test
    public void heartRateOfASyntheticEcgAt60And120Bpm() {
        jobs = new DeviceJobs("13800000111");   // a record belongs to the logged-in user
        for (int bpm : new int[]{60, 120}) {
            List<Integer> hr = new ArrayList<>();
            LDEcgRealtime realtime = new LDEcgRealtime(AppHost.app(), new NoStrap());
            realtime.ldBleDeviceStateListener().onEvent(new LDBleEventDeviceState(null, LDBleDevice.LDBleDeviceState.CONNECTED));
            realtime.ldBleDeviceDataListener().onEvent(new LDBleEventDeviceData(null, CTRL, frame(0x0A, new byte[2])));  // lead on
            // set once the record has started: its start asks the app's device manager for the connected strap
            realtime.setCallback_DeviceDataMgr(new LDDeviceDataManagerCallback() {
                @Override
                public void didAnalysedRealHrForEcgChart(short rate, int timestamp) {
                    synchronized (hr) {
                        hr.add((int) rate);
                    }
                }
            });
            for (int f = 0; f < 25 * 20; f++) {   // 20 s at 250 Hz, 10 samples a frame
                realtime.ldBleDeviceDataListener().onEvent(new LDBleEventDeviceData(null, DATA, ecgFrame(f, bpm)));
            }
            jobs.await(bpm + " bpm beats", 20000, () -> {
                synchronized (hr) {
                    return hr.size() >= bpm / 4;
                }
            });
            List<Integer> last;
            synchronized (hr) {
                last = new ArrayList<>(hr.subList(hr.size() - 10, hr.size()));
            }
            Collections.sort(last);
            assertEquals(bpm, last.get(5), 3);
        }
    }

    /** Frame f of the live ECG: 10 samples of beats at bpm (a narrow R wave and a T wave), 12 bits each, packed in pairs. */
    private static byte[] ecgFrame(int f, int bpm) {
        byte[] payload = new byte[16];
        payload[0] = (byte) f;
        for (int k = 0; k < 10; k += 2) {
            int a = raw(f * 10 + k, bpm), b = raw(f * 10 + k + 1, bpm);
            payload[1 + k / 2 * 3] = (byte) a;
            payload[2 + k / 2 * 3] = (byte) (a >> 8 & 0xF | b << 4);
            payload[3 + k / 2 * 3] = (byte) (b >> 4);
        }
        return frame(0x05, payload);
    }

    private static int raw(int n, int bpm) {
        double rr = 60.0 / bpm, x = (n / 250.0 + 0.3) % rr;
        double mv = 1.2 * Math.exp(-x * x / 2e-4) + 0.3 * Math.exp(-(x - 0.3) * (x - 0.3) / 4e-3);
        return (int) Math.round(mv / 0.0046157227) & 0xFFF;
    }

    /** A 20-byte frame: type, payload, the byte sum last. */
    private static byte[] frame(int type, byte[] payload) {
        byte[] v = new byte[20];
        v[0] = (byte) type;
        System.arraycopy(payload, 0, v, 1, payload.length);
        for (int i = 0; i < 19; i++) v[19] += v[i];
        return v;
    }

    /** The strap side of the link: the logic's replies go nowhere. */
    private static final class NoStrap implements LDDeviceEcgInterface {
        public LLModelDevice curDeviceConnected() {
            return null;
        }

        public boolean isConnected() {
            return true;
        }

        public boolean sendCtrlCmd(byte[] data) {
            return true;
        }

        public boolean sendDataCmd(byte[] data) {
            return true;
        }
    }
}
