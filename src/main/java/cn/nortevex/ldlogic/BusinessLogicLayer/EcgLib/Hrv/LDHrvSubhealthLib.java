/*
 * Loads native LLEcgLib code on class initialization and passes RR-interval and ectopic-beat item
 * lists to it, returning its subhealth result unchanged.
 */
package cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib.Hrv;

import java.util.ArrayList;

public class LDHrvSubhealthLib {
    static {
        System.loadLibrary("LLEcgLib");
    }

    public static LDHrvSubhealthResult analyse(ArrayList<LDHrvRriItem> rriItems, ArrayList<LDHrvEctopicItem> ectopicItems){
        return native_analyse(rriItems, ectopicItems);
    }

    private static native LDHrvSubhealthResult native_analyse(ArrayList<LDHrvRriItem> rriItems, ArrayList<LDHrvEctopicItem> ectopicItems);
}
