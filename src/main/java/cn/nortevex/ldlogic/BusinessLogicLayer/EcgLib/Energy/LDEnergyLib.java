/*
 * Wraps native LLEcgLib energy-ingredient analysis. ingredient_calInTotal analyses whole RRI and
 * R-timestamp arrays in one static call. Real-time use keeps a native handle in this object: call
 * ingredient_realTimeStart, then ingredient_realTimeAddHr per beat, then ingredient_realTimeStop.
 */
package cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib.Energy;

public class LDEnergyLib {
    static{
        System.loadLibrary("LLEcgLib");
    }

    /**
     * Native handle of the open real-time analysis; 0 means none is open.
     */
    private long mEnergyIngredientAnalysis = 0;

    public static LDEnergyIngredientResult ingredient_calInTotal(short[] rriData, int[] rTimeStampData) {
        return native_energyIngredientInTotal(rriData, rTimeStampData);
    }

    public void ingredient_realTimeStart() {
        // Releases any handle still open, so a restart does not leave the previous native analysis
        // unreleased.
        ingredient_realTimeStop();

        mEnergyIngredientAnalysis = native_energyIngredientRealTimeStart();
    }
    public void ingredient_realTimeStop() {
        if (mEnergyIngredientAnalysis != 0) {
            native_energyIngredientRealTimeStop(mEnergyIngredientAnalysis);
            mEnergyIngredientAnalysis = 0;
        }
    }
    /**
     * Passes the handle as it is, so it is 0 if start was never called or stop has already run.
     */
    public LDEnergyIngredientResult ingredient_realTimeAddHr(short rri, int rTimeStamp) {
        return native_energyIngredientRealTimeAddHr(mEnergyIngredientAnalysis, rri, rTimeStamp);
    }

    private static native LDEnergyIngredientResult native_energyIngredientInTotal(short[] rriData, int[] rTimeStampData);
    private native long native_energyIngredientRealTimeStart();
    private native void native_energyIngredientRealTimeStop(long analysis);
    private native LDEnergyIngredientResult native_energyIngredientRealTimeAddHr(long analysis, short rri, int rTimeStamp);
}
