/*
 * Event reporting a manager-level BLE state of OFF or ON, fixed at construction.
 */
package cn.nortevex.ldlogic.DataAccessLayer.Ble;

public class LDBleEventMgrState extends LDBleEvent {
    public enum LDBleMgrState {
        OFF,
        ON
    }

    public LDBleEventMgrState(LDBleMgrState state) {
        mManagerState = state;
    }

    public LDBleMgrState managerState() {
        return mManagerState;
    }

    private final LDBleMgrState  mManagerState;
}
