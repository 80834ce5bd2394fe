/*
 * One heart-rate recovery segment returned by analyseHeartRecuperability: an index range, the
 * maximum and minimum values and a recovery level. Note that the constructor takes valueMax before
 * valueMin and takes level last, which differs from the field order.
 */
package cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib;

import java.util.ArrayList;

public class LLEcgHrRecuperabilityResult {

    public int indexStart;                                                                 //开始值指
    public int indexEnd;                                                                   //结束值指
    public float level;                                                                    //恢复力
    public int valueMax;
    public int valueMin;
    /**
     * Created empty with each instance, so it is non-null without any constructor argument.
     */
    public ArrayList<LLEcgHrRecuperabilityItem> hrRecuperabilityItemArrayList = new ArrayList<LLEcgHrRecuperabilityItem>();

    public LLEcgHrRecuperabilityResult(int indexStart, int indexEnd, int valueMax, int valueMin, float level) {
        this.indexStart = indexStart;
        this.indexEnd = indexEnd;
        this.valueMax = valueMax;
        this.valueMin = valueMin;
        this.level = level;
    }
}
