/*
 * Output of analysing a whole recording: the same beat, arrhythmia and ST lists as the real-time
 * result, plus heart-rate, breath and sub-health summaries. After construction all of these are
 * non-null and ecgDataNum is 0.
 */
package cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib;

import java.util.ArrayList;

public class LLEcgResult {

    public int ecgDataNum = 0;
    public ArrayList<LLBeatResult> beatResultArrayList;     //心拍
    public ArrayList<LLEcgArrhythmiaResult> arrhythmiaResultArrayList;//心电结果-心律失常
    public ArrayList<LLEcgStResult> stResultArrayList;      //心电结果-ST
    public LLEcgHrResult hrResult;                          //心电结果-心率
    public LLEcgBreathResult breathResult;                  //心电结果-呼吸
    public LLEcgSubHealthResult subHealthResult;            //心电结果-疲劳

    public LLEcgResult() {
        beatResultArrayList = new ArrayList<LLBeatResult>();
        arrhythmiaResultArrayList = new ArrayList<LLEcgArrhythmiaResult>();
        stResultArrayList = new ArrayList<LLEcgStResult>();
        hrResult = new LLEcgHrResult();
        breathResult = new LLEcgBreathResult();
        subHealthResult = new LLEcgSubHealthResult();
    }
}
