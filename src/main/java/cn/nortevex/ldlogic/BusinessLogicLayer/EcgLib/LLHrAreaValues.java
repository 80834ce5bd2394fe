/*
 * Two heart-rate zone values returned by getHrAreaValues.
 */
package cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib;

public class LLHrAreaValues {

    public int aerobicEnhance;  //有氧增强区
    public int anaerobic;       //无氧运动区

    /**
     * Takes anaerobic first, the reverse of the field order, so check argument order at call
     * sites.
     */
    public LLHrAreaValues(int anaerobic, int aerobicEnhance) {
        this.anaerobic = anaerobic;
        this.aerobicEnhance = aerobicEnhance;
    }
}
