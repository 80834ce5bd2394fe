/*
 * Holds one detected heartbeat: instantaneous, five-minute and long-term heart rate and RR
 * interval, plus the R-peak timestamp. The constructor sets all of these into public mutable
 * fields.
 */
package cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib;

public class LLBeatResult {

    //瞬时心率
    public float hrRealTime;
    //平均心率 5 分钟
    public float hrMeanIn5;
    //大平均心率 长时间
    public float hrMeanInLong;
    //瞬时心律
    public int rriRealTime;
    //平均心律 5 分钟
    public int rriMeanIn5;
    //大平均心律 长时间
    public int rriMeanInLong;
    //R 峰时刻
    public int rTimestamp;

    public LLBeatResult(float hrRealTime, float hrMeanIn5, float hrMeanInLong, int rriRealTime, int rriMeanIn5, int rriMeanInLong, int rTimestamp) {
        this.hrRealTime = hrRealTime;
        this.hrMeanIn5 = hrMeanIn5;
        this.hrMeanInLong = hrMeanInLong;
        this.rriRealTime = rriRealTime;
        this.rriMeanIn5 = rriMeanIn5;
        this.rriMeanInLong = rriMeanInLong;
        this.rTimestamp = rTimestamp;
    }
}
