/*
 * Output of one real-time analysis chunk. The constructor creates empty lists and a default breath
 * result, so readers can iterate them and read breathMean without null checks. isNeedAlert starts
 * false.
 */
package cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib;

import java.util.ArrayList;

public class LLEcgRealTimeResult {

    public ArrayList<LLBeatResult> beatResultArrayList;     //心拍
    public ArrayList<LLEcgArrhythmiaResult> arrhythmiaResultArrayList;//心电结果-心律失常
    public ArrayList<LLEcgStResult> stResultArrayList;      //心电结果-ST
    public LLEcgBreathResult breathResult;                  //心电结果-呼吸

    public boolean isNeedAlert;                             //是否需要报警

    public LLEcgRealTimeResult() {
        beatResultArrayList = new ArrayList<LLBeatResult>();
        arrhythmiaResultArrayList = new ArrayList<LLEcgArrhythmiaResult>();
        stResultArrayList = new ArrayList<LLEcgStResult>();
        breathResult = new LLEcgBreathResult();

        isNeedAlert = false;
    }
}
