/*
 * Combines, as public mutable fields with no methods, the values for one list item (name, icon,
 * type, line and hint flags) with ECG analysis results: event times, durations, counts, heart-rate
 * level buckets and summary figures. Long and int fields start at 0 unless assigned, so an unset
 * time or count reads as 0.
 */
package cn.dranorex.ldhealth.bean;

public class SomeItem {
    public String itemName;
    public String osName;
    public int itemIconResource;
    public int itemType;
    public boolean itemHasLine;
    public String itemContentHint;
    public boolean hasNewMsg;
    /**
     * path is typed Object, so readers must cast it to whatever type the writer stored; a wrong
     * cast throws ClassCastException at run time.
     */
    public Object path;

    /**
     * The 0l initialisers only restate Java's default of 0 for long fields; the l suffix marks a
     * long literal.
     */
    public long tachycardiaSinusTime = 0l;
    public long tachycardiaVentricularTime = 0l;
    public long tachycardiaSupraventricularTime = 0l;
    public long bradycardiaSinusTime = 0l;
    public long atrialFlutterTime = 0l;
    /**
     * 心房颤动发生时间
     */
    public long atrialFibrillationTime = 0l;
    /**
     * 心室颤动发生时间
     */
    public long ventricularFibrillationTime = 0l;
    /**
     * st段壓低，恢复正常发生时间
     */
    public long stDownTime;
    /**
     * st段出现，恢复正常发生时间
     */
    public long stUpTime;
    /**
     * 房内阻滞持续时间，单位毫秒
     */
    public int baseAtrial1;
    public int baseAtrial2;
    public int basaeTachycardia1;
    public int basaeTachycardia2;
    /**
     * st段解析
     */
    public int baseST1;
    public int baseST2;
    /**
     * 数据的频率
     */
    public int totalFreq;
    /**
     * 正常心搏
     */
    public int baseFreq = 0;
    /**
     * 记录每一级心跳频率
     */
    public int hrLevel0;
    /**
     * hrLevel0 to hrLevel9 are ten separate ints, not an array, so code that goes over all levels
     * has to name each field.
     */
    public int hrLevel1;
    public int hrLevel2;
    public int hrLevel3;
    public int hrLevel4;
    public int hrLevel5;
    public int hrLevel6;
    public int hrLevel7;
    public int hrLevel8;
    public int hrLevel9;
    /**
     * 压力
     */
    public int pressure;
    /**
     * 恢复能力
     */
    public int recovery;
    /**
     * The mean of heart rate.
     */
    public int hrMean;
    /**
     * The min of heart rate.
     */
    public int minHr;
    /**
     * The max of heart rate.
     */
    public int maxHr;
    public double stDuration;
    public double atrialDuration;
    public double totalDuration;
    /**
     * 过速持续时间
     */
    public double tachycardiaDuration;
    /**
     * 偶发房性期前
     */
    public int pacCount;
    /**
     * 偶发交界性期前
     */
    public int pncCount;
    /**
     * 偶发室性期前
     */
    public int pvcCount;
}
