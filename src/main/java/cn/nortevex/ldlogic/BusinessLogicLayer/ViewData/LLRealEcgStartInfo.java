/*
 * Carries the ECG-to-millivolt factor, sample rate, channel and sport-intensity rate as public
 * fields.
 */
package cn.nortevex.ldlogic.BusinessLogicLayer.ViewData;

public class LLRealEcgStartInfo {
    public float ecgCoefficientToMv;
    public float ecgSampleRate;
    public int channel;
    public float sportIntensityRate;
}
