/*
 * Runs a firmware update of the connected ECG device as a request and response exchange over its
 * control channel. updateFirmware checks that the requested device is the connected one, loads the
 * newest firmware file for its hardware, splits it into two images and sends an update-begin
 * command. The listeners, which outside code registers through bleDeviceStateListener and
 * bleDeviceDataListener, route the device's begin, confirm and end responses to handlers. After a
 * good begin, a background thread sends the chosen image segment by segment, waits on this
 * object's monitor for a confirm after each segment, then sends an end frame carrying the image's
 * MD5. Timers bound the exchange, and fields such as mIsUpdating and mCurrentDataSeq are shared
 * between BLE callbacks, timers and the sender thread.
 */
package cn.nortevex.ldlogic.BusinessLogicLayer.Device;

import android.content.Context;
import android.util.Log;

import cn.nortevex.ldlogic.DataAccessLayer.Ble.LDBleEventDeviceData;
import cn.nortevex.ldlogic.DataAccessLayer.Ble.LDBleEventDeviceState;
import cn.nortevex.ldlogic.DataAccessLayer.Ble.LDBleListenerDeviceData;
import cn.nortevex.ldlogic.DataAccessLayer.Ble.LDBleListenerDeviceState;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Device.LLModelDevice;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Device.LLModelFirmware;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Device.LLModelHardware;
import cn.nortevex.ldlogic.Util.MD5;
import cn.nortevex.ldlogic.Util.rxbus.RxBus;
import cn.nortevex.llog.Llog;

import java.io.File;
import java.io.FileInputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class LDDeviceEcgFirmwareUpdate {
    private static final String TAG = LDDeviceEcgFirmwareUpdate.class.getSimpleName();

    private Context mCtx;
    private LDDeviceEcgInterface mDeviceEcg;

    /**
     * mDeviceEcg is used both to check which device is connected and to send every control frame.
     */
    public LDDeviceEcgFirmwareUpdate(Context ctx, LDDeviceEcgInterface deviceEcg) {
        mCtx = ctx;
        mDeviceEcg = deviceEcg;
    }

    /**
     * Only cancels the three timers. mIsUpdating and the callback are left unchanged.
     */
    public void destory() {
        destoryCmdResTimeoutTimer();
        destoryUpdateTimeoutTimer();
        destoryConfirmTimeout();
    }

    public void updateFirmware(LLModelDevice device, LDDeviceEcgUpdateCallback callback) {
        // Fails at once unless a device is connected and its MAC equals the requested one,
        // ignoring case.
        if (!mDeviceEcg.isConnected() || mDeviceEcg.curDeviceConnected() == null ||
            !mDeviceEcg.curDeviceConnected().mac.equalsIgnoreCase(device.mac)) {
            callback.failure();
            return;
        }

        // Each lookup below ends in failure() on null: first the hardware for the device's
        // hardware version, then the newest firmware for that hardware, then its local file.
        LLModelHardware hardware = LLModelHardware.getEcgHardware(mCtx, device.hdVersionMajor, device.hdVersionMinor);
        if (hardware == null) {
            callback.failure();
            return;
        }

        LLModelFirmware firmware = LLModelFirmware.getLatestFirmware(mCtx, hardware);
        if (firmware == null) {
            callback.failure();
            return;
        }

        File fileFirmware = firmware.getFileFirmware(mCtx);
        if (fileFirmware == null) {
            callback.failure();
            return;
        }

        try {
            int fileFirmwareSize = (int)fileFirmware.length();
            byte[] firmwareData = new byte[fileFirmwareSize];
            FileInputStream fis = new FileInputStream(fileFirmware);
            fis.read(firmwareData);
            fis.close();

            // The file starts with four little-endian ints: the offset and length of image 0, then
            // the offset and length of image 1. For example, a header of 16, 1000, 1016, 2000
            // gives image 0 as bytes 16..1015 and image 1 as bytes 1016..3015. A header pointing
            // past the file makes the copy throw, and the catch turns that into failure().
            ByteBuffer bb = ByteBuffer.wrap(firmwareData);
            bb.order(ByteOrder.LITTLE_ENDIAN);
            int offset0 = bb.getInt();
            int length0 = bb.getInt();
            int offset1 = bb.getInt();
            int length1 = bb.getInt();

            mUpdateFirmwareData0 = new byte[length0];
            System.arraycopy(firmwareData, offset0, mUpdateFirmwareData0, 0, length0);

            mUpdateFirmwareData1 = new byte[length1];
            System.arraycopy(firmwareData, offset1, mUpdateFirmwareData1, 0, length1);

            // The 20 s response timer is created before the begin command goes out. Otherwise a
            // quick reply could try to cancel a timer that does not exist yet, and the timer would
            // then fire later anyway.
            createCmdResTimeoutTimer();
            // The device is given the new version and both image lengths. Its begin response
            // names, in file_index, the image it wants.
            mDeviceEcg.sendCtrlCmd(LDDeviceEcgCmd.createCtrlUpdateBegin((short)firmware.versionMajor, (short)firmware.versionMinor, (short)firmware.versionTest, length0, length1));
        } catch (Exception e) {
            e.printStackTrace();
            callback.failure();
            return;
        }

        mDeviceEcgUpdateCallback = callback;
        // The 20-minute overall limit starts here and covers both the wait for begin and the whole
        // data transfer.
        createUpdateTimeoutTimer();
    }

    //////////////////////////////////////////////////////////////////////
    // listener
    public LDBleListenerDeviceState bleDeviceStateListener() {
        return mBleDeviceStateListener;
    }

    public LDBleListenerDeviceData bleDeviceDataListener() {
        return mBleDeviceDataListener;
    }

    /**
     * Only DISCONNECTED is acted on. Other state changes are ignored.
     */
    private LDBleListenerDeviceState mBleDeviceStateListener = new LDBleListenerDeviceState() {
        @Override
        public void onEvent(LDBleEventDeviceState e) {
            switch (e.deviceState()) {
                case DISCONNECTED: {
                    onDeviceDisconnect();
                }
                break;
                default:
                    break;
            }
        }
    };

    /**
     * Handles only control-characteristic frames that pass checkCmd. The first byte is the
     * response type and picks which parser and handler run.
     */
    private LDBleListenerDeviceData mBleDeviceDataListener = new LDBleListenerDeviceData() {
        @Override
        public void onEvent(LDBleEventDeviceData e) {
            if (LDDeviceEcgCmd.isCharCtrl(e.charUuid())) {
                if (!LDDeviceEcgCmd.checkCmd(e.data())) return;
                byte[] data = e.data();
                switch (data[0]) {
                    case LDDeviceEcgCmd.LL_CMD_TYPE_CTL_UPDATE_BEGIN_RESPONSE:
                        LDDeviceEcgCmd.LLCmdCtrl.UpdateBeginResponse updateBeginResponse = new LDDeviceEcgCmd.LLCmdCtrl.UpdateBeginResponse(data);
                        onCtrlUpdateBeginResponse(updateBeginResponse);
                        break;
                    case LDDeviceEcgCmd.LL_CMD_TYPE_CTL_UPDATE_CONFIRM_RESPONSE:
                        LDDeviceEcgCmd.LLCmdCtrl.UpdateConfirmResponse updateConfirmResponse = new LDDeviceEcgCmd.LLCmdCtrl.UpdateConfirmResponse(data);
                        onCtrlUpdateConfirmResponse(updateConfirmResponse);
                        break;
                    case LDDeviceEcgCmd.LL_CMD_TYPE_CTL_UPDATE_END_RESPONSE:
                        LDDeviceEcgCmd.LLCmdCtrl.UpdateEndResponse updateEndResponse = new LDDeviceEcgCmd.LLCmdCtrl.UpdateEndResponse(data);
                        onCtrlUpdateEndResponse(updateEndResponse);
                        break;
                    default:
                        break;
                }
            }
        }
    };

    //////////////////////////////////////////////////////////////////////
    // private methods
    private LDDeviceEcgUpdateCallback mDeviceEcgUpdateCallback;
    /**
     * Each create method cancels the previous timer of its kind first, so there is at most one of
     * each.
     */
    private Timer mTimerUpdateTimeout;
    private Timer mTimerCmdResTimeout;
    private Timer mTimerConfirmTimeout;

    /**
     * Set from the begin response: 0 picks mUpdateFirmwareData0, and any other value picks
     * mUpdateFirmwareData1.
     */
    private int mFirmwareFileIndex = 0;
    /**
     * Set true by updateDeviceFirmwareStart. It is cleared by the end response, a disconnect and
     * the timeouts, and the sender thread stops when it sees false.
     */
    private boolean mIsUpdating = false;
    /**
     * The chosen image cut into segments, each a list of data frames. mCurrentDataSeq indexes the
     * segment being sent.
     */
    private ArrayList<ArrayList<byte[]>> mFirmwareDataSegArray = new ArrayList<>();
    private short mCurrentDataSeq = 0;
    /**
     * Serial of the last frame walked in the segment, sent in each confirm.
     */
    private byte mCurrentSerial = 0;
    /**
     * Serial from which the current segment is sent or resent. Frames ahead of it in the list are
     * skipped.
     */
    private byte mBeginSerial = 0;

    /**
     * Last percentage reported, so updateProgress is called only when the whole-number value
     * changes.
     */
    private int mCurrentProgress = 0;

    private byte[] mUpdateFirmwareData0;
    private byte[] mUpdateFirmwareData1;

    /**
     * Only acts once data sending has started. Before that, the 20 s response timer covers a lost
     * link. Clearing mIsUpdating stops the sender thread at its next check, and the notify wakes it
     * if it waits for a confirm.
     */
    private void onDeviceDisconnect() {
        if (!mIsUpdating)
            return;

        if (mDeviceEcgUpdateCallback != null) {
            mDeviceEcgUpdateCallback.failure();
        }
        destoryUpdateTimeoutTimer();
        destoryCmdResTimeoutTimer();
        destoryConfirmTimeout();
        synchronized(this) {
            mIsUpdating = false;
            notify();
        }
        mUpdateFirmwareData0 = null;
        mUpdateFirmwareData1 = null;
    }

    private void onCtrlUpdateBeginResponse(LDDeviceEcgCmd.LLCmdCtrl.UpdateBeginResponse cmd) {
        Llog.i(TAG, "recv update begin response error code " + cmd.error_code + " file index " + cmd.file_index);
        destoryCmdResTimeoutTimer();
        // error_code 0 starts sending the image the device named. Any other code reports failure,
        // clears the callback and stops the overall timer.
        if (cmd.error_code == 0) {
            mFirmwareFileIndex = cmd.file_index;
            updateDeviceFirmwareStart();
        } else if (mDeviceEcgUpdateCallback != null) {
            mDeviceEcgUpdateCallback.failure();
            mDeviceEcgUpdateCallback = null;
            destoryUpdateTimeoutTimer();
        }
    }

    // 处理数据包确认应答帧
    private void onCtrlUpdateConfirmResponse(LDDeviceEcgCmd.LLCmdCtrl.UpdateConfirmResponse cmd) {
        // Code 0 moves to the next segment, starting at serial 0. Any other code makes the sender
        // resend this segment from the reported serial. notify must hold the same monitor the
        // sender waits on, and the sender holds it from sending the confirm until it waits.
        synchronized(this) {
            destoryConfirmTimeout();
            Llog.i(TAG, "recv update confirm response seq " + cmd.packet_block_seq + " serial " + cmd.packet_serial_number + " response_code " + cmd.response_code);
            if (cmd.response_code == 0) {
                mCurrentDataSeq++;
                mBeginSerial = 0;
            } else {
                mBeginSerial = cmd.packet_serial_number;
            }
            notify();
        }
    }

    // 处理升级结束响应帧
    private void onCtrlUpdateEndResponse(LDDeviceEcgCmd.LLCmdCtrl.UpdateEndResponse cmd) {
        // Ends the update whatever the error code: all timers stop, the callback is cleared and
        // both images are released.
        mIsUpdating = false;
        destoryCmdResTimeoutTimer();
        destoryUpdateTimeoutTimer();
        destoryConfirmTimeout();

        Llog.i(TAG, "recv update end response error code " + cmd.error_code + " " + cmd.version_major_new + "-" + cmd.version_minor_new + "-" + cmd.version_test_new);
        if (cmd.error_code == 0) {
            // On success the connected device's record takes the new version. The two bus messages
            // go out only if saving it succeeds, and a firmware query is sent to the device after
            // success() is reported.
            LLModelDevice device = mDeviceEcg.curDeviceConnected();
            device.fwVersionMajor = cmd.version_major_new;
            device.fwVersionMinor = cmd.version_minor_new;
            device.fwVersionTest = cmd.version_test_new;
            if (LLModelDevice.setDeviceVersion(mCtx, device)) {
                RxBus.getDefault().send(device, "msg_set_device_version");
                RxBus.getDefault().send(device, "msg_set_device_upload");
            }

            if (mDeviceEcgUpdateCallback != null) {
                mDeviceEcgUpdateCallback.success();
                mDeviceEcg.sendCtrlCmd(LDDeviceEcgCmd.createCtrlQueryFirmware());
            }
        } else if (mDeviceEcgUpdateCallback != null) {
            mDeviceEcgUpdateCallback.failure();
        }
        mDeviceEcgUpdateCallback = null;
        mUpdateFirmwareData0 = null;
        mUpdateFirmwareData1 = null;
    }

    private void updateDeviceFirmwareStart() {
        // Ignores a second start while a sender thread is already running, so two threads never
        // send at once.
        if (mIsUpdating) {
            Log.d(TAG, "device firmware is updating");
            return;
        }
        mIsUpdating = true;
        Log.i(TAG, "firmware update start");
        // Sending always starts at segment 0, serial 0, of the image the device named.
        mFirmwareDataSegArray = LDDeviceEcgCmd.createCtrlUpdateDataSegArray((mFirmwareFileIndex==0)?mUpdateFirmwareData0:mUpdateFirmwareData1);
        mCurrentDataSeq = 0;
        mBeginSerial = 0;
        sendFirmwareData();
    }

    private void sendFirmwareData() {
        if (!mIsUpdating) {
            Llog.i(TAG, "[sendFirmwareData] is not updating");
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Each pass sends one segment from mBeginSerial onward, then sends a confirm and
                // waits. The confirm handler decides whether the next pass moves on or repeats the
                // segment.
                while (mIsUpdating) {
                    // Once every segment is confirmed, the end frame carries the MD5 of the same
                    // image that was sent, and the thread ends. The device's answer is handled by
                    // onCtrlUpdateEndResponse.
                    if (mCurrentDataSeq >= mFirmwareDataSegArray.size()) {
                        byte[] cmd = LDDeviceEcgCmd.createCtrlUpdateEnd(MD5.md5Bytes((mFirmwareFileIndex==0)?mUpdateFirmwareData0:mUpdateFirmwareData1));
                        mDeviceEcg.sendCtrlCmd(cmd);
                        Llog.i(TAG, "[sendFirmwareData] send device update end");
                        return;
                    }

                    ArrayList<byte[]> cmds = mFirmwareDataSegArray.get(mCurrentDataSeq);
                    // After a confirm with serial 7 and a non-zero code, frames ahead of the one
                    // with serial 7 are passed over and sending resumes there. If no frame has
                    // that serial, nothing is sent and only the confirm goes out again.
                    boolean isStartIndexFound = false;
                    for (byte[] cmd : cmds) {
                        // Stops mid-segment once mIsUpdating is cleared, reporting failure if a
                        // callback is still set.
                        if (!mIsUpdating) {
                            Llog.i(TAG, "[sendFirmwareData] device updating interrupt");
                            if (mDeviceEcgUpdateCallback != null) {
                                mDeviceEcgUpdateCallback.failure();
                            }
                            destoryConfirmTimeout();
                            destoryUpdateTimeoutTimer();
                            return;
                        }

                        LDDeviceEcgCmd.LLCmdCtrl.UpdateData updateData = new LDDeviceEcgCmd.LLCmdCtrl.UpdateData(cmd);
                        mCurrentSerial = updateData.serial_number;
                        if (!isStartIndexFound) {
                            if (updateData.serial_number == mBeginSerial) {
                                isStartIndexFound = true;
                            }
                        }
                        if (!isStartIndexFound)
                            continue;

                        int send_retry_count = 0;
                        Llog.d(TAG, "ready to send serial " + updateData.serial_number);
                        // Retries every 10 ms until the frame is accepted or the update ends. After
                        // 40 tries (about 400 ms) each further try is logged.
                        while (mIsUpdating && !mDeviceEcg.sendCtrlCmd(cmd)) {
                            try {
                                Thread.sleep(10);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            send_retry_count++;
                            if (send_retry_count > 40) {
                                Log.i(TAG, "send packet failed");
                            }
                        }

                        if (mDeviceEcgUpdateCallback != null) {
                            // Progress counts finished segments, not frames. Segment 3 of 8 gives
                            // (int)(3*100.0/8) = 37 for the whole segment. It never reaches 100
                            // here, because mCurrentDataSeq stays below the size inside the loop.
                            int temp_progress = (int)(mCurrentDataSeq*100.0/mFirmwareDataSegArray.size());
                            if (temp_progress != mCurrentProgress) {
                                mCurrentProgress = temp_progress;
                                mDeviceEcgUpdateCallback.updateProgress(temp_progress);
                            }
                        }

                        try {
                            Thread.sleep(10);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // The confirm carries the segment index and the serial of the last frame in
                    // the segment. The monitor is held from here, so a response can only be
                    // handled once the sender waits.
                    synchronized(LDDeviceEcgFirmwareUpdate.this) {
                        byte[] cmd = LDDeviceEcgCmd.createCtrlUpdateConfirm(mCurrentDataSeq, mCurrentSerial);
                        mDeviceEcg.sendCtrlCmd(cmd);
                        createConfirmTimeout();
                        Llog.i(TAG, "[sendFirmwareData] send update confirm seq " + mCurrentDataSeq + " serial " + mCurrentSerial);
                        // Woken by onCtrlUpdateConfirmResponse, a lost link or the overall timeout.
                        // The loop then re-reads mIsUpdating and mCurrentDataSeq.
                        try {
                            if (mIsUpdating) LDDeviceEcgFirmwareUpdate.this.wait();
                        } catch (Exception e) {
                            Llog.printErrStackTrace(TAG, e);
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * After 20 minutes this ends the update at whatever stage it has reached: it sends an end
     * frame, reports failure, stops the other timers and wakes the sender.
     */
    private void createUpdateTimeoutTimer() {
        destoryUpdateTimeoutTimer();
        mTimerUpdateTimeout = new Timer();
        mTimerUpdateTimeout.schedule(new TimerTask() {
            @Override
            public void run() {
                mDeviceEcg.sendCtrlCmd(LDDeviceEcgCmd.createCtrlUpdateEnd(new byte[16]));

                if (mDeviceEcgUpdateCallback != null) {
                    mDeviceEcgUpdateCallback.failure();
                    mDeviceEcgUpdateCallback = null;
                }

                destoryCmdResTimeoutTimer();
                destoryUpdateTimeoutTimer();
                destoryConfirmTimeout();
                // Clearing the flag under the monitor before notify means a woken sender sees
                // false and leaves its loop without sending more.
                synchronized(LDDeviceEcgFirmwareUpdate.this) {
                    mIsUpdating = false;
                    LDDeviceEcgFirmwareUpdate.this.notify();
                }
                Log.i(TAG, "device update timeout");
            }
        }, 20 * 60 * 1000);
    }

    private void destoryUpdateTimeoutTimer() {
        if (mTimerUpdateTimeout != null) {
            mTimerUpdateTimeout.cancel();
            mTimerUpdateTimeout = null;
        }
    }

    /**
     * Limits the wait for the begin response to 20 s. On expiry it sends an end frame, reports
     * failure, stops all timers and clears mIsUpdating. The begin response handler cancels it when
     * an answer arrives.
     */
    private void createCmdResTimeoutTimer() {
        destoryCmdResTimeoutTimer();
        mTimerCmdResTimeout = new Timer();
        mTimerCmdResTimeout.schedule(new TimerTask() {
            @Override
            public void run() {
                mDeviceEcg.sendCtrlCmd(LDDeviceEcgCmd.createCtrlUpdateEnd(new byte[16]));

                if (mDeviceEcgUpdateCallback != null) {
                    mDeviceEcgUpdateCallback.failure();
                    mDeviceEcgUpdateCallback = null;
                }

                destoryCmdResTimeoutTimer();
                destoryUpdateTimeoutTimer();
                destoryConfirmTimeout();
                mIsUpdating = false;
            }
        }, 20 * 1000);
    }

    private void destoryCmdResTimeoutTimer() {
        if (mTimerCmdResTimeout != null) {
            mTimerCmdResTimeout.cancel();
            mTimerCmdResTimeout = null;
        }
    }

    /**
     * While a confirm is unanswered, it is resent every 5 s with the current segment and serial,
     * until a response, the end, a disconnect or a timeout cancels this timer.
     */
    private void createConfirmTimeout() {
        destoryConfirmTimeout();
        mTimerConfirmTimeout = new Timer();
        mTimerConfirmTimeout.schedule(new TimerTask() {
            @Override
            public void run() {
                byte[] cmd = LDDeviceEcgCmd.createCtrlUpdateConfirm(mCurrentDataSeq, mCurrentSerial);
                mDeviceEcg.sendCtrlCmd(cmd);
                Llog.i(TAG, "[confirm date out] send update confirm seq " + mCurrentDataSeq + " serial " + mCurrentSerial);
            }
        }, 5000, 5000);
    }

    private void destoryConfirmTimeout() {
        if (mTimerConfirmTimeout != null) {
            mTimerConfirmTimeout.cancel();
            mTimerConfirmTimeout = null;
        }
    }
}
