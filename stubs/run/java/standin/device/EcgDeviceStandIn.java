// Stand-in for the app's BLE ECG strap (a device is not rebuilt). It plays the strap through
// Robolectric's Bluetooth shadows, so that the app's own BLE layer (LDBleMgrNordic, LDBleDeviceNordic,
// LDDeviceEcgMgr, LDEcgRealtime, ...) runs unchanged against it:
// - advertises service 0x0788 and 6 bytes of manufacturer data (id 0xFFFF, its address), with its
//   name in the scan response, to every running LE scan while in range and not connected;
// - accepts GATT connections (ShadowBluetoothDevice's connection interceptor), offers the ECG service
//   with its Ctrl and Data characteristics and takes notification enables;
// - answers the Ctrl commands (20-byte frames, byte 19 = sum of bytes 0..18) from its own state:
//   handshake, connection parameters, battery, firmware/hardware version, name, type, serial, standby
//   time, time, vibrate mode, HR alert, shake, first-use time;
// - while the lead is on, streams live ECG on Data (10 12-bit samples per frame from SyntheticHeart)
//   with sport data twice a second and step pace while moving;
// - while worn but not linked it keeps the ECG frames (offered as a reconnect sync) and the beats
//   (stored as history heart rate), and serves both as the app drives them; takes firmware updates.
// Everything runs on the main looper, so its time moves with Robolectric's clock.
// Start: EcgDeviceStandIn.start(heartRateBpm) inside a Robolectric environment (the phone's Bluetooth
// adapter must be on for the app to scan).
package standin.device;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.List;
import java.util.UUID;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

public final class EcgDeviceStandIn {
    public static final String DEFAULT_ADDRESS = "D0:2E:AB:07:88:16";
    static final UUID SERVICE = UUID.fromString("10110001-1415-1617-1819-1A1B1C1D1E1F");
    static final UUID CTRL = UUID.fromString("10110002-1415-1617-1819-1A1B1C1D1E1F");
    static final UUID DATA = UUID.fromString("10110003-1415-1617-1819-1A1B1C1D1E1F");
    static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final int FRAME_MS = 40;                 // 10 samples at 250 Hz
    private static final int SPORT_RATE = 2;                // sport frames per second
    private static final int SYNC_KEEP = 5 * 60 * 1000 / FRAME_MS * 12 / 10;  // ~5 min of ECG + sport frames

    private static EcgDeviceStandIn current;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final String address;
    private final BluetoothDevice device;
    private final SyntheticHeart heart;

    // the strap's own state
    private byte[] name;
    private final String type = "ECG-S1";
    private final long serial = 201707880016L;
    private volatile int battery = 86;
    private short fwMajor = 1, fwMinor = 2, fwTest = 0;
    private final short hdMajor = 1, hdMinor = 0;
    private long clockSec = System.currentTimeMillis() / 1000, clockAt = SystemClock.elapsedRealtime();
    private long firstUseSec;
    private final byte[] settings = new byte[10];            // vibrate mode @0, HR alert @1..9
    private int shakes;
    private boolean inRange = true, leadOn = true;
    private volatile boolean stopped;
    private volatile int stepsPerMin;

    // the link
    private Link link;                                        // connected central
    private Link pending;                                     // latest GATT client not yet connected
    private boolean ready;                                    // both notifications on for this link
    private boolean leadAcked;
    private int leadResends;

    // streaming and what was kept while not linked
    private byte ecgSerial, sportSerial, histSerial;
    private long samples, ticks;
    private final ArrayDeque<byte[]> kept = new ArrayDeque<>();
    private final List<Integer> keptBeats = new ArrayList<>();
    private long keptStartSec;
    private final List<Segment> history = new ArrayList<>();
    private boolean historyBusy;
    private int historyIndex;

    // firmware update
    private byte[] image;
    private int imageIndex, bank, block;
    private short[] imageVersion;
    private final BitSet blockGot = new BitSet();

    private static final class Segment {
        final long startSec;
        final int[] values;                                   // intensity << 12 | RR ms

        Segment(long startSec, List<Integer> v) {
            this.startSec = startSec;
            values = new int[v.size()];
            for (int i = 0; i < values.length; i++) values[i] = v.get(i);
        }
    }

    /** Puts a strap with the wearer's heart beating at heartRateBpm in range; silences an earlier one. */
    public static synchronized EcgDeviceStandIn start(int heartRateBpm) {
        if (current != null) current.off();
        current = new EcgDeviceStandIn(DEFAULT_ADDRESS, heartRateBpm);
        return current;
    }

    /** Puts a second strap, at this address, in range beside the current one. */
    public static EcgDeviceStandIn another(String address, int heartRateBpm) {
        return new EcgDeviceStandIn(address, heartRateBpm);
    }

    public static synchronized EcgDeviceStandIn current() {
        return current;
    }

    private EcgDeviceStandIn(String address, int bpm) {
        this.address = address;
        heart = new SyntheticHeart(bpm);
        name = ("ECG_" + address.replace(":", "").substring(8)).getBytes();
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        ShadowBluetoothDevice shadow = Shadow.extract(device);
        shadow.setName(new String(name));
        shadow.setGattConnectionInterceptor(this::onNewGatt);
        main.post(tick);
    }

    // ------------------------------------------------------------------ what the run controls

    public String address() {
        return address;
    }

    public void setHeartRate(int bpm) {
        heart.bpm = bpm;
    }

    /** A premature beat every n beats (0: none), each followed by a full compensatory pause. */
    public void setPrematureBeats(int everyNthBeat) {
        heart.prematureEvery = everyNthBeat;
    }

    /** 0 for rest; otherwise steps per minute, which set the sport intensity and the step pace. */
    public void setActivity(int stepsPerMinute) {
        stepsPerMin = stepsPerMinute;
    }

    public void setBattery(int percent) {
        battery = percent;
    }

    /** Puts the strap on (lead on) or takes it off (lead off); a linked app is told. */
    public void setLeadOn(boolean on) {
        main.post(() -> {
            if (leadOn == on) return;
            leadOn = on;
            if (ready) sendLead();
        });
    }

    /** Out of range drops the link and stops advertising; back in range a waiting GATT client connects. */
    public void setInRange(boolean in) {
        main.post(() -> {
            inRange = in;
            if (!in && link != null) ((ShadowBluetoothGatt) Shadow.extract(link.gatt)).notifyDisconnection(address);
            if (in) main.postDelayed(connect, 100);
        });
    }

    /** Stores minutes of heart rate recorded from startMillis, served as history on the next link. */
    public void storeHistory(long startMillis, int minutes) {
        main.post(() -> {
            SyntheticHeart h = new SyntheticHeart(heart.bpm);
            List<Integer> v = new ArrayList<>();
            for (double t = 0; t < minutes * 60.0; ) {
                double rr = h.rrAt(t);
                v.add(intensity() << 12 | (int) Math.round(rr * 1000));
                t += rr;
            }
            history.add(new Segment(startMillis / 1000, v));
            if (ready) startHistory();
        });
    }

    public boolean isConnected() {
        return link != null;
    }

    public String name() {
        return text(name, 0);
    }

    public String firmwareVersion() {
        return fwMajor + "." + fwMinor + "." + fwTest;
    }

    public int shakeCount() {
        return shakes;
    }

    /** Switches the strap off: the link drops and nothing more is sent. */
    public void stop() {
        off();
        main.post(() -> {
            if (link != null) ((ShadowBluetoothGatt) Shadow.extract(link.gatt)).notifyDisconnection(address);
        });
    }

    private void off() {
        stopped = true;
        main.removeCallbacks(tick);
        main.removeCallbacks(connect);
        main.removeCallbacks(leadResend);
        ((ShadowBluetoothDevice) Shadow.extract(device)).setGattConnectionInterceptor(null);
    }

    // ------------------------------------------------------------------ radio

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (stopped) return;
            if (leadOn) produceFrame();
            if (ticks++ % 6 == 0 && inRange && link == null) advertise();
            main.postDelayed(this, FRAME_MS);
        }
    };

    private final Runnable connect = () -> {
        if (stopped || !inRange || link != null || pending == null) return;
        ShadowBluetoothGatt g = Shadow.extract(pending.gatt);
        if (!g.isClosed()) g.notifyConnection(address());
    };

    private void advertise() {
        BluetoothLeScanner scanner = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
        if (scanner == null) return;
        ByteBuffer adv = le(62);    // as Android reports it: the advertisement (31 bytes at most), then the scan response
        adv.put(new byte[]{2, 0x01, 0x06, 3, 0x03, (byte) 0x88, 0x07});
        adv.put((byte) 9).put((byte) 0xFF).putShort((short) 0xFFFF);
        for (String b : address.split(":")) adv.put((byte) Integer.parseInt(b, 16));
        adv.put((byte) (name.length + 1)).put((byte) 0x09).put(name);  // the scan response: the name, up to 18 bytes
        ScanResult result = new ScanResult(device, ScanRecord.parseFromBytes(Arrays.copyOf(adv.array(), adv.position())),
                -58, SystemClock.elapsedRealtimeNanos());
        ShadowBluetoothLeScanner shadow = Shadow.extract(scanner);
        for (ShadowBluetoothLeScanner.ScanParams p : new ArrayList<>(shadow.getActiveScans())) {
            if (p.scanCallback() == null) continue;
            boolean match = p.scanFilters().isEmpty();
            for (ScanFilter f : p.scanFilters()) match |= f.matches(result);
            if (match) p.scanCallback().onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        }
    }

    private void onNewGatt(BluetoothGatt gatt) {
        ShadowBluetoothGatt shadow = Shadow.extract(gatt);
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic c = characteristic(CTRL), d = characteristic(DATA);
        service.addCharacteristic(c);
        service.addCharacteristic(d);
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(c);
        shadow.allowCharacteristicNotification(d);
        pending = new Link(gatt, shadow.getGattCallback(), c, d);
        shadow.setGattCallback(pending);
        main.postDelayed(connect, 100);
    }

    private static BluetoothGattCharacteristic characteristic(UUID uuid) {
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(uuid, BluetoothGattCharacteristic.PROPERTY_NOTIFY
                | BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        c.addDescriptor(new BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        return c;
    }

    /** One GATT client: sits between the shadow GATT and the app's callback, so the strap sees what the app writes. */
    private final class Link extends BluetoothGattCallback {
        final BluetoothGatt gatt;
        final BluetoothGattCallback app;
        final BluetoothGattCharacteristic ctrl, data;
        boolean notifyCtrl, notifyData;

        Link(BluetoothGatt gatt, BluetoothGattCallback app, BluetoothGattCharacteristic ctrl, BluetoothGattCharacteristic data) {
            this.gatt = gatt;
            this.app = app;
            this.ctrl = ctrl;
            this.data = data;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int state) {
            if (state == BluetoothProfile.STATE_CONNECTED) {
                link = this;
                ready = false;
            } else if (state == BluetoothProfile.STATE_DISCONNECTED && link == this) {
                linkDown();
            }
            app.onConnectionStateChange(g, status, state);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            app.onServicesDiscovered(g, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            boolean on = Arrays.equals(descriptor.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            if (descriptor.getCharacteristic() == ctrl) notifyCtrl = on;
            else notifyData = on;
            if (notifyCtrl && notifyData && !ready && link == this) main.post(EcgDeviceStandIn.this::linkReady);
            app.onDescriptorWrite(g, descriptor, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic ch, int status) {
            byte[] v = ch.getValue().clone();
            boolean isCtrl = ch == ctrl;
            main.post(() -> {
                if (!stopped && link == this && v.length == 20 && sum(v) == v[19]) {
                    if (isCtrl) onCtrl(v);
                    else onData(v);
                }
            });
            app.onCharacteristicWrite(g, ch, status);
        }
    }

    /** Both notifications on: tell the lead status, offer what was kept, then stream live. */
    private void linkReady() {
        if (link == null || ready) return;
        ready = true;
        sendLead();
        if (!kept.isEmpty()) send(false, frame(0x10));
        else keepHistory();
    }

    private void linkDown() {
        link = null;
        ready = false;
        historyBusy = false;
        image = null;
    }

    private void send(boolean toCtrl, ByteBuffer frame) {
        byte[] v = Arrays.copyOf(frame.array(), 20);
        v[19] = sum(v);
        Link l = link;
        if (l == null || !(toCtrl ? l.notifyCtrl : l.notifyData)) return;
        BluetoothGattCharacteristic ch = toCtrl ? l.ctrl : l.data;
        ch.setValue(v);
        l.app.onCharacteristicChanged(l.gatt, ch, v);
    }

    // ------------------------------------------------------------------ Ctrl

    private void onCtrl(byte[] v) {
        ByteBuffer in = ByteBuffer.wrap(v).order(ByteOrder.LITTLE_ENDIAN);
        switch (v[0]) {
            case 0x01: // handshake: sample rate, sport rate
                send(true, frame(0x01).putShort((short) SyntheticHeart.SAMPLE_RATE).putShort((short) SPORT_RATE));
                break;
            case 0x22: // connection parameters: fast, min and max interval (1.25 ms), latency, timeout (10 ms)
                send(true, frame(0x22).put((byte) 1).putShort((short) 8).putShort((short) 16).putShort((short) 0).putShort((short) 400));
                break;
            case 0x02:
                send(true, frame(0x02).put((byte) battery));
                break;
            case 0x04:
                send(true, frame(0x04).putShort(fwMajor).putShort(fwMinor).putShort(fwTest).putShort(hdMajor).putShort(hdMinor));
                break;
            case 0x05:
                send(true, frame(0x05).put(name));
                break;
            case 0x06:
                name = text(v, 1).getBytes();
                send(true, frame(0x06).put(name));
                break;
            case 0x07:
                send(true, frame(0x07).put(type.getBytes()));
                break;
            case 0x21:
                send(true, frame(0x21).putLong(serial));
                break;
            case 0x08: // standby seconds left on this battery
                send(true, frame(0x08).putLong(battery * 72L * 36));
                break;
            case 0x0A: // the app took the lead status
                leadAcked = true;
                break;
            case 0x0B:
                clockSec = in.getInt(1) & 0xFFFFFFFFL;
                clockAt = SystemClock.elapsedRealtime();
                send(true, frame(0x0B).putInt((int) clockSec));
                break;
            case 0x1A: // vibrate when linked: 0 on, 1 off
                settings[0] = v[1];
                send(true, frame(0x1A).put((byte) 0).put(v[1]));
                break;
            case 0x0C: // HR alert: three (hr, groups, times)
                System.arraycopy(v, 1, settings, 1, 9);
                send(true, frame(0x0C).put(settings, 1, 9));
                break;
            case 0x0D: // shake now: groups, times
                shakes++;
                send(true, frame(0x0D).put(v[1]).put(v[2]));
                break;
            case 0x1B: // first-use time: set flag, seconds
                send(true, frame(0x1B).put((byte) (firstUseSec != 0 ? 1 : 0)).putInt((int) firstUseSec));
                break;
            case 0x1C:
                if (v[1] == 1) firstUseSec = in.getInt(2) & 0xFFFFFFFFL;
                send(true, frame(0x1C).put(v[1]).putInt((int) firstUseSec));
                break;
            case 0x0E:
                updateBegin(in);
                break;
            case 0x0F:
                updateData(v);
                break;
            case 0x20:
                updateConfirm(in);
                break;
            case 0x10:
                updateEnd(Arrays.copyOfRange(v, 1, 17));
                break;
            default:
                break;
        }
    }

    private void sendLead() {
        send(true, frame(0x0A).put((byte) (leadOn ? 0 : 1)).put((byte) 0));
        leadAcked = false;
        leadResends = 0;
        main.removeCallbacks(leadResend);
        main.postDelayed(leadResend, 1000);
    }

    private final Runnable leadResend = () -> {
        if (ready && !leadAcked && ++leadResends <= 10) {
            send(true, frame(0x0A).put((byte) (leadOn ? 0 : 1)).put((byte) 0));
            main.postDelayed(this.leadResend, 1000);
        }
    };

    // ------------------------------------------------------------------ Data: live, sync, history

    private void produceFrame() {
        ByteBuffer f = frame(0x05).put(ecgSerial++);
        for (int k = 0; k < 5; k++) {
            int a = heart.next(beats) & 0xFFF, b = heart.next(beats) & 0xFFF;
            f.put((byte) a).put((byte) (a >> 8 | b << 4)).put((byte) (b >> 4));
        }
        emit(f);
        int perSport = SyntheticHeart.SAMPLE_RATE / SPORT_RATE, spm = stepsPerMin;
        if ((samples + 10) / perSport != samples / perSport)
            emit(frame(0x06).put(sportSerial++).put((byte) intensity()).put((byte) (spm / 10)).put((byte) (spm > 0 ? 20 + spm / 6 : 0)));
        int perStep = spm > 0 ? SyntheticHeart.SAMPLE_RATE * 60 / spm : 0;
        if (perStep > 0 && ready && (samples + 10) / perStep != samples / perStep)
            send(false, frame(0x0B).putShort((short) (60000 / spm)));
        samples += 10;
    }

    private final SyntheticHeart.BeatListener beats = this::beat;

    private int intensity() {
        return Math.min(15, stepsPerMin / 12);
    }

    private void beat(int rrMs) {
        if (ready) return;
        if (keptBeats.isEmpty()) keptStartSec = clock();
        keptBeats.add(intensity() << 12 | Math.min(rrMs, 0xFFF));
    }

    private void emit(ByteBuffer f) {
        if (ready) {
            send(false, f);
        } else {
            kept.add(Arrays.copyOf(f.array(), 20));
            while (kept.size() > SYNC_KEEP) kept.poll();
        }
    }

    private void onData(byte[] v) {
        switch (v[0]) {
            case 0x10: // sync begin answer: 0 accept, 1 refuse
                if (v[1] == 0) {
                    send(false, frame(0x14).putShort((short) 1));
                } else {
                    kept.clear();
                    keepHistory();
                }
                break;
            case 0x14: // segment echoed: the kept frames follow, then the end
                for (byte[] f : kept) {
                    if (f[0] == 0x05 || f[0] == 0x06) send(false, ByteBuffer.wrap(f).put(0, (byte) (f[0] == 0x05 ? 0x12 : 0x13)));
                }
                send(false, frame(0x11));
                break;
            case 0x11: // sync end taken: the kept beats are covered by the ECG
                kept.clear();
                keptBeats.clear();
                startHistory();
                break;
            case 0x01: // history begin taken
                if (historyBusy) {
                    historyIndex = 0;
                    sendSegment();
                }
                break;
            case 0x15: // segment header echoed: its data, then the next header or the end
                if (historyBusy && historyIndex < history.size()) {
                    int[] values = history.get(historyIndex).values;
                    for (int i = 0; i < values.length; i += 8) {
                        ByteBuffer f = frame(0x02).put(histSerial++);
                        for (int j = i; j < i + 8 && j < values.length; j++) f.putShort((short) values[j]);
                        send(false, f);
                    }
                    historyIndex++;
                    sendSegment();
                }
                break;
            case 0x03: // history end taken
                if (historyBusy) history.clear();
                historyBusy = false;
                break;
            default:
                break;
        }
    }

    /** Closes what was recorded while not linked as a history segment (if long enough), then serves history. */
    private void keepHistory() {
        if (keptBeats.size() >= 30) history.add(new Segment(keptStartSec, keptBeats));
        keptBeats.clear();
        startHistory();
    }

    private void startHistory() {
        if (historyBusy || history.isEmpty() || !ready) return;
        historyBusy = true;
        send(false, frame(0x01).putShort((short) history.size()));
    }

    private void sendSegment() {
        if (historyIndex >= history.size()) {
            send(false, frame(0x03));
            return;
        }
        Segment s = history.get(historyIndex);
        send(false, frame(0x15).putShort((short) (historyIndex + 1)).putInt(s.values.length * 2).putInt((int) s.startSec));
    }

    // ------------------------------------------------------------------ firmware update

    private void updateBegin(ByteBuffer in) {
        in.position(1);
        short[] version = {in.getShort(), in.getShort(), in.getShort()};
        int len0 = in.getInt(), len1 = in.getInt();
        imageIndex = bank == 0 ? 1 : 0;                        // the image for the other bank
        int len = imageIndex == 0 ? len0 : len1;
        boolean ok = len > 0 && len <= 1 << 20;
        image = ok ? new byte[len] : null;
        imageVersion = version;
        block = 0;
        blockGot.clear();
        send(true, frame(0x0E).putInt(ok ? 0 : 1).putInt(imageIndex));
    }

    private void updateData(byte[] v) {
        if (image == null) return;
        int serialNo = v[1] & 0xFF, off = (block * 256 + serialNo) * 17;
        if (off >= image.length) return;
        System.arraycopy(v, 2, image, off, Math.min(17, image.length - off));
        blockGot.set(serialNo);
    }

    private void updateConfirm(ByteBuffer in) {
        short seq = in.getShort(1);
        int last = in.get(3) & 0xFF;
        if (image == null || seq != block) return;
        int missing = blockGot.nextClearBit(0);
        if (missing > last) {
            block++;
            blockGot.clear();
            send(true, frame(0x20).putShort(seq).put((byte) last).putInt(0));
        } else {
            send(true, frame(0x20).putShort(seq).put((byte) missing).putInt(1));
        }
    }

    private void updateEnd(byte[] md5) {
        boolean ok = false;
        try {
            ok = image != null && (long) block * 256 * 17 >= image.length
                    && Arrays.equals(md5, MessageDigest.getInstance("MD5").digest(image));
        } catch (Exception ignored) {
        }
        if (ok) {
            fwMajor = imageVersion[0];
            fwMinor = imageVersion[1];
            fwTest = imageVersion[2];
            bank = imageIndex;
        }
        image = null;
        send(true, frame(0x10).putInt(ok ? 0 : 1).putShort(fwMajor).putShort(fwMinor).putShort(fwTest));
    }

    // ------------------------------------------------------------------ helpers

    private long clock() {
        return clockSec + (SystemClock.elapsedRealtime() - clockAt) / 1000;
    }

    private static ByteBuffer le(int size) {
        return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
    }

    private static ByteBuffer frame(int type) {
        return le(20).put((byte) type);
    }

    private static byte sum(byte[] v) {
        byte s = 0;
        for (int i = 0; i < 19; i++) s += v[i];
        return s;
    }

    /** Bytes from..18 up to the first zero, as the app reads names. */
    private static String text(byte[] v, int from) {
        int end = from;
        while (end < Math.min(v.length, from + 18) && v[end] != 0) end++;
        return new String(v, from, end - from);
    }
}
