/*
 * Stores three energy values from the native energy analysis; the constructor sets them in field
 * order.
 */
package cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib;

public class LLEcgEnergyResult {

    public float g_no; //非运动时饮食消耗热量
    public float g_o;  //运动时饮食消耗热量
    public float f_o;  //运动额外消耗热量

    public LLEcgEnergyResult(float g_no, float g_o, float f_o) {
        this.g_no = g_no;
        this.g_o = g_o;
        this.f_o = f_o;
    }
}
