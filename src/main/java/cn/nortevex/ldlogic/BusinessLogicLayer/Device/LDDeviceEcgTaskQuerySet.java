/*
 * Polls a connected ECG device for battery level and firmware version, then applies the replies.
 * start creates a Timer and schedules a task that sends both queries every two minutes after a
 * one-second delay, but only while a user is logged in and the device is connected. stop cancels
 * the timer and unregisters from app foreground/background notifications. Replies arrive through
 * the listener returned by bleDeviceDataListener, which the caller must attach to the BLE data
 * stream. That listener updates the connected device's stored battery or version and reports to
 * the optional data-manager callback.
 */
package cn.nortevex.ldlogic.BusinessLogicLayer.Device;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import cn.nortevex.ldlogic.DataAccessLayer.Ble.LDBleEventDeviceData;
import cn.nortevex.ldlogic.DataAccessLayer.Ble.LDBleListenerDeviceData;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Device.LLModelDevice;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Device.LLModelFirmware;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Device.LLModelHardware;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelLogin;
import cn.nortevex.ldlogic.Util.rxbus.RxBus;
import cn.nortevex.ldlogic.sdkapi.LDDeviceDataManagerCallback;
import cn.dranorex.ldutils.lifecycle.ForeBackGroundListener;

import java.util.TimerTask;

public class LDDeviceEcgTaskQuerySet extends LDDeviceEcgTask implements ForeBackGroundListener.Listener {
    private static final String TAG = LDDeviceEcgTaskQuerySet.class.getSimpleName();
    private Context mCtx;
    private LDDeviceDataManagerCallback mDeviceDataMgrCallback;

    public LDDeviceEcgTaskQuerySet(Context ctx, LDDeviceEcgInterface deviceEcg) {
        mCtx = ctx;
        mDeviceEcg = deviceEcg;
    }

    @Override
    public void start() {
        createTimer();
        addQueryTask();
        ForeBackGroundListener.registerListener(this);
    }

    @Override
    public void stop() {
        // Cancelling discards the scheduled query task; a later start builds a fresh Timer,
        // because a cancelled one cannot be reused.
        destoryTimer();
        ForeBackGroundListener.unregisterListener(this);
    }

    public void setCalback_DeviceDataMgrCallback(LDDeviceDataManagerCallback callback) {
        mDeviceDataMgrCallback = callback;
    }

    public LDBleListenerDeviceData bleDeviceDataListener() {
        return mBleDeviceDataListener;
    }

    /**
     * Reply dispatcher: only packets on the control characteristic that pass checkCmd are handled,
     * keyed by their first byte, and other command types are ignored.
     */
    private LDBleListenerDeviceData mBleDeviceDataListener
            = new LDBleListenerDeviceData() {
        @Override
        public void onEvent(LDBleEventDeviceData e) {
            if (!LDDeviceEcgCmd.isCharCtrl(e.charUuid()) || !LDDeviceEcgCmd.checkCmd(e.data())) {
                return;
            }
            switch (e.data()[0]) {
                case LDDeviceEcgCmd.LL_CMD_TYPE_CTL_QUERY_BAT: // query bat response
                    onQueryBatResponse(e.data());
                    break;
                case LDDeviceEcgCmd.LL_CMD_TYPE_CTL_QUERY_FIRMWARE: // query firmware response
                    onQueryFirmwareResponse(e.data());
                    break;
                default:
                    break;
            }
        }
    };

    private void onQueryBatResponse(byte[] data) {
        LDDeviceEcgCmd.LLCmdCtrl.QueryBat cmd = new LDDeviceEcgCmd.LLCmdCtrl.QueryBat(data);
        Log.i(TAG, "recv bat " + cmd.bat);

        // Stores the battery level on the in-memory device and in storage only while a device is
        // connected, so a reply arriving after a disconnect only reaches the callback.
        if (mDeviceEcg != null
                && mDeviceEcg.isConnected() && mDeviceEcg.curDeviceConnected() != null) {
            LLModelDevice device = mDeviceEcg.curDeviceConnected();
            device.electricQuantity = cmd.bat;
            LLModelDevice.setDeviceBat(mCtx, device.userId, device.mac, device.electricQuantity);
        }

        if (mDeviceDataMgrCallback != null) {
            // The callback never sees 0: a reported 0 becomes 1, while the stored value set above
            // keeps the raw 0.
            if (cmd.bat == 0) {
                cmd.bat = 1;
            }
            mDeviceDataMgrCallback.didUpdateConnectDeviceBat(cmd.bat);
        }
    }

    private void onQueryFirmwareResponse(byte[] data) {
        LDDeviceEcgCmd.LLCmdCtrl.QueryFirmware cmd = new LDDeviceEcgCmd.LLCmdCtrl.QueryFirmware(data);
        Log.i(TAG, "recv firmware " + cmd.versionMajor + "."
                + cmd.versionMinor + "." + cmd.versionTest
                + " hardware " + cmd.hdVersionMajor + "." + cmd.hdVersionMinor);
        // update firmware info model and db
        {
            // Writes the five version fields and posts an upload event only when at least one
            // differs from the stored device, so repeated identical replies cause no database
            // write.
            LLModelDevice device = mDeviceEcg.curDeviceConnected();
            if (device != null &&
                    (device.fwVersionMajor != cmd.versionMajor
                            || device.fwVersionMinor != cmd.versionMinor
                            || device.fwVersionTest != cmd.versionTest
                            || device.hdVersionMajor != cmd.hdVersionMajor
                            || device.hdVersionMinor != cmd.hdVersionMinor)) {
                device.fwVersionMajor = cmd.versionMajor;
                device.fwVersionMinor = cmd.versionMinor;
                device.fwVersionTest = cmd.versionTest;
                device.hdVersionMajor = cmd.hdVersionMajor;
                device.hdVersionMinor = cmd.hdVersionMinor;
                boolean ret;
                ret = LLModelDevice.setDeviceVersion(mCtx, device);
                if (ret) {
                    RxBus.getDefault().send(device, "msg_set_device_upload");
                }
            }
        }

        // send didCurrentConnectedDeviceNeedUpdate callback
        {
            // If no hardware record matches the reported hardware major/minor, or no firmware
            // record exists for it, no update callback is sent.
            LLModelHardware hardware = LLModelHardware.getEcgHardware(mCtx,
                    cmd.hdVersionMajor, cmd.hdVersionMinor);
            if (hardware == null)
                return;
            LLModelFirmware firmware = LLModelFirmware.getLatestFirmware(mCtx, hardware);
            if (firmware == null)
                return;
            if (mDeviceDataMgrCallback != null) {
                // Compares major, then minor, then test version in that order: device 2.1.5
                // against latest 2.2.0 yields true, while 2.2.0 against 2.2.0 or 2.3.0 against
                // 2.2.0 yields false.
                if (cmd.versionMajor < firmware.versionMajor
                        || (cmd.versionMajor == firmware.versionMajor
                        && cmd.versionMinor < firmware.versionMinor)
                        || (cmd.versionMajor == firmware.versionMajor
                        && cmd.versionMinor == firmware.versionMinor
                        && cmd.versionTest < firmware.versionTest)) {
                    mDeviceDataMgrCallback.didCurrentConnectedDeviceNeedUpdate(true, firmware);
                } else {
                    mDeviceDataMgrCallback.didCurrentConnectedDeviceNeedUpdate(false, firmware);
                }
            }
        }
    }

    private void addQueryTask() {
        if (mTimer != null) {
            long delay = 1000;
            long timerInterval = 120 * 1000;    // ms
            // The task runs on the Timer's own thread, and the login and connection checks are
            // repeated on every tick, so ticks while logged out or disconnected send nothing.
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (!LLModelLogin.isLogin(mCtx)) {
                        return;
                    }
                    if (mDeviceEcg == null || !mDeviceEcg.isConnected()) {
                        return;
                    }
                    // query bat
                    sendQueryBat();
                    // Spaces the two queries 500 ms apart; these sleeps block the timer thread for
                    // about a second per tick.
                    thread_sleep(500, 0);
                    // query firmware
                    sendQueryFirmware();
                    thread_sleep(500, 0);
                }
            }, delay, timerInterval);
        }
    }

    public void sendQueryBat() {
        mDeviceEcg.sendCtrlCmd(LDDeviceEcgCmd.createCtrlQueryBat());
    }

    public void sendQueryFirmware() {
        mDeviceEcg.sendCtrlCmd(LDDeviceEcgCmd.createCtrlQueryFirmware());
    }

    /**
     * Each app foreground or background transition sends battery queries immediately rather than
     * waiting for the next two-minute tick.
     */
    @Override
    public void onApplicationEnterForeground(Activity activity) {
        sendQueryBat();
        sendQueryBat();
    }

    @Override
    public void onApplicationEnterBackground(Activity activity) {
        sendQueryBat();
        sendQueryBat();
    }

    /**
     * An interrupted or failing sleep is logged and swallowed, so the caller continues with the
     * next query.
     */
    private void thread_sleep(int ms, int ns) {
        try {
            Thread.sleep(ms, ns);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
