/*
 * Wraps a native ECG library that is loaded once, when the class is first initialised. init
 * creates a native analyser for a sample rate and keeps its handle. Each analysis method passes
 * that handle and its input to the matching native function and returns the object that function
 * builds. destory frees the analyser and zeroes the handle. Calls therefore have to go init, then
 * analyses, then destory. getHrAreaValues is the only method that does not use the handle.
 */
package cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib;

import cn.nortevex.llog.Llog;

import java.util.ArrayList;

public class LLEcgAnalysis {

    static {
        System.loadLibrary("LLEcgLib");
    }

    private final static String TAG  = LLEcgAnalysis.class.getSimpleName();

    /**
     * Native analyser handle. A value of 0 means init has not run or destory has already freed it.
     */
    private long mEcgAnalysis = 0;

    public LLEcgAnalysis() {
        super();
    }

    public void init(float smplRate){
        mEcgAnalysis = native_init(smplRate);
        Llog.i(TAG, "[init] mEcgAnalysis " + mEcgAnalysis);
    }

    public void destory()
    {
        Llog.i(TAG, "[destory] mEcgAnalysis " + mEcgAnalysis);
        // The zero check and the reset below let destory be called twice: the second call skips
        // the native free.
        if (mEcgAnalysis != 0)
        {
            native_destory(mEcgAnalysis);
            mEcgAnalysis = 0;
        }
    }

    /**
     * The handle is passed without a zero check, so this method and the analysis methods below
     * depend on init having run.
     */
    public LLBeatResult[] analyseBeatRealTime(double[] dataInMv)
    {
        return native_analyseBeatRealTime(mEcgAnalysis, dataInMv);
    }

    public LLEcgRealTimeResult analyseLongTermMeasureRealTime(double[] dataInMv)
    {
        return native_analyseLongTermMeasureRealTime(mEcgAnalysis, dataInMv);
    }

    public LLEcgResult analyseInTotal(double[] dataInMv)
    {
        return native_analyseInTotal(mEcgAnalysis, dataInMv);
    }

    /**
     * Needs only age and sex, so it works without init.
     */
    public LLHrAreaValues getHrAreaValues(int age, int sex)
    {
        return native_getHrAreaValues(age, sex);
    }

    public LLEcgEnergyResult analyseEnergyReal(ArrayList<LLEcgModelSportIntensity> modelSportIntensityArrayList)
    {
        return native_analyseEnergyReal(mEcgAnalysis, modelSportIntensityArrayList);
    }

    public ArrayList<LLEcgHrRecuperabilityResult> analyseHeartRecuperability(int[] rriArray, int[] timeStampArray, int[] writeSiLevelArray, int[] timeStampForSiLevelArray){
        return native_analyseHeartRecuperability(mEcgAnalysis, rriArray, timeStampArray, writeSiLevelArray, timeStampForSiLevelArray);
    }

    private native long native_init(float smplRate);
    private native void native_destory(long ecgAnalysis);

    private native LLBeatResult[] native_analyseBeatRealTime(long ecgAnalysis, double[] dataInMv);
    private native LLEcgRealTimeResult native_analyseLongTermMeasureRealTime(long ecgAnalysis, double[] dataInMv);
    private native LLEcgResult native_analyseInTotal(long ecgAnalysis, double[] dataInMv);

    private native LLHrAreaValues native_getHrAreaValues(int age, int sex);
    private native LLEcgEnergyResult native_analyseEnergyReal(long ecgAnalysis, ArrayList<LLEcgModelSportIntensity> modelSportIntensityArrayList);

    private native ArrayList<LLEcgHrRecuperabilityResult> native_analyseHeartRecuperability(long ecgAnalysis, int[] rriArray, int[] timeStampArray, int[] writeSiLevelArray, int[] timeStampForSiLevelArray);
}
