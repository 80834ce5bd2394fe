/*
 * Runs Bluetooth LE scans through RxAndroidBle, filtered by service UUID, and keeps at most one
 * scan subscription in mScanSubscription. startScan first ends any earlier scan, then subscribes
 * with default settings. Each result is handed to LDBleDevice.createLDBleDevice, and scan errors
 * are only logged. stopScan disposes the subscription and clears the field.
 */
package cn.nortevex.ldlogic.DataAccessLayer.Bluetooth;

import android.content.Context;
import android.os.ParcelUuid;

import cn.nortevex.llog.Llog;

import com.polidea.rxandroidble2.RxBleClient;
import com.polidea.rxandroidble2.scan.ScanFilter;
import com.polidea.rxandroidble2.scan.ScanSettings;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class LDBleRxMgr {


    //------------------------------------------------------------------------------------------Log

    private static final String TAG = LDBleRxMgr.class.getSimpleName();

    //------------------------------------------------------------------------------------------

    private Context mCtx;
    RxBleClient mRxBleClient;

    public LDBleRxMgr(Context ctx) {
        // Keeps the application context, which is also the context used to create the RxBleClient
        // below.
        mCtx = ctx.getApplicationContext();
        mRxBleClient = RxBleClient.create(mCtx);
    }

    Disposable mScanSubscription;

    public void startScan(UUID[] uuidArray) {
        // Ends any running scan first, so an older subscription is not overwritten while it is
        // still active.
        stopScan();
        Llog.i(TAG, "[startScan]");
        List<ScanFilter> scanFilters = new ArrayList<>();
        // Builds one service-UUID filter per array entry, for example two UUIDs give two filters.
        // A null array throws here, after the old scan has already been stopped.
        for (int i = 0; i < uuidArray.length; i++) {
            ScanFilter scanFilter = new ScanFilter.Builder().setServiceUuid(
                    ParcelUuid.fromString(uuidArray[i].toString())).build();
            scanFilters.add(scanFilter);
        }
        // The return value of createLDBleDevice is discarded, and an error only logs its stack
        // trace; the disposable stays in the field until stopScan.
        mScanSubscription = mRxBleClient.scanBleDevices(new ScanSettings.Builder()
                        .build(), scanFilters.toArray(new ScanFilter[0]))
                .subscribe(
                        scanResult -> LDBleDevice.createLDBleDevice(scanResult),
                        throwable -> Llog.printErrStackTrace(TAG, throwable));
    }

    public void stopScan() {
        Llog.i(TAG, "[stopScan]");
        // With no scan running, this method only logs.
        if (mScanSubscription != null) {
            mScanSubscription.dispose();
            mScanSubscription = null;
        }
    }



}
