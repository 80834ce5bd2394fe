/*
 * Holds one abnormal-ECG alert: its type, group and time values.
 */
package cn.nortevex.ldlogic.BusinessLogicLayer.ViewData;

public class LLViewDataAbnormalEcgAlert {

    // 心电的类型
    // 1 心律不齐 频发
    // 2 心跳失常 严重
    public int alert_type;
    public int alert_group;
    public static final int LLViewDataRealAbnormalAlertEcgTypeArrhythmiaFrequent = 1;// 频发
    public static final int LLViewDataRealAbnormalAlertEcgTypeArrhythmiaSerious = 2;// 严重
    public int alert_time;

    /**
     * Defaults are type 1 (frequent arrhythmia), group 1 and time 2.
     */
    public LLViewDataAbnormalEcgAlert() {
        alert_type = LLViewDataRealAbnormalAlertEcgTypeArrhythmiaFrequent;
        alert_group = 1;
        alert_time = 2;
    }
}
