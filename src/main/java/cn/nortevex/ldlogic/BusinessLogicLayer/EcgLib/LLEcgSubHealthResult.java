/*
 * Sub-health summary with pressure and recuperability scores and the SDNN and frequency-band
 * fields. Every field defaults to zero until it is filled.
 */
package cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib;

public class LLEcgSubHealthResult {

    public int scores_pressure;
    public int scores_recuperability;
    public double sdnn;
    public double vlf;
    public double lf;
    public double hf;
    public double tp;
    public double ratio_lf_hf;
    public double ulf;
}
