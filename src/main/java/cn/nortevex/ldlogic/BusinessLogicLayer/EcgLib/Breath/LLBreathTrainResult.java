/*
 * Plain holder for the two integers that breath-training analysis returns: rhythmMatch and
 * timeMatch.
 */
package cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib.Breath;

public class LLBreathTrainResult {
    public int rhythmMatch;
    public int timeMatch;

    public LLBreathTrainResult(int rhythmMatch, int timeMatch){
        this.rhythmMatch = rhythmMatch;
        this.timeMatch = timeMatch;
    }
}
