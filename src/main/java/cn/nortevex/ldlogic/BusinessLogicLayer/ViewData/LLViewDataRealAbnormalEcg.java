/*
 * Marks one abnormal ECG span by type, by index range and by timestamp range.
 */
package cn.nortevex.ldlogic.BusinessLogicLayer.ViewData;

public class LLViewDataRealAbnormalEcg {

    /**
     * abnormalEcgType uses two separate ranges, 1 to 3 and 100 to 101, so checks against one range
     * won't match the other.
     */
    public static final int LLViewDataRealAbnormalEcgTypePvc = 1;
    public static final int LLViewDataRealAbnormalEcgTypePac = 2;
    public static final int LLViewDataRealAbnormalEcgTypePnc = 3;

    public static final int LLViewDataRealAbnormalEcgTypeSTUp = 100;
    public static final int LLViewDataRealAbnormalEcgTypeSTDown = 101;

    public int abnormalEcgType;

    /**
     * Rhythm codes in 10s and 20s; no field in this class holds them, so code that uses them has
     * to carry the value elsewhere.
     */
    public static final int LLArrhythmiaTypeTachycardiaSinus = 10;
    public static final int LLArrhythmiaTypeTachycardiaVentricular = 11;
    public static final int LLArrhythmiaTypeTachycardiaSupraventricular = 12;
    public static final int LLArrhythmiaTypeBradycardiaSinus = 13;
    public static final int LLArrhythmiaTypeAtrialFlutter = 20;
    public static final int LLArrhythmiaTypeAtrialFibrillation = 21;
    public static final int LLArrhythmiaTypeVentricularFibrillation = 22;

    public int indexStart;
    public int indexEnd;
    public int timestampStart;
    public int timestampEnd;

}
