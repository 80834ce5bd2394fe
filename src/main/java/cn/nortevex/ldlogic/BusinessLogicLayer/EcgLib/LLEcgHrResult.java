package cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib;

/**
 * No constructor. The ids start as null and the numbers as 0, so hrTypeMean defaults to
 * LLHrTypeNormal.
 */
public class LLEcgHrResult {

    public final static int LLHrTypeNormal          = 0;           //心跳正常
    public final static int LLHrTypeTachycardia     = 1;           //心跳过速
    public final static int LLHrTypeBradycardia     = 2;           //心跳过缓

    public String ecgItemId;      //对应的心电数据
    public String resultId;       //对应的分析结果

    public int hrMin;             //最小 HR
    public int hrMean;            //平均 HR
    public int hrMax;             //最大 HR

    public int hrMinIndex;        //最小心率心拍指针
    public int hrMaxIndex;        //最大心率心拍指针

    public int hrTypeMean;        //心率正常状态
}
