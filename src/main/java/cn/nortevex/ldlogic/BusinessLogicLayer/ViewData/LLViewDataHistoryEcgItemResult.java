/*
 * Carries the summary of one analysed ECG recording for display: heart-rate extremes and means
 * with their type codes, a breath mean, a heart score, a high-frequency arrhythmia count and index
 * range, counts and per-minute rates for pvc, pac and pnc, durations for seven rhythm categories,
 * stUp and stDown rates and times, and two free-text summaries. Every field is public and set by
 * whatever code builds the object. The class itself only supplies defaults, the alert-level codes
 * and a text dump, and it can be serialized as a whole.
 */
package cn.nortevex.ldlogic.BusinessLogicLayer.ViewData;

import java.io.Serializable;

public class LLViewDataHistoryEcgItemResult implements Serializable {

    /**
     * Codes meant for alertLevel; the unknown level is -1, so any code that ranks levels
     * numerically sees it below normal.
     */
    public static final int ALERT_LEVEL_NORMAL = 0;
    public static final int ALERT_LEVEL_ACCIDENTAL = 1;
    public static final int ALERT_LEVEL_FREQUENT = 2;
    public static final int ALERT_LEVEL_SERIOUS = 3;
    public static final int ALERT_LEVEL_UNKNOW = -1;

    public boolean isArrhythmiaFound = false;
    public boolean isMyocardialIschemiaFound = false;
    public int maxHr;
    public int minHr;
    public int hrMean;
    public int hrMeanType;
    public int breathMean;
    public int breathMeanType;
    public int heartScore;
    public int highFreqArrhythmiaCount;
    public int highFreqArrhythmiaIndexStart;
    public int highFreqArrhythmiaIndexEnd;
    /**
     * Stays at ALERT_LEVEL_NORMAL (0) until a producer sets it; the duration fields below also
     * start at zero explicitly, while the other numbers rely on Java's default of zero.
     */
    public int alertLevel = ALERT_LEVEL_NORMAL;
    public int pvcCount;
    public float pvcRatePerMin;
    public int pacCount;
    public float pacRatePerMin;
    public int pncCount;
    public float pncRatePerMin;
    public String arrhythmiaSumup;
    public long tachycardiaSinusTime = 0;
    public long tachycardiaVentricularTime = 0;
    public long tachycardiaSupraventricularTime = 0;
    public long bradycardiaSinusTime = 0;
    public long atrialFlutterTime = 0;
    public long atrialFibrillationTime = 0;
    public long ventricularFibrillationTime = 0;
    public float stUpMinRatePerHour;
    public long stUpTime;
    public float stDownMinRatePerHour;
    public long stDownTime;
    public String myocardialIschemiaSumup;


    /**
     * Builds a newline-separated "name value" dump of only some fields: maxHr, minHr, heartScore,
     * alertLevel, the high-frequency range and all durations are left out, and a null summary
     * string prints as "null".
     */
    @Override
    public String toString() {
        String result = "\nhrMean " + hrMean +
                "\nhrMeanType " + hrMeanType +
                "\nbreathMean " + breathMean +
                "\nbreathMeanType " + breathMeanType +
                "\nisArrhythmiaFound " + isArrhythmiaFound +
                "\npvcCount " + pvcCount +
                "\npvcRatePerMin " + pvcRatePerMin +
                "\npacCount " + pacCount +
                "\npacRatePerMin " + pacRatePerMin +
                "\npncCount " + pncCount +
                "\npncRatePerMin " + pncRatePerMin +
                "\narrhythmiaSumup " + arrhythmiaSumup +
                "\nisMyocardialIschemiaFound " + isMyocardialIschemiaFound +
                "\nstUpMinRatePerHour " + stUpMinRatePerHour +
                "\nstDownMinRatePerHour " + stDownMinRatePerHour +
                "\nmyocardialIschemiaSumup " + myocardialIschemiaSumup;
        return result;
    }
}
