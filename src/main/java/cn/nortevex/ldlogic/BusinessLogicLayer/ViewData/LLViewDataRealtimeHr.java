/*
 * Holds one real-time beat: RR interval, heart rate, R timestamp and sport intensity byte.
 */
package cn.nortevex.ldlogic.BusinessLogicLayer.ViewData;

import java.io.Serializable;

public class LLViewDataRealtimeHr implements Serializable {

    public short rri;

    public short hr;

    public int rTimestamp;

    public byte sportIntensity;

}
