/*
 * Loads native LLEcgLib code on class initialization and passes a list of heart-rate items plus
 * two integer thresholds to it, returning the native list of recovery results unchanged.
 */
package cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib.HRR;

import java.util.ArrayList;

public class LDHRRecoveryLib {
    static {
        System.loadLibrary("LLEcgLib");
    }

    public static ArrayList<LDHRRecoveryResult> analyseHRR(ArrayList<LDHRRecoveryHRItem> hrItems, int hrAerobicEnhance, int hrAnaerobic) {
        return native_analyseHRR(hrItems, hrAerobicEnhance, hrAnaerobic);
    }

    private static native ArrayList<LDHRRecoveryResult> native_analyseHRR(ArrayList<LDHRRecoveryHRItem> hrItems, int hrAerobicEnhance, int hrAnaerobic);
}
