/*
 * Plain holder for one RR interval and its timestamp, both integers.
 */
package cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib.Hrv;

public class LDHrvRriItem {
    public int rri;
    public int timestamp;

    public LDHrvRriItem(int rri, int timestamp) {
        this.rri = rri;
        this.timestamp = timestamp;
    }
}
