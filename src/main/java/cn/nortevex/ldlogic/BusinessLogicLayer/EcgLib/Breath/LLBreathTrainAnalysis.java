/*
 * Passes heart rates, timestamps, total time in milliseconds and a rhythm value to native LLEcgLib
 * code, loaded on class initialization, and returns its result unchanged.
 */
package cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib.Breath;

public class LLBreathTrainAnalysis {
    static {
        System.loadLibrary("LLEcgLib");
    }

    public LLBreathTrainResult analyseBreathTrain(float[] hrs, int[] timestamps, int totaltimeInMs, int rhythm){
        return native_analyseBreathTrain(hrs, timestamps, totaltimeInMs, rhythm);
    }
    private native LLBreathTrainResult native_analyseBreathTrain(float[] hrs, int[] timestamps, int totaltimeInMs, int rhythm);
}
