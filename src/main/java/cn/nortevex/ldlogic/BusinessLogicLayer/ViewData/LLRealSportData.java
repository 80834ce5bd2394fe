/*
 * Wraps one boxed sport-intensity byte, which can be null.
 */
package cn.nortevex.ldlogic.BusinessLogicLayer.ViewData;

public class LLRealSportData {
    public Byte sportIntensity;
}
