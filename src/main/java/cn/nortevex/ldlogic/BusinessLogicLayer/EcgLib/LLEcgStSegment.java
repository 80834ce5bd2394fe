/*
 * One ST measurement: sample positions of the N and J points, a change in millivolts and a type.
 * The type uses the same codes as LLEcgStResult.
 */
package cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib;

public class LLEcgStSegment {

    public final static int ST_TYPE_NORMAL = 0;           //ST 正常
    public final static int ST_TYPE_DOWN   = 1;           //ST 下移
    public final static int ST_TYPE_UP     = 2;           //ST 上抬

    public int smplNPoint;
    public int smplJPoint;
    public float changeValueInMv;
    public int   stType;

    /**
     * The argument smplChangeValue is stored as changeValueInMv.
     */
    public LLEcgStSegment(int smplNPoint, int smplJPoint, float smplChangeValue, int stType) {
        this.smplNPoint = smplNPoint;
        this.smplJPoint = smplJPoint;
        this.changeValueInMv = smplChangeValue;
        this.stType = stType;
    }
}
