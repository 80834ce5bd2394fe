/*
 * Exposes one shared entry point for an ECG device over Bluetooth LE and passes each call on to
 * sub-modules that it creates in init. init builds a single LDDeviceEcgMgr first and hands that
 * same manager to the query, firmware, realtime and heart-rate-history modules. Each module's
 * listeners are registered on the shared LDBleProxy, along with an inline listener that stores
 * per-device first-use flags through SPUtil. Callers must run init before any other method, and
 * should call setCallback_DeviceDataManager after it so that every created module receives the
 * callback. Scan, connect, send and training calls go straight to the modules, so calling them
 * before init throws NullPointerException.
 */
package cn.nortevex.ldlogic.sdkapi;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import cn.nortevex.ldlogic.BusinessLogicLayer.BreathTrain.LDBreathTrain;
import cn.nortevex.ldlogic.BusinessLogicLayer.Device.LDDeviceEcgCmd;
import cn.nortevex.ldlogic.BusinessLogicLayer.Device.LDDeviceEcgFirmwareUpdate;
import cn.nortevex.ldlogic.BusinessLogicLayer.Device.LDDeviceEcgMgr;
import cn.nortevex.ldlogic.BusinessLogicLayer.Device.LDDeviceEcgTaskQuerySet;
import cn.nortevex.ldlogic.BusinessLogicLayer.Device.LDDeviceEcgUpdateCallback;
import cn.nortevex.ldlogic.BusinessLogicLayer.Device.LDEcgRealtime;
import cn.nortevex.ldlogic.BusinessLogicLayer.Device.LDHrHistory;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataBreathPace;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataBreathTrainResult;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataHistoryEcgItem;
import cn.nortevex.ldlogic.DataAccessLayer.Ble.LDBleEventDeviceData;
import cn.nortevex.ldlogic.DataAccessLayer.Ble.LDBleListenerDeviceData;
import cn.nortevex.ldlogic.DataAccessLayer.Ble.LDBleListenerEnableBle;
import cn.nortevex.ldlogic.DataAccessLayer.Ble.LDBleProxy;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Device.LLModelDevice;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Device.LLModelFirmware;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Device.LLModelHardware;
import cn.nortevex.ldlogic.Util.SPUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 心电设备数据管理，供上层使用者调用
 */
public class LDDeviceDataManager {
    private static final String TAG = LDDeviceDataManager.class.getSimpleName();

    /**
     * Created eagerly when the class loads, so sharedInstance never returns null. The sub-module
     * fields stay null until init runs.
     */
    private static LDDeviceDataManager instance = new LDDeviceDataManager();

    /**
     * The context given to init is kept for the SPUtil writes and for the hardware and firmware
     * lookups in getUpdateFirmware.
     */
    private Context mCtx;

    // 心电设备管理模块
    private LDDeviceEcgMgr mDeviceEcgMgr;
    /**
     * Each module below is built in init around the one mDeviceEcgMgr, so all of them act on the
     * same connection.
     */
    private LDDeviceEcgTaskQuerySet mDeviceEcgTaskQuerySet;
    private LDDeviceEcgFirmwareUpdate mDeviceEcgFirmwareUpdate;
    private LDEcgRealtime mEcgRealtime;
    private LDHrHistory mHrHistory;
    private LDBreathTrain mBreathTrain;

    /**
     * Held here so mDeviceEcgListener can forward discover, connect and disconnect events.
     * setCallback_DeviceDataManager also passes it to the modules that exist when it is called.
     */
    private LDDeviceDataManagerCallback mDeviceDataMgrCallback;

    public static LDDeviceDataManager sharedInstance() {
        return instance;
    }

    /**
     * 初始化
     */
    public void init(Context ctx) {
        Log.i(TAG, "[init]");
        // Tears down any manager, query task and firmware updater from an earlier init, so calling
        // init again disconnects the old device before new modules are built.
        destory();
        mCtx = ctx;

        // 蓝牙代理初始化
        LDBleProxy.init(mCtx);

        // Must be created before the other modules, because their constructors receive it.
        mDeviceEcgMgr = new LDDeviceEcgMgr(mCtx);
        mDeviceEcgMgr.setListener_ldDeviceEcg(mDeviceEcgListener);
        LDBleProxy.sharedInstance().addListenerMgrState(mDeviceEcgMgr.bleMgrStateListener());
        LDBleProxy.sharedInstance().addListenerDeviceState(mDeviceEcgMgr.bleDeviceStateListener());
        LDBleProxy.sharedInstance().addListenerDeviceData(mDeviceEcgMgr.bleDeviceDataListener());

        // 查询任务
        mDeviceEcgTaskQuerySet = new LDDeviceEcgTaskQuerySet(mCtx, mDeviceEcgMgr);
        LDBleProxy.sharedInstance().addListenerDeviceData(mDeviceEcgTaskQuerySet.bleDeviceDataListener());
        // Started only after its data listener has been registered on the proxy.
        mDeviceEcgTaskQuerySet.start();

        // 固件更新
        mDeviceEcgFirmwareUpdate = new LDDeviceEcgFirmwareUpdate(mCtx, mDeviceEcgMgr);
        LDBleProxy.sharedInstance().addListenerDeviceState(mDeviceEcgFirmwareUpdate.bleDeviceStateListener());
        LDBleProxy.sharedInstance().addListenerDeviceData(mDeviceEcgFirmwareUpdate.bleDeviceDataListener());

        // 实时心电
        mEcgRealtime = new LDEcgRealtime(mCtx, mDeviceEcgMgr);
        LDBleProxy.sharedInstance().addListenerDeviceState(mEcgRealtime.ldBleDeviceStateListener());
        LDBleProxy.sharedInstance().addListenerDeviceData(mEcgRealtime.ldBleDeviceDataListener());

        // 心率历史
        mHrHistory = new LDHrHistory(mCtx, mDeviceEcgMgr);
        LDBleProxy.sharedInstance().addListenerDeviceData(mHrHistory.ldBleDeviceDataListener());
        LDBleProxy.sharedInstance().addListenerDeviceState(mHrHistory.ldBleListenerDeviceState());

        // 呼吸训练管理
        mBreathTrain = new LDBreathTrain();
        // The breath trainer takes neither the context nor the device manager. It only consumes
        // raw device data through this listener.
        LDBleProxy.sharedInstance().addListenerDeviceData(mBreathTrain.ldBleDeviceDataListener());

        // 根据设备应答，按设备id保存设备的设置标志
        LDBleProxy.sharedInstance().addListenerDeviceData(new LDBleListenerDeviceData() {
            @Override
            public void onEvent(LDBleEventDeviceData e) {
                // Only packets that pass LDDeviceEcgCmd.checkCmd are parsed. Byte 0 of the payload
                // selects the case.
                if (LDDeviceEcgCmd.checkCmd(e.data())) {
                    byte type = e.data()[0];

                    // The buffer starts at position 0, so the first relative get() in each case
                    // reads the type byte again. The next get() then reads byte 1.
                    ByteBuffer bb = ByteBuffer.wrap(e.data());
                    bb.order(ByteOrder.LITTLE_ENDIAN);
                    switch (type) {
                        case LDDeviceEcgCmd.LL_CMD_TYPE_CTL_SET_DEVICE_VIBRATE_MODE:
                            // The four bytes are read in order to step through the vibrate-mode
                            // reply. Nothing is stored for this case.
                            byte resultCode = bb.get();
                            byte retCmd = bb.get();
                            byte controlCode = bb.get();
                            byte secondControlCode = bb.get();
                            break;
                        case LDDeviceEcgCmd.LL_CMD_TYPE_DATA_TIME_OF_FIRST_USE:
                            byte dataCode = bb.get();
                            // Byte 1 is widened to int with sign extension, so 0x01 is saved as 1
                            // and 0xFF as -1. The value is stored under the device id as key. For
                            // example, the payload [type, 0x01, ...] stores 1 for that device.
                            int isSet = bb.get();
                            SPUtil.saveInt(mCtx, e.device().deviceId(), isSet);
                            break;
                        case LDDeviceEcgCmd.LL_CMD_TYPE_CTL_SET_DEVICE_TIME_OF_FIRST_USE:
                            // An absolute get, so the buffer position does not move. It reads byte
                            // 5 and throws IndexOutOfBoundsException if the payload has fewer than
                            // six bytes. For any value other than 1, the flag for the device is
                            // written as 1.
                            byte b = bb.get(5);
                            if ( b != 1 ) {
                                SPUtil.saveInt(mCtx, e.device().deviceId(), 1);
                            }
                            break;
                        default:
                            break;

                    }

                }
            }

        });
    }

    /**
     * 销毁
     */
    public void destory() {
        // Each module is released and then nulled, in the order manager, query task, firmware
        // updater. A second call finds null fields and does nothing.
        if (mDeviceEcgMgr != null) {
            mDeviceEcgMgr.disconnect();
            mDeviceEcgMgr = null;
        }

        if (mDeviceEcgTaskQuerySet != null) {
            mDeviceEcgTaskQuerySet.stop();
            mDeviceEcgTaskQuerySet = null;
        }

        if (mDeviceEcgFirmwareUpdate != null) {
            mDeviceEcgFirmwareUpdate.destory();
            mDeviceEcgFirmwareUpdate = null;
        }
    }

    /**
     * The callback reaches only the modules that already exist. If this runs before init, only the
     * manager's own discover, connect and disconnect forwarding sees it.
     */
    public void setCallback_DeviceDataManager(LDDeviceDataManagerCallback callback) {
        mDeviceDataMgrCallback = callback;

        if (mDeviceEcgTaskQuerySet != null) {
            mDeviceEcgTaskQuerySet.setCalback_DeviceDataMgrCallback(callback);
        }

        if (mEcgRealtime != null) {
            mEcgRealtime.setCallback_DeviceDataMgr(callback);
        }

        if (mHrHistory != null) {
            mHrHistory.setCallback_DeviceDataMgr(callback);
        }

        if (mBreathTrain != null) {
            mBreathTrain.setCallback_DeviceDataMgr(mDeviceDataMgrCallback);
        }
    }

    /**
     * 重开启蓝牙
     * @param activity 当前activity
     */
    public void rebootBle(Activity activity) {
        LDBleProxy.sharedInstance().rebootBle(activity);
    }

    /**
     * 蓝牙是否开启
     * @return true为开启，false为关闭
     */
    public boolean isBleEnable() {
        return LDBleProxy.sharedInstance().isBleEnable();
    }

    /**
     * 弹出系统对话框，提示打开蓝牙
     * @param callingActivity 调用的Activity
     * @param requestCode 请求码，调用的Activity.onActivityResult(requestCode, resultCode, data)会返回
     */
    public void enableBle(Activity callingActivity, int requestCode) {
        LDBleProxy.sharedInstance().enableBle(callingActivity, requestCode);
    }

    /**
     * 弹出系统对话框，提示打开蓝牙，对话框事件通过监听收集
     * @param callingActivity 调用的Activity
     * @param listener 弹出对话框的用户操作，收集回调
     */
    public void enableBle(Activity callingActivity, LDBleListenerEnableBle listener) {
        LDBleProxy.sharedInstance().enableBle(callingActivity, listener);
    }

    /**
     * 判断位置信息是否可用于蓝牙扫描
     * @return true为可以使用蓝牙扫描，false为不可以使用
     */
    public boolean isLocationEnabledForScanning() {
        return LDBleProxy.sharedInstance().isLocationEnabledForScanning();
    }

    /**
     * 提示打开位置信息
     * @param activity 调用的Activity
     * @param requestCode 请求码
     */
    public void turnOnLocation(Activity activity, int requestCode) {
        LDBleProxy.sharedInstance().turnOnLocation(activity, requestCode);
    }

    /**
     * 扫描心电设备
     */
    public void startScanDevice() {
        // Dereferences the manager without a null check, so init must have run first.
        mDeviceEcgMgr.startScan();
    }

    /**
     * 停止扫描心电设备
     */
    public void stopScanDevice() {
        mDeviceEcgMgr.stopScan();
    }

    /**
     * 连接心电设备
     * @param device 设备信息
     */
    public void connectDevice(LLModelDevice device) {
        mDeviceEcgMgr.connect(device);
    }

    /**
     * Unlike connectDevice, this checks for a null manager, so it does nothing before init or
     * after destory.
     */
    public void disconnectDevice() {
        if (mDeviceEcgMgr != null) {
            mDeviceEcgMgr.disconnect();
        }
    }

    // 清除底层的数据
    public void cleanUnderlyingData() {
        // Does nothing when init has not created the realtime module.
        if (mEcgRealtime != null) {
            mEcgRealtime.cleanUnderlyingData();
        }
    }

    /**
     * 心电设备是否已连接
     * @return true为已连接，反之为未连接
     */
    public boolean isDeviceConnected() {
        return mDeviceEcgMgr.isConnected();
    }

    /**
     * 上层主动发送控制协议命令给底层心电设备
     * @param data 发送的数据
     */
    public void sendCtrlCmd(byte[] data) {
        mDeviceEcgMgr.sendCtrlCmd(data);
    }

    /**
     * 上层主动发送数据协议命令给底层心电设备
     * @param data 发送的数据
     */
    public void sendDataCmd(byte[] data) {
        mDeviceEcgMgr.sendDataCmd(data);
    }


    /**
     * Sends the query only while a device is connected. Otherwise the call returns without any
     * callback.
     */
    public void sendQueryFirmware() {
        if (isDeviceConnected()) {
            mDeviceEcgTaskQuerySet.sendQueryFirmware();
        }
    }

    /**
     * 提供给外部调用，来更新固件
     * @param device 当前连接的设备
     * @param deviceUpdateCallback 固件更新回调接口
     */
    public void updateCurConnectDeviceFirmware(LLModelDevice device, LDDeviceEcgUpdateCallback deviceUpdateCallback) {
        // Requires init. The result is reported through deviceUpdateCallback, not through the
        // return value.
        mDeviceEcgFirmwareUpdate.updateFirmware(device, deviceUpdateCallback);
    }

    /**
     * 获取设备对应硬件的最新固件信息
     * @param device 设备信息
     * @return 固件信息，找不到对应硬件时为 null
     */
    public LLModelFirmware getUpdateFirmware(LLModelDevice device) {
        // Looks up the hardware record from the device's major and minor hardware version. An
        // unknown pair returns null before any firmware lookup is made.
        LLModelHardware hardware = LLModelHardware.getEcgHardware(mCtx, device.hdVersionMajor, device.hdVersionMinor);
        if (hardware == null) { return null; }
        return LLModelFirmware.getLatestFirmware(mCtx, hardware);
    }

    /**
     * 获取当前的实时心电图数据解析结果
     * @return LLViewDataHistoryEcgItem
     */
    public LLViewDataHistoryEcgItem getCurRealTimeEcgAnalysedResult() {
       // Both realtime getters read from the realtime module created in init and throw before it
       // exists.
       return  mEcgRealtime.curEcgRealtimeSumup();
    }

    /**
     * 获取当前的实时呼吸数据
     * @return LLViewDataBreathPace
     */
    public LLViewDataBreathPace getCurBreathPaceData() {
        return mEcgRealtime.curBreathPaceData();
    }

    /**
     * 查询当前连接的心电设备电量，只在心电设备连接状态时有效
     * @return 电量
     */
    public int queryCurConnectDeviceBat() {
        // Both the connected flag and a non-null current device are required. In every other case
        // the method returns 0, which callers cannot tell apart from an empty battery.
        if (mDeviceEcgMgr.isConnected() && mDeviceEcgMgr.curDeviceConnected() != null) {
            return mDeviceEcgMgr.curDeviceConnected().electricQuantity;
        }

        return 0;
    }

    /**
     * 开始呼吸训练
     * @param minute 时长，多少分钟（未使用）
     * @param breathRatePerMin 每分钟呼吸次数
     */
    public void startBreathTrain(int minute, int breathRatePerMin) {
        mBreathTrain.startTrain(breathRatePerMin);
    }

    public void pauseBreathTrain() {
        mBreathTrain.pauseTrain();
    }

    public void continueBreathTrain() {
        mBreathTrain.continueTrain();
    }

    public void cancelBreathTrain() {
        mBreathTrain.cancelTrain();
    }

    public void setBreathTrainPhase(int trainPhase) {
    }

    public LLViewDataBreathTrainResult stopBreathTrain() {
        return mBreathTrain.stopTrain();
    }

    public LLModelDevice curLoginUserConnectedDevice() {
        return mDeviceEcgMgr.curDeviceConnected();
    }

    //
    // INNER CALLBACK
    //
    private LDDeviceEcgMgr.LDDeviceEcgListener mDeviceEcgListener = new LDDeviceEcgMgr.LDDeviceEcgListener() {

        // Each event is forwarded only when a callback has been set. Events that arrive before
        // setCallback_DeviceDataManager is called are dropped.
        @Override
        public void onDiscoverDevice(LLModelDevice device) {
            if (mDeviceDataMgrCallback != null) {
                mDeviceDataMgrCallback.didDiscoverDevice(device);
            }
        }

        @Override
        public void onConnectedDevice(LLModelDevice device) {
            if (mDeviceDataMgrCallback != null) {
                mDeviceDataMgrCallback.didConnectDevice(device);
            }
        }

        @Override
        public void onDisconnectDevice(LLModelDevice device) {
            if (mDeviceDataMgrCallback != null) {
                mDeviceDataMgrCallback.didDisconnectDevice(device);
            }
        }

    };
}
