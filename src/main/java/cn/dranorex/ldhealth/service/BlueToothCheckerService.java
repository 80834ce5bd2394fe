/*
 * Checks whether the device supports Bluetooth LE and whether the adapter is switched on, running
 * on the IntentService worker thread, then reports the result through the RxBus default instance.
 * Each path sends exactly one of three Constants values with the string "bluetooth_status" and
 * returns, so one intent produces one event.
 */
package cn.dranorex.ldhealth.service;

import android.app.IntentService;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import cn.dranorex.ldhealth.bean.Constants;
import cn.dranorex.ldhealth.rxbus.RxBus;

import io.galvafen.utils.util.log.Logger;
import io.galvafen.utils.util.log.LoggerFactory;

/**
 * 蓝牙开启关闭状态查找，
 */

public class BlueToothCheckerService extends IntentService {
    private static final String BLUETOOTH_CHECK_SERVICE = "bluetooth_check";
    private Logger logger = LoggerFactory.getLogger(BLUETOOTH_CHECK_SERVICE);

    public BlueToothCheckerService() {
        super(BLUETOOTH_CHECK_SERVICE);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A missing LE feature is reported as unsupported before the Bluetooth system service is
        // queried.
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            // Device does not support Bluetooth
            RxBus.getDefault().send(Constants.PARAM_BLE_NO_SUPPORT, "bluetooth_status");
            return;
        }
        final BluetoothManager bluetoothManager =
                (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter blueToothAdapter = bluetoothManager.getAdapter();
        // A null adapter is reported the same way as missing LE support.
        if (blueToothAdapter == null) {//不支持蓝牙
            RxBus.getDefault().send(Constants.PARAM_BLE_NO_SUPPORT, "bluetooth_status");
            return;
        }
        // Both branches return, so nothing after this check runs.
        if (!blueToothAdapter.isEnabled()) {//关闭蓝牙
            RxBus.getDefault().send(Constants.PARAM_BLE_NO_OPEN, "bluetooth_status");
            return;
        } else {//开启蓝牙
            RxBus.getDefault().send(Constants.PARAM_BLE_OPENED, "bluetooth_status");
            return;
        }

    }
}
