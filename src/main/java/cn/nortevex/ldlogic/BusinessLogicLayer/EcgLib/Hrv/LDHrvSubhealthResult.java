/*
 * Holds the subhealth output: integer stress and recovery scores, plus SDNN, pNN50, LF, HF and the
 * LF/HF ratio as doubles.
 */
package cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib.Hrv;

public class LDHrvSubhealthResult {
    public int score_stress;
    public int score_recovery;
    public double sdnn;
    public double pNN50;
    public double lf;
    public double hf;
    public double lf_hf_ratio;

    public LDHrvSubhealthResult(int score_stress, int score_recovery, double sdnn, double pnn50, double lf, double hf, double lf_hf_ratio) {
        this.score_stress = score_stress;
        this.score_recovery = score_recovery;
        this.sdnn = sdnn;
        // The parameter is spelled pnn50, but it is stored in field pNN50.
        this.pNN50 = pnn50;
        this.lf = lf;
        this.hf = hf;
        this.lf_hf_ratio = lf_hf_ratio;
    }
}
