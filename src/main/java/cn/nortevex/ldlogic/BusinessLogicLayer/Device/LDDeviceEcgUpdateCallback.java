/*
 * Update-progress callback whose three methods do nothing unless overridden.
 */
package cn.nortevex.ldlogic.BusinessLogicLayer.Device;

public class LDDeviceEcgUpdateCallback {
    public void success() { }

    public void failure() { }

    public void updateProgress(int progress) { }
}
