package cn.nortevex.ldlogic.sdkapi;

import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LDViewDataEnergyIngredient;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLRealEcgStartInfo;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLRealSportData;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataAbnormalEcgAlert;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataEnergyItem;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataHistoryEcgItem;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataRealAbnormalEcg;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataRealtimeHr;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Device.LLModelDevice;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Device.LLModelFirmware;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelHrAlertConfig;

import java.util.ArrayList;

/**
 * 心电设备数据管理回调接口
 */
public abstract class LDDeviceDataManagerCallback {

    /**
     * Passed to didEnterEcgRealtimeStatus. DISCONNECT, RECONNECTING and READY describe the link
     * state, while ECG_ONLY and ECG_SYNC describe the recording mode.
     */
    public enum EcgRealtimeStatus {

        //////////////////////////////ECG///////////////////////////
        DISCONNECT, ////连接断开时
        RECONNECTING, // 正在重连时
        READY, // 准备时状态

        //////////////////////////////ECG///////////////////////////
        ECG_ONLY, ////单同步心电时状态
        ECG_SYNC, ////心跳呼吸同步时状态
    }

    ///////////////////////////////////// 设备 ///////////////////////////////

    /**
     * 发现设备的回调通知接口
     * @param device 设备信息
     */
    public void didDiscoverDevice(LLModelDevice device) {

    }

    /**
     * 连接设备的回调通知接口
     * @param device 设备信息
     */
    public void didConnectDevice(LLModelDevice device) {

    }

    /**
     * 断开设备的回调通知接口
     * @param device 设备信息
     */
    public void didDisconnectDevice(LLModelDevice device) {

    }

    /**
     * 更新当前连接的设备电量
     * @param bat 电量
     */
    public void didUpdateConnectDeviceBat(int bat) {

    }

    /**
     * 当前连接的设备需要更新固件
     * @param device 需要更新固件信息
     */
    public void didDeviceFirmwareNeedUpdate(LLModelDevice device) {

    }

    ///////////////////////////////////// 实时心电 ///////////////////////////////

    /**
     * 进入心电实时状态时的回调
     * @param status 回调通知类型
     */
    public void didEnterEcgRealtimeStatus(EcgRealtimeStatus status) {}

    /**
     * 实时心电正式开始的回调
     * @param startInfo 开始信息
     */
    public void didRecvRealEcgStart(LLRealEcgStartInfo startInfo) {

    }

    /**
     * 回调实时心电流数据
     * @param ecgInShort 只有心电
     */
    public void didRecvRealEcg(short[] ecgInShort) {
    }

    /**
     * 回调用于显示的实时心电流数据
     * @param ecgInShort 心电流数据
     */
    public void didRecvSyncRealEcgForDisplay(short[] ecgInShort) {
    }

    /**
     * 一个同步包的心电数据回调
     * @param ecgInshort 实时心电流
     */
    public void didRecvSyncTotalEcg(short[] ecgInshort) {

    }

    /**
     * Every method in this class has an empty body, so a subclass overrides only the events it
     * needs and the rest are ignored. This is the sport-data counterpart of didRecvRealEcg.
     */
    public void didRecvRealSportData(LLRealSportData sportData) {

    }

    /**
     * Counterpart of didRecvSyncRealEcgForDisplay for sport data.
     */
    public void didRecvSyncRealSportDataForDisplay(LLRealSportData sportData) {

    }

    /**
     * Counterpart of didRecvSyncTotalEcg. It delivers an array of samples rather than a single
     * one.
     */
    public void didRecvSyncTotalSportData(LLRealSportData[] sportDatas) {

    }

    ///////////////////////////////////// Profile ///////////////////////////////

    /**
     * 实时心跳中时，更新心率图需要的数据
     * @param viewDataRealtimeHr hr
     */
    public void didAnalysedRealHrForHrChart(LLViewDataRealtimeHr viewDataRealtimeHr) {

    }

    /**
     * 心电图的心跳通知
     * @param hr hr
     * @param hrTimestamp 心跳的时间戳
     */
    public void didAnalysedRealHrForEcgChart(short hr, int hrTimestamp) {}

    /**
     * Display variant of didAnalysedRealHrForEcgChart. It carries only the rate, with no
     * timestamp.
     */
    public void didAnalysedSyncRealHrForEcgChartToDisplay(short hr) {}

    ///////////////////////////////////// 呼吸训练 ///////////////////////////////
    public void didAnalysedBreathTrainHr(int hr, int timestamp) {

    }

    ///////////////////////////////////// 诊断 ///////////////////////////////

    /**
     * 实时心电心跳状态时，进行异常心电分析的结果
     * @param abnormalEcgArrayList 异常心电数组
     */
    public void didAnalysedRealAbnormalEcg(ArrayList<LLViewDataRealAbnormalEcg> abnormalEcgArrayList) {
    }

    /**
     * 实时心电心跳状态时，进行异常心电分析的结果
     * @param alert 异常心电提示
     */
    public void didAnalysedRealAbnormalEcgAlert(LLViewDataAbnormalEcgAlert alert) {
    }

    ///////////////////////////////////// 实时心电结算 ///////////////////////////////

    /**
     * 实时心跳结束，但是结算还未做完时
     */
    public void didRecvRealEcgEnd() {
    }

    /**
     * 实时心跳结束，结算完成后
     */
    public void didRecvRealEcgEnd(LLViewDataHistoryEcgItem viewData) {
    }

    /**
     * Delivers the heart-rate sum-up as text; the empty default discards it.
     */
    public void didRecvHrSumupDes(String des) {}

    /**
     * 有氧强化心率报警
     * @param config 当前报警配置
     */
    public void didRecvHrAlertAerobicEnhance(LLModelHrAlertConfig config) {
    }

    /**
     * 无氧心率报警
     * @param config 当前报警配置
     */
    public void didRecvHrAlertAnaerobic(LLModelHrAlertConfig config) {
    }

    ///////////////////////////////////// 历史心跳同步 ///////////////////////////////

    /**
     * 开始同步历史心跳
     */
    public void didRecvSyncHistoryHrBegin() {
    }

    /**
     * 同步历史心跳结束
     * @param errorCode 错误码
     * @param errorMsg 错误信息
     */
    public void didRecvSyncHistoryHrEnd(int errorCode, String errorMsg) {
    }

    ///////////////////////////////////// Home Energy ///////////////////////////////

    /**
     * 实时心跳中时，更新能量消耗
     * @param viewDataEnergyItem 消耗信息
     */
    public void didAnalysedEnergy(LLViewDataEnergyItem viewDataEnergyItem) {
    }

    /**
     * 实时心跳中时，更新能量成分
     * @param viewDataEnergyIngredient 消耗信息
     */
    public void didAnalysedEnergyIngredientRealtime(LDViewDataEnergyIngredient viewDataEnergyIngredient) {
    }

    ///////////////////////////////////// 固件更新 ///////////////////////////////

    /**
     * 当前连接设备是否需要更新固件
     */
    public void didCurrentConnectedDeviceNeedUpdate(boolean isNeedUpdate, LLModelFirmware firmware) {
    }

    /**
     * 导联状态变化回调通知
     * @param status 状态
     */
    public void didRecvNotifyLeadStatus(int status) {}

    /**
     * 收到紧急报警的回调通知
     */
    public void didRecvEmergencyAlert() {}
}
