package cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib;

/**
 * No constructor, so every field starts at 0. A fresh breathTypeMean therefore reads as
 * LLBreathTypeNormal.
 */
public class LLEcgBreathResult {

    public static final int LLBreathTypeNormal  = 0;   //Normal 平静呼吸
    public static final int LLBreathTypeQuick   = 1;   //快速呼吸
    public static final int LLBreathTypeSlow    = 2;   //慢呼气

    public int breathMean;   //平均呼吸率
    public int breathMin;    //最小呼吸率
    public int breathMax;    //最大呼吸率
    public int breathCount;  //呼吸次数
    public int breathTypeMean; //呼吸状态
    public int breathRealtime; //实时呼吸率
    public int breathRealtimeIndex; //实时呼吸率对应的指针
    public int breathMinIndex;  //最小呼吸率对应的心拍指针
    public int breathMaxIndex;  //最大呼吸率对应的心拍指针
}
