/*
 * Holds the two match rates that score a breath-training session.
 */
package cn.nortevex.ldlogic.BusinessLogicLayer.ViewData;

public class LLViewDataBreathTrainResult {
    public int matchRateRhythm;// 整体节律匹配率
    public int matchRateTimes;// 次数匹配率
}
