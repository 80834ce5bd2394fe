/*
 * Holds mutable settings for a live ECG session: ECG and sport sample rates, the factor from raw
 * ECG units to millivolts, and lead direction. The defaults are 250, 2, the fixed factor below,
 * and 1.
 */
package cn.nortevex.ldlogic.BusinessLogicLayer.Ecg;

public class LDEcgRealConfig {
    private short mEcgRate = 250;
    private short mSportRate = 2;
    /**
     * No setter exists, so every session copies this same factor into its segments.
     */
    private float mEcgCoefficientToMv = 0.0046157227f;
    private int   mLeadDirection = 1;   // 导联方向

    public void setEcgRate(short rate) {
        mEcgRate = rate;
    }

    public void setSportRate(short rate) {
        mSportRate = rate;
    }

    public short ecgRate() {
        return mEcgRate;
    }

    public short sportRate() {
        return mSportRate;
    }

    public float coefficientToMv() {
        return mEcgCoefficientToMv;
    }

    public int leadDirection() {
        return mLeadDirection;
    }
    public void setLeadDirection(int direction) {
        mLeadDirection = direction;
    }
}
