/*
 * Runs as a bound foreground service that installs a DeviceBridge as the device data manager's
 * callback and registers CurHourSet for foreground and background changes. DeviceBridge passes
 * each device callback on as a CurHourSet call, an RxBus send under a string tag, or both. Raw ECG
 * samples, heart rates for the ECG chart, sport intensity and abnormal ECG items go only to
 * CurHourSet. Connect, disconnect and ECG start update CurHourSet first and then post on the bus.
 * The firmware-update flag and the lead status are sent sticky, so later subscribers receive the
 * last value.
 */
package cn.dranorex.ldhealth.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LDViewDataEnergyIngredient;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLRealEcgStartInfo;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLRealSportData;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataEnergyItem;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataHistoryEcgItem;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataRealAbnormalEcg;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataRealtimeHr;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Device.LLModelDevice;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Device.LLModelFirmware;
import cn.nortevex.ldlogic.sdkapi.LDDeviceDataManager;
import cn.nortevex.ldlogic.sdkapi.LDDeviceDataManagerCallback;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.model.ecg.CurHourSet;
import cn.dranorex.ldhealth.rxbus.RxBus;
import cn.dranorex.ldhealth.view.widget.ecg.ECGHelper;
import cn.dranorex.ldutils.lifecycle.ForeBackGroundListener;

import java.util.ArrayList;

/**
 * Bound by AppContext for the whole life of the app. It keeps an ongoing notification and is the
 * one device-data callback: each device event goes on to the bus tags and CurHourSet calls the
 * screens listen for.
 */
public class LDRunningNotificationService extends Service {

    /**
     * The same id must be used for any later update or removal of this foreground notification.
     */
    private static final int NOTIFICATION_ID = 1;
    /**
     * Must match the channel created in onCreate. On Android O and later, a notification posted on
     * a channel that does not exist is not shown.
     */
    private static final String CHANNEL_ID = "ld_running";

    /**
     * A plain Binder with no methods. Binding only ties this service's life to the binder.
     */
    private final IBinder mBinder = new Binder();

    @Override
    public void onCreate() {
        super.onCreate();
        // AppContext binds after LDConfig.init, so the device modules exist and take the callback.
        // It stays set for the process: not every module checks it for null.
        LDDeviceDataManager.sharedInstance().setCallback_DeviceDataManager(new DeviceBridge());
        // Registers CurHourSet as a foreground and background listener.
        ForeBackGroundListener.registerListener(CurHourSet.instance());
        // Notification channels exist only from API 26. On older versions the builder's channel id
        // is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        }
        // Creating the channel must come before this call on Android O and later. The notification
        // is ongoing, so the user cannot swipe it away while the service runs.
        startForeground(NOTIFICATION_ID, new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(getString(R.string.app_name))
                .setOngoing(true)
                .build());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * Static, so it keeps no reference to the service and can live on as the manager's callback.
     */
    private static class DeviceBridge extends LDDeviceDataManagerCallback {

        @Override
        public void didDiscoverDevice(LLModelDevice device) {
            RxBus.getDefault().send(device, "device_discover");
        }

        @Override
        public void didConnectDevice(LLModelDevice device) {
            // CurHourSet learns of the connection before the bus event goes out, so subscribers to
            // "device_connected" act after its state has changed.
            CurHourSet.instance().onDeviceConnected();
            RxBus.getDefault().send(device, "device_connected");
        }

        @Override
        public void didDisconnectDevice(LLModelDevice device) {
            // As with connect, CurHourSet is updated before "device_disconnected" is posted.
            CurHourSet.instance().onDeviceDisconnect();
            RxBus.getDefault().send(device, "device_disconnected");
        }

        @Override
        public void didUpdateConnectDeviceBat(int bat) {
            RxBus.getDefault().send(bat, "param_battery_info");
        }

        @Override
        public void didCurrentConnectedDeviceNeedUpdate(boolean isNeedUpdate, LLModelFirmware firmware) {
            // Only the flag is forwarded; the firmware object is dropped. Sending it sticky lets a
            // screen that subscribes later still see whether an update is needed.
            RxBus.getDefault().sendSticky(isNeedUpdate, "device_update_rom");
        }

        @Override
        public void didEnterEcgRealtimeStatus(EcgRealtimeStatus status) {
            RxBus.getDefault().send(status, "params_ecg_state");
        }

        @Override
        public void didRecvRealEcgStart(LLRealEcgStartInfo startInfo) {
            // Each ECG start replaces CurHourSet's helper with a fresh ECGHelper built from this
            // start's info. The helper is set before start, and "params_ecg_start" is posted only
            // after both.
            CurHourSet.instance().setECGHelper(new ECGHelper(startInfo));
            CurHourSet.instance().start();
            RxBus.getDefault().send(true, "params_ecg_start");
        }

        @Override
        public void didRecvRealEcg(short[] ecgInShort) {
            // Live samples go only to CurHourSet, never to the bus, unlike the end event posted
            // under "params_ecg_end".
            CurHourSet.instance().addData(ecgInShort);
        }

        @Override
        public void didRecvSyncTotalEcg(short[] ecgInshort) {
            CurHourSet.instance().addSyncTotalData(ecgInshort);
        }

        @Override
        public void didRecvSyncRealEcgForDisplay(short[] ecgInShort) {
            CurHourSet.instance().addSyncRealData(ecgInShort);
        }

        @Override
        public void didRecvRealSportData(LLRealSportData sportData) {
            // Data that is null, or that carries a null intensity, is dropped silently.
            if (sportData != null && sportData.sportIntensity != null) {
                CurHourSet.instance().addSportIntensity(sportData.sportIntensity);
            }
        }

        @Override
        public void didAnalysedRealHrForEcgChart(short hr, int hrTimestamp) {
            // Each ECG-chart heart rate reaches CurHourSet together with its timestamp. By
            // contrast, the synced display rate in displayHr comes without one.
            CurHourSet.instance().addHr(hr, hrTimestamp);
        }

        @Override
        public void didAnalysedSyncRealHrForEcgChartToDisplay(short hr) {
            CurHourSet.instance().displayHr(hr);
        }

        @Override
        public void didAnalysedRealAbnormalEcg(ArrayList<LLViewDataRealAbnormalEcg> abnormalEcgArrayList) {
            CurHourSet.instance().addAbnormalEcgItems(abnormalEcgArrayList);
        }

        @Override
        public void didRecvRealEcgEnd(LLViewDataHistoryEcgItem viewData) {
            RxBus.getDefault().send(viewData, "params_ecg_end");
        }

        @Override
        public void didAnalysedRealHrForHrChart(LLViewDataRealtimeHr viewDataRealtimeHr) {
            RxBus.getDefault().send(viewDataRealtimeHr, "realtime_hr");
        }

        @Override
        public void didRecvSyncHistoryHrBegin() {
            RxBus.getDefault().send(true, "params_hr_sync_begin");
        }

        /**
         * Only the message is forwarded; errorCode is not passed on.
         */
        @Override
        public void didRecvSyncHistoryHrEnd(int errorCode, String errorMsg) {
            // An empty message ends the sync without a toast.
            RxBus.getDefault().send(errorMsg == null ? "" : errorMsg, "params_hr_sync_end");
        }

        @Override
        public void didAnalysedEnergy(LLViewDataEnergyItem viewDataEnergyItem) {
            RxBus.getDefault().send(viewDataEnergyItem, "energy_chart");
        }

        @Override
        public void didAnalysedEnergyIngredientRealtime(LDViewDataEnergyIngredient viewDataEnergyIngredient) {
            RxBus.getDefault().send(viewDataEnergyIngredient, "param_energy_ingredient_realtime");
        }

        @Override
        public void didRecvHrSumupDes(String des) {
            RxBus.getDefault().send(des, "hr_share");
        }

        @Override
        public void didRecvNotifyLeadStatus(int status) {
            // Sticky: training screens opened later read the current lead state.
            RxBus.getDefault().sendSticky(status, "lead_status");
        }
    }
}
