/*
 * One heart-rate recovery result: two indices, a level and a list of heart-rate items.
 */
package cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib.HRR;

import java.util.ArrayList;

public class LDHRRecoveryResult {
    public int indexHRMax;
    public int indexHRMin;
    public int level;
    public ArrayList<LDHRRecoveryHRItem> hrItems;

    public LDHRRecoveryResult(int indexHRMax, int indexHRMin, int level) {
        this.indexHRMax = indexHRMax;
        this.indexHRMin = indexHRMin;
        this.level = level;
        // Starts empty rather than null, so code can append items to it directly.
        this.hrItems = new ArrayList<LDHRRecoveryHRItem>();
    }
}
