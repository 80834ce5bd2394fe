/*
 * A plain holder for one subhealth view entry: HRV measures, RR intervals with their timestamps,
 * ectopic timestamps, sport bytes, and stress and recovery scores, all as public fields.
 */
package cn.nortevex.ldlogic.BusinessLogicLayer.ViewData;

import java.util.Date;

public class LDViewDataSubhealthItem {
    public Date date;

    public double lf_hf_ratio;
    public double lf;
    public double hf;
    public double sdnn;
    public double pNN50;
    public short rris[];
    public int rtimestamps[];

    public int[] ectopicTimestamps;
    public byte sports[];
    public int score_stress;
    public int score_recovery;
}
