/*
 * Plain holder for one heart-rate sample sent to recovery analysis: hr, si and timestamp as
 * integers.
 */
package cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib.HRR;

public class LDHRRecoveryHRItem {
    public int hr;
    public int si;
    public int timestamp;

    public LDHRRecoveryHRItem(int hr, int si, int timestamp) {
        this.hr = hr;
        this.si = si;
        this.timestamp = timestamp;
    }
}
