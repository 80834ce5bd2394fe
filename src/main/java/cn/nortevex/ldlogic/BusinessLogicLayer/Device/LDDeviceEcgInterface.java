/*
 * Declares the ECG device link the updater relies on: the connected device, the link state, and
 * boolean-returning senders for control and data frames.
 */
package cn.nortevex.ldlogic.BusinessLogicLayer.Device;

import cn.nortevex.ldlogic.DataAccessLayer.Model.Device.LLModelDevice;

public interface LDDeviceEcgInterface {
    // 当前已连接设备
    LLModelDevice curDeviceConnected();
    // 是否连接中
    boolean isConnected();
    // 发送心电控制帧
    boolean sendCtrlCmd(byte[] data);
    // 发送心电数据帧
    boolean sendDataCmd(byte[] data);
}
