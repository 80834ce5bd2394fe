/*
 * Holds the aggregate figures for one time window: dates, means, arrhythmia and ST flags and
 * rates, beat counts and per-category durations.
 */
package cn.nortevex.ldlogic.BusinessLogicLayer.ViewData;

import java.util.Date;

public class LLViewDataTimeReportItem {

    public Date dateStart;
    public Date dateEnd;

    public int hrMean;
    public int breathMean;
    public boolean isArrhythmiaFound;
    public float pvcRate;
    public float pacRate;
    public float pncRate;
    public boolean isMIFound;
    public float stUpRate;
    public float stDownRate;


    /**
     * Counts start at zero explicitly; the durations below rely on Java's default zero.
     */
    public int pvcCount =  0;
    public int pacCount =  0;
    public int pncCount =  0;

    public long tachycardiaSinusTime;
    public long tachycardiaVentricularTime;
    public long tachycardiaSupraventricularTime;
    public long bradycardiaSinusTime;
    public long atrialFlutterTime;
    public long atrialFibrillationTime;
    public long ventricularFibrillationTime;
    public long stUpTime;
    public long stDownTime;


    /**
     * Prints both dates and then nine values, one per line without labels, leaving out counts and
     * durations; a null dateStart or dateEnd throws NullPointerException because toString is
     * called on it directly.
     */
    @Override
    public String toString() {
        String result = dateStart.toString() + "\n" +
                dateEnd.toString() + "\n" +
                hrMean + "\n" +
                breathMean + "\n" +
                isArrhythmiaFound + "\n" +
                pvcRate + "\n" +
                pacRate + "\n" +
                pncRate + "\n" +
                isMIFound + "\n" +
                stUpRate + "\n" +
                stDownRate + "\n";

        return result;
    }
}
