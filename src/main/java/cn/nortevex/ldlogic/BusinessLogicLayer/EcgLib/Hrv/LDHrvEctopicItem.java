/*
 * Holds one ectopic-beat timestamp; the constructor sets nothing, so it stays 0 until assigned.
 */
package cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib.Hrv;

public class LDHrvEctopicItem {
    public int timestamp;

    public LDHrvEctopicItem() {
    }
}
