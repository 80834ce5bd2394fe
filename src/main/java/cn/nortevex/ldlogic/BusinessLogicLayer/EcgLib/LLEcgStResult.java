/*
 * One ST episode given by a type and a start and end index. Its segment list starts empty. The
 * constructor takes stType first, unlike the field order.
 */
package cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib;

import java.util.ArrayList;

public class LLEcgStResult {

    public final static int ST_TYPE_NORMAL = 0;           //ST 正常
    public final static int ST_TYPE_DOWN   = 1;           //ST 下移
    public final static int ST_TYPE_UP     = 2;           //ST 上抬

    public int indexStart;
    public int indexEnd;
    public int stType;
    public ArrayList<LLEcgStSegment> stSegmentArrayList;

    public LLEcgStResult(int stType, int indexStart, int indexEnd) {
        this.indexStart = indexStart;
        this.indexEnd = indexEnd;
        this.stType = stType;
        this.stSegmentArrayList = new ArrayList<LLEcgStSegment>();
    }
}
