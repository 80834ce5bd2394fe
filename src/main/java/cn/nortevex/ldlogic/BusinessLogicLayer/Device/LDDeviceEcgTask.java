/*
 * Base for periodic ECG-device jobs: subclasses implement start and stop, and own a single Timer
 * in mTimer through createTimer and destoryTimer.
 */
package cn.nortevex.ldlogic.BusinessLogicLayer.Device;

import java.util.Timer;

abstract public class LDDeviceEcgTask {
    protected Timer mTimer;
    protected LDDeviceEcgInterface mDeviceEcg;

    abstract public void start();

    abstract public void stop();

    protected void createTimer() {
        mTimer = new Timer();
    }

    protected void destoryTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }
}
