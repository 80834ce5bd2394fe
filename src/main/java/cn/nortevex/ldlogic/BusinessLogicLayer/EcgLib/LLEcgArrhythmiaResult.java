/*
 * One arrhythmia finding: a type code and a start and end sample index. Codes 0 to 2 are single
 * premature beats, which LDSportReportAnalysis counts. Codes 10 to 13 and 20 to 22 are episodes,
 * whose index span it adds up. The class is Serializable, so results can go through Java
 * serialization.
 */
package cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib;

import java.io.Serializable;

public class LLEcgArrhythmiaResult implements Serializable {

    public final static int ARRHYTHMIA_TYPE_PVC                            = 0;    //室性早搏
    public final static int ARRHYTHMIA_TYPE_PAC                            = 1;    //房性早搏
    public final static int ARRHYTHMIA_TYPE_PNC                            = 2;    //结性早搏

    public final static int ARRHYTHMIA_TYPE_TACHYCARDIA_SINUS              = 10;   //窦性心律过速
    public final static int ARRHYTHMIA_TYPE_TACHYCARDIA_VENTRICULAR        = 11;   //室性心动过速
    public final static int ARRHYTHMIA_TYPE_TACHYCARDIA_SUPRAVENTRICULAR   = 12;   //室上性心动过速
    public final static int ARRHYTHMIA_TYPE_BRADYCARDIA_SINUS              = 13;   //窦性心动过缓
    public final static int ARRHYTHMIA_TYPE_ATRIAL_FLUTTER                 = 20;   //心房扑动
    public final static int ARRHYTHMIA_TYPE_ATRIAL_FIBRILLATION            = 21;   //心房颤动
    public final static int ARRHYTHMIA_TYPE_VENTRICULAR_FIBRILLATION       = 22;   //心室颤动

    public int arrhythmiaType; //心律失常类型
    /**
     * indexEnd minus indexStart is the episode length used as duration; for example, 200 to 450
     * gives 250.
     */
    public int indexStart;
    public int indexEnd;

    public LLEcgArrhythmiaResult(int arrhythmiaType, int indexStart, int indexEnd) {
        this.arrhythmiaType = arrhythmiaType;
        this.indexStart = indexStart;
        this.indexEnd = indexEnd;
    }
}
