/*
 * Callback base class; onQueryFirmwareDone defaults to a no-op for subclasses.
 */
package cn.nortevex.ldlogic.BusinessLogicLayer.Server.Firmware;

public abstract class LDServerFirmwareHandler {
    public void onQueryFirmwareDone() {
        return;
    }
}
