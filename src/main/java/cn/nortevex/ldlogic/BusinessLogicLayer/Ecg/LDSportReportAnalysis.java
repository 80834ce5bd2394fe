/*
 * Builds exercise-report records from ECG analysis and writes them out in batches. Heart-rate and
 * SI samples arrive through addHr and addSi. Each call to addSportReportItemForEcgItem turns the
 * averages of those samples, plus the arrhythmia, ST and breath data of one real-time result, into
 * an LDModelSportReport and adds it to a pending list. Each record runs from mDateStart to the
 * moment it is built, and mDateStart is then reset, so consecutive records cover back-to-back time
 * windows. saveSeg inserts the pending records and then empties all lists. startAnalysis and
 * stopAnalysis empty them without saving.
 */
package cn.nortevex.ldlogic.BusinessLogicLayer.Ecg;

import android.content.Context;

import cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib.LLEcgArrhythmiaResult;
import cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib.LLEcgRealTimeResult;
import cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib.LLEcgStResult;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LDModelSportReport;

import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LDSportReportAnalysis {

    /**
     * Start time for the next record. The constructor, startAnalysis, stopAnalysis and each built
     * record set it to the current time.
     */
    private Date                        mDateStart;
    /**
     * Records built but not yet written. Only saveSeg persists them; start and stop discard them.
     */
    private List<LDModelSportReport>    mSportReportList;

    /**
     * Samples from addHr. Building a record does not clear them, so each record averages every
     * sample since the last start, stop or saveSeg, not just those since the previous record.
     */
    private List<Integer>               mHrList;
    private List<Integer>               mSiList;

    public LDSportReportAnalysis() {
        super();
        mDateStart = new Date();
        // All lists are CopyOnWriteArrayList, so the averaging loops iterate over a snapshot even
        // if samples are added from another thread meanwhile.
        mSportReportList = new CopyOnWriteArrayList<LDModelSportReport>();
        mHrList = new CopyOnWriteArrayList<Integer>();
        mSiList = new CopyOnWriteArrayList<Integer>();
    }

    /**
     * Drops unsaved records and samples and restarts the time window. Call saveSeg first to keep
     * pending records.
     */
    public void startAnalysis()
    {
        mHrList.clear();
        mSiList.clear();
        mSportReportList.clear();
        setDateStart(new Date());
    }

    /**
     * Performs the same reset as startAnalysis and saves nothing.
     */
    public void stopAnalysis()
    {
        mHrList.clear();
        mSiList.clear();
        mSportReportList.clear();
        setDateStart(new Date());
    }

    /**
     * Writes the pending records, then clears all three lists. mDateStart is left alone, so the
     * next record starts where the last one ended.
     */
    public void saveSeg(Context context)
    {
        LDModelSportReport.insert(context, mSportReportList);

        mSportReportList.clear();
        mHrList.clear();
        mSiList.clear();
    }

    /**
     * Appends one record and does not persist it. Example: with HR samples 70, 80 and 91, the sum
     * is 241 and 241 / 3 = 80.33, which the int cast later stores as 80.
     */
    public void addSportReportItemForEcgItem(String ecgItemId, LLEcgRealTimeResult ecgRealTimeResult)
    {
        float hr = 0;
        List<Integer> hrSportReportQueue = curHrQueue();
        // The size guard skips the division when there are no samples, leaving the average at 0.
        if (hrSportReportQueue.size() > 0)
        {
            int hrCount = 0;
            for (Integer item : hrSportReportQueue)
            {
                hr += item;
                hrCount++;
            }
            hr = hr / hrCount;
        }

        float si = 0;
        List<Integer> siSportReportQueue = curSiQueue();
        if (siSportReportQueue.size() > 0)
        {
            int siCount = 0;
            for (Integer item : siSportReportQueue)
            {
                si += item;
                siCount++;
            }
            si = si / siCount;
        }

        int pvcCount = 0;
        int pacCount = 0;
        int pncCount = 0;
        long tachycardiaSinusTime = 0;
        long tachycardiaVentricularTime = 0;
        long tachycardiaSupraventricularTime = 0;
        long bradycardiaSinusTime = 0;
        long atrialFlutterTime = 0;
        long atrialFibrillationTime = 0;
        long ventricularFibrillationTime = 0;
        long stUpTime = 0;
        long stDownTime = 0;
        int stUpIndexCount = 0;
        int stDownIndexCount = 0;
        // The premature-beat types (PVC, PAC, PNC) are counted. The rhythm types add indexEnd
        // minus indexStart, so the "Time" totals are in index units. For example, sinus
        // tachycardia from index 1000 to 1750 adds 750. Any other type code is ignored.
        for (LLEcgArrhythmiaResult arrhythmiaResult : ecgRealTimeResult.arrhythmiaResultArrayList)
        {
            if (arrhythmiaResult.arrhythmiaType == LLEcgArrhythmiaResult.ARRHYTHMIA_TYPE_PVC)
            {
                pvcCount++;
            }
            else if (arrhythmiaResult.arrhythmiaType == LLEcgArrhythmiaResult.ARRHYTHMIA_TYPE_PAC)
            {
                pacCount++;
            }
            else if (arrhythmiaResult.arrhythmiaType == LLEcgArrhythmiaResult.ARRHYTHMIA_TYPE_PNC)
            {
                pncCount++;
            }
            else if (arrhythmiaResult.arrhythmiaType == LLEcgArrhythmiaResult.ARRHYTHMIA_TYPE_TACHYCARDIA_SINUS)
            {
                tachycardiaSinusTime += (arrhythmiaResult.indexEnd - arrhythmiaResult.indexStart);
            }
            else if (arrhythmiaResult.arrhythmiaType == LLEcgArrhythmiaResult.ARRHYTHMIA_TYPE_TACHYCARDIA_VENTRICULAR)
            {
                tachycardiaVentricularTime += (arrhythmiaResult.indexEnd - arrhythmiaResult.indexStart);
            }
            else if (arrhythmiaResult.arrhythmiaType == LLEcgArrhythmiaResult.ARRHYTHMIA_TYPE_TACHYCARDIA_SUPRAVENTRICULAR)
            {
                tachycardiaSupraventricularTime += (arrhythmiaResult.indexEnd - arrhythmiaResult.indexStart);
            }
            else if (arrhythmiaResult.arrhythmiaType == LLEcgArrhythmiaResult.ARRHYTHMIA_TYPE_BRADYCARDIA_SINUS)
            {
                bradycardiaSinusTime += (arrhythmiaResult.indexEnd - arrhythmiaResult.indexStart);
            }
            else if (arrhythmiaResult.arrhythmiaType == LLEcgArrhythmiaResult.ARRHYTHMIA_TYPE_ATRIAL_FLUTTER)
            {
                atrialFlutterTime += (arrhythmiaResult.indexEnd - arrhythmiaResult.indexStart);
            }
            else if (arrhythmiaResult.arrhythmiaType == LLEcgArrhythmiaResult.ARRHYTHMIA_TYPE_ATRIAL_FIBRILLATION)
            {
                atrialFibrillationTime += (arrhythmiaResult.indexEnd - arrhythmiaResult.indexStart);
            }
            else if (arrhythmiaResult.arrhythmiaType == LLEcgArrhythmiaResult.ARRHYTHMIA_TYPE_VENTRICULAR_FIBRILLATION)
            {
                ventricularFibrillationTime += (arrhythmiaResult.indexEnd - arrhythmiaResult.indexStart);
            }
        }

        // ST down and ST up episodes add their index spans in the same way. ST_TYPE_NORMAL and any
        // other code contribute nothing.
        for (LLEcgStResult stResult : ecgRealTimeResult.stResultArrayList)
        {
            if (stResult.stType == LLEcgStResult.ST_TYPE_DOWN)
            {
                // 时间和 index 关系
                stDownIndexCount += (stResult.indexEnd - stResult.indexStart);
            }
            else if (stResult.stType == LLEcgStResult.ST_TYPE_UP)
            {
                stUpIndexCount += (stResult.indexEnd - stResult.indexStart);
            }
        }

        LDModelSportReport sportReport = new LDModelSportReport();
        // Both timestamps are epoch milliseconds from Date.getTime, so dateEnd minus dateStart is
        // the record's duration.
        sportReport.dateStart = dateStart().getTime();
        sportReport.dateEnd = new Date().getTime();
        sportReport.ecgItemId = ecgItemId;
        sportReport.hr = (int) hr;
        sportReport.siLevel = (int) si;
        // Reads breathMean without a null check. This relies on breathResult being non-null, which
        // LLEcgRealTimeResult's constructor provides.
        sportReport.br = ecgRealTimeResult.breathResult.breathMean;
        sportReport.pvcCount = pvcCount;
        sportReport.pacCount = pacCount;
        sportReport.pncCount = pncCount;
        sportReport.stDownIndexCount = stDownIndexCount;
        sportReport.stUpIndexCount = stUpIndexCount;
        sportReport.tachycardiaSinusTime = tachycardiaSinusTime;
        sportReport.tachycardiaVentricularTime = tachycardiaVentricularTime;
        sportReport.tachycardiaSupraventricularTime = tachycardiaSupraventricularTime;
        sportReport.bradycardiaSinusTime = bradycardiaSinusTime;
        sportReport.atrialFlutterTime = atrialFlutterTime;
        sportReport.atrialFibrillationTime = atrialFibrillationTime;
        sportReport.ventricularFibrillationTime = ventricularFibrillationTime;
        sportReport.stUpTime = stUpTime;
        sportReport.stDownTime = stDownTime;
        mSportReportList.add(sportReport);

        // Starting the next window now keeps records from overlapping.
        setDateStart(new Date());
    }

    public void addHr(int hr)
    {
        mHrList.add(hr);
    }

    public void addSi(int si)
    {
        mSiList.add(si);
    }

    /**
     * Returns the live list, not a copy, so the caller iterates the same list that addHr appends
     * to.
     */
    private List<Integer> curHrQueue(){
        return mHrList;
    }

    private List<Integer> curSiQueue(){
        return mSiList;
    }

    private void setDateStart(Date date){
        this.mDateStart = date;
    }

    private Date dateStart(){
        return mDateStart;
    }
}
