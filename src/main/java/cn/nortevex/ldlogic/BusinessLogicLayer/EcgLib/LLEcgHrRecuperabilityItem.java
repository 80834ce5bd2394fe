/*
 * One heart-rate sample paired with its timestamp, used as a point in a recovery result.
 */
package cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib;

public class LLEcgHrRecuperabilityItem {

    public int      hr;
    public long     timeStamp;

    public LLEcgHrRecuperabilityItem(int hr, long timeStamp) {
        this.hr = hr;
        this.timeStamp = timeStamp;
    }
}
