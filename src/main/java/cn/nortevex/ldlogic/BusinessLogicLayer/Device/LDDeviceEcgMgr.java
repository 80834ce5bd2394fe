/*
 * Keeps one ECG BLE device linked at a time: it stores a default device, and depending on whether
 * the app is in the foreground it either scans for that device or asks the BLE layer for a
 * background auto-connect. BLE manager, device-state and device-data events arrive through three
 * inner listener objects exposed by getters. These events update a mac-keyed map of native devices
 * and a two-value connection state, and drive the connect, disconnect and reconnect flow through a
 * reconnect flag. RxBus messages change the default device or rename or drop the connected one.
 * Once a link is initialized, a worker thread enables notifications and sends a fixed series of
 * control commands, and the replies update the database and trigger upload messages.
 */
package cn.nortevex.ldlogic.BusinessLogicLayer.Device;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataHrAera;
import cn.nortevex.ldlogic.DataAccessLayer.Ble.LDBleDevice;
import cn.nortevex.ldlogic.DataAccessLayer.Ble.LDBleEventDeviceData;
import cn.nortevex.ldlogic.DataAccessLayer.Ble.LDBleEventDeviceState;
import cn.nortevex.ldlogic.DataAccessLayer.Ble.LDBleEventMgrState;
import cn.nortevex.ldlogic.DataAccessLayer.Ble.LDBleListenerDeviceData;
import cn.nortevex.ldlogic.DataAccessLayer.Ble.LDBleListenerDeviceState;
import cn.nortevex.ldlogic.DataAccessLayer.Ble.LDBleListenerMgrState;
import cn.nortevex.ldlogic.DataAccessLayer.Ble.LDBleProxy;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Device.LLModelDevice;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelHrAlertConfig;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelLogin;
import cn.nortevex.ldlogic.R;
import cn.nortevex.ldlogic.Util.SPUtil;
import cn.nortevex.ldlogic.Util.rxbus.RxBus;
import cn.nortevex.llog.Llog;
import cn.dranorex.ldutils.lifecycle.ForeBackGroundListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class LDDeviceEcgMgr implements LDDeviceEcgInterface, ForeBackGroundListener.Listener {

    /**
     * Used for database access, shared preferences and string resources.
     */
    private Context mCtx;

    private static final String TAG = LDDeviceEcgMgr.class.getSimpleName();

    /**
     * Kept so that all four subscriptions can be released together through RxBus.unSubscribe.
     */
    private Subscription mSubAddDevice;
    private Subscription mSubSetDeviceDefalut;
    private Subscription mSubSetDeviceName;
    private Subscription mSubDeleteDevice;

    /**
     * Device to reconnect to automatically. When it is null, discovery never auto-connects and
     * onConnectedDevice adopts the first connected device as the new default.
     */
    private LLModelDevice mDeviceDefault;
    /**
     * Model of the currently linked device. It is set when a CONNECTED event arrives and cleared
     * on DISCONNECTED, and it is read and written under the instance monitor.
     */
    private LLModelDevice mDeviceConnected;

    /**
     * The listener objects are created before anything else, so the getters never return null. At
     * startup the state is still DISCONNECTED, so setDeviceDefault only stores the device and
     * never triggers a disconnect.
     */
    public LDDeviceEcgMgr(Context ctx){
        mCtx = ctx;
        mBleMgrStateListener = new LDDeviceEcgBleMgrStateListener();
        mBleDeviceStateListener = new LDDeviceEcgBleDeviceStateListener();
        mBleDeviceDataListener = new LDDeviceEcgBleDeviceDataListener();

        // 初始化默认连接的心电设备
        if ( LLModelLogin.isLogin(ctx) ) {
            // 获取默认设备
            LLModelDevice defaultDevice = LLModelDevice.getDeviceDefault(ctx, LDUser.sharedInstance().curLoginUserId());
            // The default is read from the database for the logged-in user. When no default is
            // stored the field stays null and no automatic connection takes place.
            if (defaultDevice != null) {
                setDeviceDefault(defaultDevice);
            }
        }

        // 初始化订阅
        initSubs();

        // 注册前后台监听
        ForeBackGroundListener.registerListener(this);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        ForeBackGroundListener.unregisterListener(this);
        RxBus.unSubscribe(mSubAddDevice, mSubSetDeviceDefalut, mSubSetDeviceName, mSubDeleteDevice);
    }

    @Override
    public void onApplicationEnterForeground(Activity activity) {
        // State is read before logging so the log line and the branch below see the same value.
        boolean isConnected = isConnected();
        Llog.i(TAG, "[onApplicationEnterForeground]" +
                  " default device " + (mDeviceDefault != null ? mDeviceDefault.mac : "null") +
                  " isConnected " + isConnected);

        // 进入前台且未连接时，重新扫描连接默认设备
        if (!isConnected && mDeviceDefault != null) {
            // 扫描前，取消默认设备的后台连接
            cancelConnectDefault();
            // The default is not connected directly here. The scan finds it, and onDiscoverDevice
            // then connects it with the fast foreground path.
            startScan();
        }
    }

    @Override
    public void onApplicationEnterBackground(Activity activity) {
        // The scan stops first. doScanOrConnectDefault then picks scan or auto-connect from the
        // foreground flag as ForeBackGroundListener reports it at this moment.
        stopScan();
        doScanOrConnectDefault();
    }

    /**
     * Each subscription runs its handler on the main thread. Errors are only logged and never
     * rethrown.
     */
    private void initSubs(){
        mSubSetDeviceDefalut = RxBus.getDefault()
                .receiveEvent(LLModelDevice.class, "msg_set_device_default")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<LLModelDevice>() {
                    @Override
                    public void call(LLModelDevice device) {
                        // May disconnect the current link when it belongs to a different mac than
                        // the new default.
                        setDeviceDefault(device);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Llog.w(TAG, "[mSubSetDeviceDefalut] " + throwable.getLocalizedMessage());
                    }
                });
        mSubAddDevice = RxBus.getDefault()
                .receiveEvent(LLModelDevice.class, "msg_add_device")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<LLModelDevice>() {
                    @Override
                    public void call(LLModelDevice device) {
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Llog.w(TAG, "[mSubAddDevice] " + throwable.getLocalizedMessage());
                    }
                });
        mSubSetDeviceName = RxBus.getDefault()
                .receiveEvent(LLModelDevice.class, "msg_set_device_name")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<LLModelDevice>() {
                    @Override
                    public void call(LLModelDevice device) {
                        // The rename applies only when the message's mac matches the connected
                        // device, ignoring case. It updates the in-memory model and sends the name
                        // to the device, and leaves the database alone.
                        LLModelDevice curDevice = curDeviceConnected();
                        if (isConnected() && curDevice != null
                                && curDevice.mac.equalsIgnoreCase(device.mac)) {
                            // 根据Mac来，改变名称
                            curDevice.name = device.name;
                            // 远程修改设备名称
                            sendCtrlCmd(LDDeviceEcgCmd.createCtrlSetDeviceName(device.name));
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Llog.w(TAG, "[mSubSetDeviceName] " + throwable.getLocalizedMessage());
                    }
                });
        mSubDeleteDevice = RxBus.getDefault()
                .receiveEvent(LLModelDevice.class, "msg_delete_device")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<LLModelDevice>() {
                    @Override
                    public void call(LLModelDevice device) {
                        // Deleting a device that is not the connected one does nothing here.
                        if ( isConnected() && curDeviceConnected() != null
                                && curDeviceConnected().mac.equalsIgnoreCase(device.mac) ) {
                            // disconnect(device) clears the reconnect flag, so the flag is set
                            // again: onDisconnectDevice starts the search for the default device
                            // once the link is down.
                            disconnect(device);
                            setNeedReconnect(true);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Llog.w(TAG, "[mSubDeleteDevice] " + throwable.getLocalizedMessage());
                    }
                });
    }

    //region 扫描设备
    public void startScan(){
        // Stopping first means a running scan is restarted rather than started twice. The scan is
        // filtered by the ECG advertisement service UUID.
        stopScan();
        Llog.i(TAG, "[startScan]");
        LDBleProxy.sharedInstance().startScan(LDDeviceEcgCmd.uuidServiceAdv);
    }

    public void stopScan(){
        Llog.i(TAG, "[stopScan]");
        LDBleProxy.sharedInstance().stopScan();
    }
    //endregion

    //region 设备连接

    private void doScanOrConnectDefault() {
        // Decision table: connected means do nothing. Foreground means scan, even without a
        // default, so the listener still receives discoveries. Background with a default means a
        // silent connect. Background without a default means do nothing.
        boolean isConnect = isConnected();
        Llog.i(TAG, "[doScanOrConnectDefault]" +
                  " isFore " + ForeBackGroundListener.isApplicationInTheForeground() +
                  " isConnect " + isConnect +
                  " default device is " + (mDeviceDefault != null ? mDeviceDefault.mac : "null"));

        if ( isConnect ) {
            return;
        }

        if (ForeBackGroundListener.isApplicationInTheForeground()) {
            // 如果是在前台，就开启扫描
            startScan();
        } else if (mDeviceDefault != null) {
            // 如果是在后台的默认设备，就开启静默连接
            connect(mDeviceDefault);
        }
    }

    /**
     * Has an effect only when a native device for the default's mac is already in the map.
     * Otherwise it only logs.
     */
    private void cancelConnectDefault() {
        Llog.i(TAG, "[cancelConnectDefault] default device " + ((mDeviceDefault == null) ? "null" : mDeviceDefault.mac));
        if (mDeviceDefault == null)
            return;
        LDBleDevice ldBleDevice = getCurrentNativeDevice(mDeviceDefault.mac);
        if (ldBleDevice == null) {
            Llog.i(TAG, "[cancelConnectDefault] cannot find native device");
            return;
        }
        ldBleDevice.cancelConnect();
    }

    /**
     * Serializes the public connect(LLModelDevice), so the connected check and the
     * create-and-store of the native device happen as one step for concurrent callers.
     */
    private Object mLockConnect = new Object();

    /**
     * Refuses while connected. Otherwise it looks up the native device by mac, and if none is
     * known it creates one through the proxy and stores it. Later events and writes then resolve
     * to that same object. An exception from newDevice is logged and handled like a missing
     * device.
     */
    public void connect(final LLModelDevice device) {
        synchronized (mLockConnect) {
            if ( isConnected() && curDeviceConnected() != null ) {
                Llog.w(TAG, "[connect] connect not allow due to current state is connected");
                return;
            }

            // 获取设备
            LDBleDevice ldBleDevice = getCurrentNativeDevice(device.mac);
            if (ldBleDevice == null) {
                try {
                    ldBleDevice = LDBleProxy.sharedInstance().newDevice(device.mac, device.name);
                } catch (Exception e) {
                    Llog.printErrStackTrace(TAG, e);
                    ldBleDevice = null;
                }
                if (ldBleDevice == null) {
                    Llog.w(TAG, "[connect] cannot find native device");
                    return;
                }
                setCurrentNativeDevice(device.mac, ldBleDevice);
            }

            // 连接设备
            connect(ldBleDevice);
        }
    }

    /**
     * Returns early unless the native device reports itself connectable. It sets the reconnect
     * flag before connecting so that a later CONNECT_FAILED or DISCONNECTED event restarts the
     * search. In the foreground it uses connectDirect, and in the background connectAuto.
     */
    private void connect(final LDBleDevice device) {
        if (!device.is_connectable()) {
            Llog.w(TAG, "[connect] connect not allow due to device state " + device.state());
            return;
        }

        Llog.i(TAG, "[connect] connecting device " + device.address());
        stopScan();

        // 设置可以重连
        setNeedReconnect(true);

        // 在前台的话，就快速连接
        if (ForeBackGroundListener.isApplicationInTheForeground() == true) {
            LDBleProxy.sharedInstance().connectDirect(device); //Ble Action sync
        } else {
            // 后台静默连接
            LDBleProxy.sharedInstance().connectAuto(device); //Ble Action sync
        }
    }

    /**
     * The flag is cleared first so the resulting DISCONNECTED events do not restart scanning.
     * Every distinct native device in the map is disconnected, not just the connected one.
     */
    public void disconnect(){
        Llog.i(TAG, "[disconnect]");
        setNeedReconnect(false);
        List<LDBleDevice> devices = getCurrentNativeDevices();
        for (LDBleDevice device : devices) {
            disconnect(device);
        }
    }

    /**
     * When the map has no native device for the mac, one is created through the proxy for this
     * call only and is not stored in the map.
     */
    public void disconnect(LLModelDevice device) {
        LDBleDevice ldBleDevice = getCurrentNativeDevice(device.mac);
        if (ldBleDevice == null) {
            try {
                ldBleDevice = LDBleProxy.sharedInstance().newDevice(device.mac, device.name);
            } catch (Exception e) {
                Llog.printErrStackTrace(TAG, e);
                ldBleDevice = null;
            }
            if (ldBleDevice == null) {
                Llog.w(TAG, "[disconnect] cannot find native device");
                return;
            }
        }
        // Cleared before the disconnect so the resulting DISCONNECTED event does not rescan.
        // Callers that want a reconnect set the flag again afterwards.
        setNeedReconnect(false);
        disconnect(ldBleDevice);
    }

    private void disconnect(LDBleDevice ldBleDevice) {
        Llog.i(TAG, "[disconnect]"
                + " ldBleDevice(" + ldBleDevice.hashCode() + ")"
                + " " + ldBleDevice.address());
        LDBleProxy.sharedInstance().disconnect(ldBleDevice); //Ble Action sync
    }

    @Override
    public boolean isConnected() {
        // Becomes true only after onConnectedDevice enters CONNECTED. Intermediate BLE states such
        // as CONNECTING or CONNECTED_INITIALIZE leave it false.
        return LDDeviceEcgState.CONNECTED == mDeviceEcgState;
    }

    @Override
    public synchronized LLModelDevice curDeviceConnected() {
        return mDeviceConnected;
    }

    @Override
    public boolean sendCtrlCmd(byte[] data) {
        // Writes to the control characteristic of the ECG service. Returns false when the state is
        // not CONNECTED, when no connected model exists, or when the map has no native device for
        // its mac. Otherwise it returns the proxy's write result.
        boolean ret = false;
        LLModelDevice deviceConnected = curDeviceConnected();
        if ( is(LDDeviceEcgState.CONNECTED) && deviceConnected != null ) {
            LDBleDevice ldBleDevice = getCurrentNativeDevice(deviceConnected.mac);
            if (ldBleDevice != null) {
                ret = LDBleProxy.sharedInstance().write(ldBleDevice,
                                                        LDDeviceEcgCmd.uuidServiceEcg,
                                                        LDDeviceEcgCmd.uuidCharacteristicCtrl,
                                                        data); //Ble Action
            }
        }
        return ret;
    }

    @Override
    public boolean sendDataCmd(byte[] data) {
        // Same path as sendCtrlCmd, but it writes to the data characteristic.
        boolean ret = false;
        LLModelDevice deviceConnected = curDeviceConnected();
        if ( is(LDDeviceEcgState.CONNECTED) && deviceConnected != null ) {
            LDBleDevice ldBleDevice = getCurrentNativeDevice(deviceConnected.mac);
            if (ldBleDevice != null) {
                ret = LDBleProxy.sharedInstance().write(ldBleDevice,
                                                        LDDeviceEcgCmd.uuidServiceEcg,
                                                        LDDeviceEcgCmd.uuidCharacteristicData,
                                                        data); //Ble Action
            }
        }
        return ret;
    }

    private void setDeviceDefault(LLModelDevice device) {
        // Stored even when null. Example: the link is to AA and the new default is BB. AA is
        // disconnected and the flag is set, and the later DISCONNECTED event calls
        // doScanOrConnectDefault. In the foreground that scans, and finding BB connects it. When
        // the macs match or nothing is connected, the device is only stored.
        mDeviceDefault = device;
        if (device == null) {
            Llog.i(TAG, "[setDeviceDefault] set default device null");
            return;
        }

        Llog.i(TAG, "[setDeviceDefault] set default device " + device.mac);
        LLModelDevice device_current = curDeviceConnected();
        if (isConnected()
                && device_current != null
                && !device.mac.equalsIgnoreCase(device_current.mac)) {
            Llog.i(TAG, "current connected device is not the default device, disconnect it");
            // 连接设备非默认设备，主动断开，重新扫描连接默认设备
            disconnect(device_current);
            // The disconnect clears the reconnect flag and only posts its task, so the flag is set
            // again: onDisconnectDevice starts the search for the new default once the link is down.
            setNeedReconnect(true);
        }
    }

    /**
     * Only one listener is held at a time, and every callback is skipped while it is null.
     */
    private LDDeviceEcgListener mLdDeviceEcgListener;

    public void setListener_ldDeviceEcg(LDDeviceEcgListener listener) {
        mLdDeviceEcgListener = listener;
    }

    /**
     * Callbacks receive a model built from the native device, except onConnectedDevice, which
     * receives the database record when one exists.
     */
    public interface LDDeviceEcgListener {
        // 当前连接设备连接成功
        void onConnectedDevice(LLModelDevice device);

        // 当前连接设备断开连接
        void onDisconnectDevice(LLModelDevice device);

        // 发现设备
        void onDiscoverDevice(LLModelDevice device);
    }

    //region BLE Mgr State Listener & Event Handler
    private LDDeviceEcgBleMgrStateListener mBleMgrStateListener;
    private LDDeviceEcgBleDeviceStateListener mBleDeviceStateListener;
    private LDDeviceEcgBleDeviceDataListener mBleDeviceDataListener;

    /**
     * Each inner class only forwards to the outer handler, so this manager can be registered as
     * three separate BLE listener types.
     */
    public class LDDeviceEcgBleMgrStateListener implements LDBleListenerMgrState {
        @Override
        public void onEvent(LDBleEventMgrState e) {
            onEvent_LDBleMgrState(e);
        }
    }

    public class LDDeviceEcgBleDeviceStateListener implements LDBleListenerDeviceState {
        @Override
        public void onEvent(LDBleEventDeviceState e) {
            onEvent_LDBleDeviceState(e);
        }
    }

    public class LDDeviceEcgBleDeviceDataListener implements LDBleListenerDeviceData {
        @Override
        public void onEvent(LDBleEventDeviceData e) {
            onEvent_LDBleDeviceData(e);
        }
    }

    /**
     * When BLE turns ON, a scan or default connect starts. When it turns OFF, the reconnect flag
     * is cleared and every device is disconnected, and the map is emptied so the next connect
     * creates fresh native devices. Other manager states are ignored.
     */
    private void onEvent_LDBleMgrState(LDBleEventMgrState e) {
        switch (e.managerState()) {
            case ON:
                doScanOrConnectDefault();
                break;
            case OFF:
                disconnect();
                stopScan();
                clearNativeDevice();
                break;
            default:
                break;
        }
    }

    /**
     * Decides whether an event's device object replaces the stored one. An unknown address is
     * always stored. Connection-related states always overwrite. DISCOVER overwrites only when the
     * stored device is in DISCOVER, UNDISCOVER or DISCONNECTED, so a scan result never replaces a
     * device that is connecting or connected. Any other state keeps the stored object.
     */
    private void add_current_native_device(LDBleDevice.LDBleDeviceState current_state, LDBleDevice current_device) {
        LDBleDevice pre_device = getCurrentNativeDevice(current_device.address());
        if (pre_device == null) {
            setCurrentNativeDevice(current_device.address(), current_device);
            return;
        }
        switch (current_state) {
            case CONNECTED:
            case CONNECTING:
            case CONNECTED_INITIALIZE:
            case CONNECT_FAILED:
            case DISCONNECTING:
            case DISCONNECTED:
                // 强制更新
                setCurrentNativeDevice(current_device.address(), current_device);
                break;
            case DISCOVER: {
                // 特定情况下，才能变更设备状态
                if (pre_device.is_state(LDBleDevice.LDBleDeviceState.DISCOVER)
                      || pre_device.is_state(LDBleDevice.LDBleDeviceState.UNDISCOVER)
                      || pre_device.is_state(LDBleDevice.LDBleDeviceState.DISCONNECTED)) {
                    setCurrentNativeDevice(current_device.address(), current_device);
                }
            } break;
            default:
                break;
        }
    }

    private void onEvent_LDBleDeviceState(LDBleEventDeviceState e) {
        Llog.d(TAG, "device " + e.device().address() + " state " + e.deviceState());
        // The map is updated before dispatch so that handlers such as onDiscoverDevice, connect
        // and sendCtrlCmd find the event's device.
        add_current_native_device(e.deviceState(), e.device());
        switch (e.deviceState()) {
            case DISCOVER:
                onDiscoverDevice(e.device());
                break;
            case CONNECTED:
                onConnectedDevice(e.device());
                break;
            case CONNECTED_INITIALIZE:
                onInitializeDevice(e.device());
                break;
            case CONNECT_FAILED:
                onConnectFailed(e.device());
                break;
            case DISCONNECTED:
                onDisconnectDevice(e.device());
                break;
            default:
                break;
        }
    }

    private void onEvent_LDBleDeviceData(LDBleEventDeviceData e) {
        // Only packets from the control characteristic that pass checkCmd are handled, and the
        // first byte selects the reply type. Unknown types and data-characteristic packets are
        // ignored here.
        if ( LDDeviceEcgCmd.isCharCtrl(e.charUuid()) && LDDeviceEcgCmd.checkCmd(e.data()) ) {
            // 控制指令
            byte type = e.data()[0];
            switch (type) {
                case LDDeviceEcgCmd.LL_CMD_TYPE_CTL_QUERY_DEVICE_NAME: // 设备名称
                    handleCtrlQueryDeviceName(e.device(), e.data());
                    break;
                case LDDeviceEcgCmd.LL_CMD_TYPE_CTL_QUERY_BLE_CONN_PARAM: // 蓝牙连接参数
                    handleCtrlQueryBleParam(e.device(), e.data());
                    break;
                case LDDeviceEcgCmd.LL_CMD_TYPE_CTL_QUERY_DEVICE_TYPE: // 设备类型
                    handleCtrlQueryDeviceType(e.device(), e.data());
                    break;
                case LDDeviceEcgCmd.LL_CMD_TYPE_CTL_QUERY_DEVICE_SERIAL: // 设备序列号
                    handleCtrlQueryDeviceSerialNum(e.device(), e.data());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The listener hears every discovery. An auto-connect happens only when the mac matches the
     * default, ignoring case, and the state is DISCONNECTED. It goes through the locked public
     * connect, so the connected check applies again.
     */
    private void onDiscoverDevice(LDBleDevice ldBleDevice) {
        LLModelDevice device = createModelDevice(ldBleDevice);
        Llog.i(TAG, "[onDiscoverDevice] discover device " + device.mac);
        if ( mLdDeviceEcgListener != null ){
            mLdDeviceEcgListener.onDiscoverDevice(device);
        }
        if ( mDeviceDefault != null
                && mDeviceDefault.mac.equalsIgnoreCase(device.mac)
                && is(LDDeviceEcgState.DISCONNECTED) ) {
            connect(device);
        }
    }

    private void onConnectedDevice(LDBleDevice ldBleDevice) {

        LLModelDevice device_temp = createModelDevice(ldBleDevice);
        // The stored record for this user and mac is preferred, which keeps its saved name, type
        // and serial number. Otherwise a fresh model is used.
        LLModelDevice deviceDB = LLModelDevice.getOne(mCtx, device_temp.userId, device_temp.mac);
        LLModelDevice device = deviceDB != null ? deviceDB : device_temp;
        Llog.i(TAG, "[onConnectedDevice] connected device " + device.mac);
        setDeviceConnected(device);
        // When there is no default, the first connected device is marked default and saved with
        // replace. The state is still DISCONNECTED here, so setDeviceDefault only stores it and
        // does not disconnect.
        if (mDeviceDefault == null) {
            device.isDefault = true;
            setDeviceDefault(device);
            LLModelDevice.replace(mCtx, device);
        }
        if (mLdDeviceEcgListener != null) {
            mLdDeviceEcgListener.onConnectedDevice(device);
        }

        // 停止扫描
        stopScan();

        // 进入连接状态
        enter(LDDeviceEcgState.CONNECTED);
    }

    private void onInitializeDevice(final LDBleDevice ldBleDevice) {
        LLModelDevice device = createModelDevice(ldBleDevice);
        Llog.i(TAG, "[onInitializeDevice] initialized device " + device.mac);
        // 开启通知操作
        new Thread(new Runnable() {
            @Override
            public void run() {
                //region 请求通知-Ctrl
                LDBleProxy.sharedInstance().enableNotification(ldBleDevice,
                        LDDeviceEcgCmd.uuidServiceEcg, LDDeviceEcgCmd.uuidCharacteristicCtrl);
                //Ble Action A threadSleep MUST after ble action immediately
                thread_sleep(300, 0);
                //endregion

                //region 请求通知-Data
                LDBleProxy.sharedInstance().enableNotification(ldBleDevice,
                        LDDeviceEcgCmd.uuidServiceEcg, LDDeviceEcgCmd.uuidCharacteristicData);
                //Ble Action A threadSleep MUST after ble action immediately
                thread_sleep(300, 0);
                //endregion

                //region 查询设备参数
                int period = 100;
                // 握手请求连接交互
                sendCtrlCmd(LDDeviceEcgCmd.createCtrlHandShake());
                Log.d(TAG, "send handshake");
                thread_sleep(period, 0);
                // 查询蓝牙连接参数
                sendCtrlCmd(LDDeviceEcgCmd.createCtrlQueryBleConnParam());
                thread_sleep(period, 0);
                // 查询电池电量
                sendCtrlCmd(LDDeviceEcgCmd.createCtrlQueryBat());
                thread_sleep(period, 0);
                // 查询固件版本
                sendCtrlCmd(LDDeviceEcgCmd.createCtrlQueryFirmware());
                thread_sleep(period, 0);
                // 查询设备类型
                sendCtrlCmd(LDDeviceEcgCmd.createCtrlQueryDeviceType());
                thread_sleep(period, 0);
                // 查询设备序列号
                sendCtrlCmd(LDDeviceEcgCmd.createCtrlQueryDeviceSerialNum());
                thread_sleep(period, 0);

                // 查询设备名称
                sendCtrlCmd(LDDeviceEcgCmd.createCtrlQueryDeviceName());
                thread_sleep(period, 0);
                // 查询待机时间
                sendCtrlCmd(LDDeviceEcgCmd.createCtrlQueryStandbyTime());
                thread_sleep(period, 0);
                // 设置设备时间Unix timestamp
                Date dateNow = new Date();
                // Milliseconds become whole seconds. For example, 5,000,123 ms becomes 5,000 s,
                // and any fraction of a second is dropped.
                int unixTimeInSec = (int) (dateNow.getTime() / 1000);
                sendCtrlCmd(LDDeviceEcgCmd.createCtrlSetDeviceTime(unixTimeInSec));
                thread_sleep(period, 0);
                // 查询设备首次使用时间
                sendCtrlCmd(LDDeviceEcgCmd.createCtrlQueryDeviceTimeOfFirstUse());
                thread_sleep(period, 0);
                //设置设备连接震动
                boolean vibrateWhenLink = SPUtil.getInt(mCtx,"ecg_vibrate_hint_mode_"+LDUser.sharedInstance().curLoginUserId())==0?true:false;
                sendCtrlCmd(LDDeviceEcgCmd.createCtrlSetDeviceVibrateWhenLink(vibrateWhenLink));
                thread_sleep(period, 0);

                // 设置心率报警阈值，根据用户设置决定是否开启设备震动提醒
                LLModelHrAlertConfig alertConfig = LDUser.sharedInstance().getHrAlertConfig();
                // When enabled, sends the anaerobic and aerobic-enhance heart-rate thresholds with
                // their shake groups and counts. The byte casts keep the low 8 bits, so 180 is
                // sent as the bit pattern 0xB4. When disabled, all six values are sent as zero.
                if (alertConfig.hrAlertEnableDevice)
                {
                    LLViewDataHrAera hrAera = LDUser.sharedInstance().getHrAreaValues();
                    sendCtrlCmd(LDDeviceEcgCmd.createCtrlSetHrAlert(
                            (byte)hrAera.anaerobic,
                            (byte)alertConfig.deviceShakeGroupPerHalfMinAnaerobic,
                            (byte)alertConfig.deviceShakeTimesPerGroupAnaerobic,

                            (byte)hrAera.aerobicEnhance,
                            (byte)alertConfig.deviceShakeGroupPerMinAerobicEnhance,
                            (byte)alertConfig.deviceShakeTimesPerGroupAerobicEnhance));
                }
                else
                {
                    sendCtrlCmd(LDDeviceEcgCmd.createCtrlSetHrAlert((byte)0,(byte)0,(byte)0,(byte)0,(byte)0,(byte)0));
                }
                //endregion
            }
        }).start();
    }

    private void onConnectFailed(LDBleDevice ldBleDevice) {
        // A retry happens only if a connect set the flag and no disconnect has cleared it since,
        // and only while Bluetooth is on.
        if ( needReconnect() && LDBleProxy.sharedInstance().isBleEnable() ) {
            doScanOrConnectDefault();
        }
    }

    private void onDisconnectDevice(LDBleDevice ldBleDevice) {
        // 重置连接状态
        enter(LDDeviceEcgState.DISCONNECTED);

        LLModelDevice device = createModelDevice(ldBleDevice);
        Llog.i(TAG, "[onDisconnectDevice] disconnect device " + device.mac);
        // Cleared before notifying, so curDeviceConnected returns null from inside the listener
        // callback.
        setDeviceConnected(null);

        if (mLdDeviceEcgListener != null) {
            mLdDeviceEcgListener.onDisconnectDevice(device);
        }

        // The search restarts only when the flag is still set, which happens after an unexpected
        // drop or after the explicit re-set in setDeviceDefault and the delete handler.
        if ( needReconnect() && LDBleProxy.sharedInstance().isBleEnable() ) {
            doScanOrConnectDefault();
        }
    }

    /**
     * A name starting with "ECG_" is treated as never renamed. A new name is built from the user
     * name and saved, and only if the database update succeeds is it sent to the device and posted
     * for upload. Any other name that differs from the model's name is overwritten with the
     * model's name, so the stored name takes precedence.
     */
    private void handleCtrlQueryDeviceName(LDBleDevice ldBleDevice, byte[] data) {
        LDDeviceEcgCmd.LLCmdCtrl.QueryDeviceName cmd = new LDDeviceEcgCmd.LLCmdCtrl.QueryDeviceName(data);
        Llog.i(TAG, "[handleCtrlDeviceName] device " + ldBleDevice.address() + " name " + cmd.device_name);

        LLModelDevice device = curDeviceConnected();
        if (device == null) {
            Llog.w(TAG, "[handleCtrlDeviceName] current connected device is null");
            return;
        }

        // 根据返回的数据判断需不需要更改设备名称
        if (cmd.device_name.startsWith("ECG_")) {
            // 没有修改过名称,需要修改名称并且更新DB和服务器
            String user_name = LDUser.sharedInstance().curLoginUserName();

            // 用户名超过9字节时，截取不超过9字节的最长前缀
            if (user_name.getBytes().length > 9) {
                // Chars are added one at a time until the default-charset encoding exceeds 9
                // bytes, and the prefix before that char is kept. For example, "Alexandrina" (11
                // bytes) becomes "Alexandri", and four 3-byte UTF-8 chars keep the first three (9
                // bytes).
                char[] charArray = user_name.toCharArray();
                String newUserName = "";
                for (int i = 0; i < charArray.length; i++) {
                    String bestUserName = newUserName;
                    newUserName = newUserName + charArray[i];
                    if (newUserName.getBytes().length > 9) {
                        user_name = bestUserName;
                        break;
                    }
                }
            }
            device.name = mCtx.getResources().getString(R.string.user_device_name, user_name);

            if (LLModelDevice.setDeviceName(mCtx, device.userId, device.mac, device.name)) {
                // 设置名称
                sendCtrlCmd(LDDeviceEcgCmd.createCtrlSetDeviceName(device.name));
                // 同步服务器
                RxBus.getDefault().send(device, "msg_set_device_upload");
            }
        } else {
            // 如果不相等，就进行设置
            if (!cmd.device_name.equals(device.name)) {
                sendCtrlCmd(LDDeviceEcgCmd.createCtrlSetDeviceName(device.name));
            }
        }
    }

    private void handleCtrlQueryBleParam(LDBleDevice ldBleDevice, byte[] data) {
        // The connection parameters are only logged and are not stored.
        LDDeviceEcgCmd.LLCmdCtrl.QueryBleConnParam param = new LDDeviceEcgCmd.LLCmdCtrl.QueryBleConnParam(data);
        Llog.i(TAG, "[handleCtrlQueryBleParam]"
                + " device " + ldBleDevice.address()
                + " conn_fast " + (int) param.conn_fast
                + " min_conn_interval " + (int) param.min_conn_interval
                + " max_conn_interval " + (int) param.max_conn_interval
                + " conn_sup_timeout " + (int) param.conn_sup_timeout
                + " slave_latency " + (int) param.slave_latency);
    }

    private void handleCtrlQueryDeviceType(LDBleDevice ldBleDevice, byte[] data) {
        LDDeviceEcgCmd.LLCmdCtrl.QueryDeviceType cmd = new LDDeviceEcgCmd.LLCmdCtrl.QueryDeviceType(data);
        Llog.i(TAG, "[handleCtrlQueryDeviceType] device " + ldBleDevice.address() + " type " + cmd.device_type);

        LLModelDevice device = curDeviceConnected();
        if (device == null) {
            Llog.w(TAG, "[handleCtrlQueryDeviceType] current connected device is null");
            return;
        }

        // The device type is updated when missing or different, ignoring case. The in-memory model
        // changes first, and the upload message is sent only when the database update succeeds.
        if (device.type == null
                || !device.type.equalsIgnoreCase(cmd.device_type)) {
            device.type = cmd.device_type;

            if (LLModelDevice.setDeviceType(mCtx, device.userId, device.mac, device.type)) {
                RxBus.getDefault().send(device, "msg_set_device_upload");
            }
        }
    }

    private void handleCtrlQueryDeviceSerialNum(LDBleDevice ldBleDevice, byte[] data) {
        LDDeviceEcgCmd.LLCmdCtrl.QueryDeviceSerialNum cmd = new LDDeviceEcgCmd.LLCmdCtrl.QueryDeviceSerialNum(data);
        Llog.i(TAG, "[handleCtrlQueryDeviceSerialNum] device serial num " + cmd.serial_num);

        LLModelDevice device = curDeviceConnected();
        if (device == null) {
            Llog.w(TAG, "[handleCtrlQueryDeviceSerialNum] current connected device is null");
            return;
        }

        // The numeric serial is compared in its string form, so a change in numeric value always
        // counts as a difference.
        String serialnum = String.valueOf(cmd.serial_num);
        if (device.serialnum == null
                || !device.serialnum.equalsIgnoreCase(serialnum)) {
            device.serialnum = serialnum;

            if (LLModelDevice.setDeviceSerialNum(mCtx, device.userId, device.mac, device.serialnum)) {
                RxBus.getDefault().send(device, "msg_set_device_upload");
            }
        }
    }

    /**
     * Builds a new model from the native device's id, address and normalized name, with the
     * current login user id. It does not read the database, so other fields keep their defaults.
     */
    private LLModelDevice createModelDevice(LDBleDevice ldBleDevice) {
        LLModelDevice llModelDevice = new LLModelDevice();
        llModelDevice.deviceId = ldBleDevice.deviceId();
        llModelDevice.mac = ldBleDevice.address();
        llModelDevice.name = ldBleDevice.nameNormalized();
        llModelDevice.userId = LLModelLogin.getCurLoginUserId(mCtx);
        return llModelDevice;
    }

    /**
     * An interruption is logged and swallowed, so the initialization sequence continues with its
     * next step.
     */
    private void thread_sleep(long millis, int nanos) {
        try {
            Thread.sleep(millis, nanos);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //endregion

    //region Property
    private Timer mTimerConnectDefaultTask;

    /**
     * There is no connecting state, so the state stays DISCONNECTED throughout a connection
     * attempt until the CONNECTED event arrives.
     */
    private enum LDDeviceEcgState {
        DISCONNECTED,
        CONNECTED,
    }

    /**
     * Starts as DISCONNECTED and is switched only by onConnectedDevice and onDisconnectDevice.
     */
    private LDDeviceEcgState mDeviceEcgState = LDDeviceEcgState.DISCONNECTED;

    /**
     * Synchronized together with curDeviceConnected so that readers on the worker thread see the
     * latest model.
     */
    private synchronized void setDeviceConnected(LLModelDevice device) {
        if (device != null)
            Llog.i(TAG, "[setDeviceConnected] set connected device " + device.mac);
        else
            Llog.i(TAG, "[setDeviceConnected] set connected device null");
        mDeviceConnected = device;
    }

    public LDDeviceEcgBleMgrStateListener bleMgrStateListener() {
        return mBleMgrStateListener;
    }

    public LDDeviceEcgBleDeviceStateListener bleDeviceStateListener() {
        return mBleDeviceStateListener;
    }

    public LDDeviceEcgBleDeviceDataListener bleDeviceDataListener() {
        return mBleDeviceDataListener;
    }

    private boolean is(LDDeviceEcgState state) {
        return (state == mDeviceEcgState);
    }

    private void enter(LDDeviceEcgState state) {
        mDeviceEcgState = state;
    }

    /**
     * Set to true by the private connect and to false by both public disconnect methods, and read
     * on CONNECT_FAILED and DISCONNECTED.
     */
    private boolean mIsNeedReconnect = false;

    private void setNeedReconnect(boolean needReconnect) {
        mIsNeedReconnect = needReconnect;
    }

    private boolean needReconnect() {
        return mIsNeedReconnect;
    }

    /**
     * Keys come from model macs and from native addresses, and lookups use exact String equality,
     * so case matters, unlike the equalsIgnoreCase checks elsewhere.
     */
    private Map<String, LDBleDevice> mCurrectNativeDevices = new HashMap<>();

    /**
     * Returns a new list of distinct non-null devices, so callers can iterate it outside the lock.
     * One object stored under two keys appears once.
     */
    private synchronized List<LDBleDevice> getCurrentNativeDevices() {
        List<LDBleDevice> bleDevices = new ArrayList<>();
        for (Map.Entry<String, LDBleDevice> entry : mCurrectNativeDevices.entrySet()) {
            LDBleDevice device = entry.getValue();
            if (device != null && !bleDevices.contains(device)) {
                bleDevices.add(device);
            }
        }
        return bleDevices;
    }

    private synchronized LDBleDevice getCurrentNativeDevice(String mac) {
        return mCurrectNativeDevices.get(mac);
    }

    private synchronized LDBleDevice setCurrentNativeDevice(String mac, LDBleDevice device) {
        // Returns the object previously stored for the mac, or null.
        return mCurrectNativeDevices.put(mac, device);
    }

    private synchronized void clearNativeDevice() {
        mCurrectNativeDevices.clear();
    }

    //endregion

    private void createTimerConnectDefaultTask() {
        destoryTimerConnectDefaultTask();
        mTimerConnectDefaultTask = new Timer();

        // 延迟1s后每15s检查一次，未连接时连接默认设备
        mTimerConnectDefaultTask.schedule(new TimerTask() {
            @Override
            public void run() {
                LLModelDevice device_current = curDeviceConnected();
                if (device_current == null
                        && mDeviceDefault != null
                        && LDBleProxy.sharedInstance().isBleEnable() == true) {
                    connect(mDeviceDefault);
                }
            }
        }, 1000, 15000);
    }

    private void destoryTimerConnectDefaultTask() {
        if (mTimerConnectDefaultTask != null) {
            mTimerConnectDefaultTask.cancel();
            mTimerConnectDefaultTask = null;
        }
    }
}
