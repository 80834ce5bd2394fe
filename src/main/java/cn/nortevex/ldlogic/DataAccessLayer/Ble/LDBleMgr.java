/*
 * Abstract BLE manager contract: turning the radio on, checking the location setting needed for
 * scanning, scanning by advertised service UUID, and creating device objects by id and name. The
 * stored state listener is a single slot kept for subclasses to notify, and setting it replaces
 * the previous one.
 */
package cn.nortevex.ldlogic.DataAccessLayer.Ble;

import android.app.Activity;
import android.content.Context;

import java.util.UUID;

public abstract class LDBleMgr {
    protected Context mCtx;
    protected LDBleListenerMgrState mListernerMgrState;


    public void setListener_State(LDBleListenerMgrState listener) {
        mListernerMgrState = listener;
    }

    public abstract void rebootBle(Activity callingActivity);
    public abstract boolean isBleEnable();
    public abstract void enableBle(Activity callingActivity, int requestCode);
    public abstract void enableBle(Activity callingActivity, LDBleListenerEnableBle listener);
    public abstract boolean isLocationEnabledForScanning();
    public abstract void turnOnLocation(Activity callingActivity, int requestCode);
    public abstract void startScan(UUID uuidAdv, LDBleListenerDeviceState stateListener);
    public abstract void stopScan();
    public abstract LDBleDevice newDevice(String id, String name);
}
