/*
 * Holds one level's aggregate figures for a sport report: time interval, means, arrhythmia and ST
 * flags and rates, plus durations for each rhythm category.
 */
package cn.nortevex.ldlogic.BusinessLogicLayer.ViewData;

public class LLViewDataSportReportItem {

    public double timeInterval = 0;
    public int hrMean = 0;
    public int breathMean = 0;
    public boolean isArrhythmiaFound =  false;
    public float pvcRate = 0;
    public float pacRate = 0;
    public float pncRate = 0;
    public boolean isMIFound = false;
    public float stUpRate = 0;
    public float stDownRate = 0;

    /**
     * These durations have no explicit initializer, so they start at Java's default of zero like
     * the fields above.
     */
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
     * Prints the first ten fields one per line without labels, in declaration order; the duration
     * fields are not included, so the output alone cannot show them.
     */
    @Override
    public String toString() {
        String result = timeInterval + "\n" +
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
