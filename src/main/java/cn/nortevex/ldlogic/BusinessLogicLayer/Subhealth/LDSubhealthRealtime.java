/*
 * Turns stored ECG segments into heart-rate-variability input: RR intervals paired with R-wave
 * timestamps, plus ectopic-beat timestamps, all shifted onto one running time axis across
 * segments. That input goes to LDHrvSubhealthLib, whose stress and recovery scores are copied into
 * an LLModelHrvItem tied to the data item and its user. onDataSaved runs incoming data items
 * through a filter on the I/O scheduler that lets through only non-null items whose dataItemType
 * is 0.
 */
package cn.nortevex.ldlogic.BusinessLogicLayer.Subhealth;

import android.content.Context;

import cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib.Hrv.LDHrvEctopicItem;
import cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib.Hrv.LDHrvRriItem;
import cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib.Hrv.LDHrvSubhealthLib;
import cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib.Hrv.LDHrvSubhealthResult;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelDataItem;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelEcgItem;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelEcgItemResultArrhythmia;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelHrvItem;
import cn.nortevex.ldlogic.Util.MathUtils;
import cn.nortevex.ldlogic.Util.UtilString;

import java.util.ArrayList;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

// 实时亚健康
public class LDSubhealthRealtime {
    /**
     * Keeps the context passed in; nothing in this class reads it back.
     */
    private Context mCtx;
    public LDSubhealthRealtime(Context ctx) {
        mCtx = ctx;
    }

    public void onDataSaved(LLModelDataItem dataItem) {
        Observable.just(dataItem)
                .filter(new Func1<LLModelDataItem, Boolean>() {
                    @Override
                    public Boolean call(LLModelDataItem dataItem) {
                        // A null item returns false here instead of throwing, so the stream simply
                        // emits nothing for it.
                        if (dataItem != null && dataItem.dataItemType == 0) {
                            return true;
                        } else {
                            return false;
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Action1<LLModelDataItem>() {
                    @Override
                    public void call(LLModelDataItem dataItem) {
                    }
                });
    }

    /**
     * Segments are expected in time order, because each one's times are offset by the summed
     * length of the segments before it.
     */
    private void analyseAndSaveSubhealth(ArrayList<LLModelEcgItem> ecgItems, LLModelDataItem dataItem) {
        // 先构建chrvmodel
        int starttime = 0;  // ecgitem之间的间隔可以不管，加总即可(对R波时间进行累加)
        ArrayList<LDHrvRriItem> rriItems = new ArrayList<>();
        ArrayList<LDHrvEctopicItem> ectopicItems = new ArrayList<>();
        for (LLModelEcgItem ecgItem : ecgItems) {
            // 首先构建rris
            double period = 1000.0 / ecgItem.ecgSampleRate;
            byte[] rriData;
            // The rriRealData array is used when it holds any bytes; otherwise the method falls
            // back to rriData.
            if (ecgItem.rriRealData != null &&  ecgItem.rriRealData.length > 0) {
                rriData = ecgItem.rriRealData;
            } else {
                rriData = ecgItem.rriData;
            }
            // Each RRI is 2 bytes and each R timestamp 4 bytes, so the loop stops at the smaller
            // count. For example, 10 RRI bytes (5 values) and 16 timestamp bytes (4 values) give 4
            // pairs.
            for (int i = 0 ; i < rriData.length / 2 && i < ecgItem.rTimestampData.length / 4 ; i ++) {
                short rri = MathUtils.bytes2short(rriData, i * 2, true);
                // The segment-relative R time is moved onto the combined axis by adding the offset
                // reached so far.
                int timestamp = MathUtils.bytes2int(ecgItem.rTimestampData, i * 4, true) + starttime;
                LDHrvRriItem rriItem = new LDHrvRriItem(rri, timestamp);
                rriItems.add(rriItem);
            }

            //ectopic部分
            for (LLModelEcgItemResultArrhythmia arrhythmia : ecgItem.resultArrhythmiaArrayList) {
                LDHrvEctopicItem item = new LDHrvEctopicItem();
                // A sample index becomes milliseconds through the period, e.g. index 500 at 4 ms
                // is 2000 ms, plus the segment offset.
                item.timestamp = (int)(arrhythmia.indexStart * period) + starttime;
                ectopicItems.add(item);
            }

            // The offset grows by this segment's sample count times the period, e.g. 7500 samples
            // at 4 ms add 30000 ms. The compound assignment narrows each sum back to int.
            starttime += LLModelEcgItem.dataNumWithEcgOrigin(ecgItem.ecgData) * period;
        }

        // Analysis runs only with more than 150 RR intervals; exactly 150 skips it.
        if (rriItems.size() > 150) {
            LDHrvSubhealthResult subhealthResult = LDHrvSubhealthLib.analyse(rriItems, ectopicItems);
            LLModelHrvItem hrvItem = new LLModelHrvItem();
            hrvItem.dataItemId = dataItem.dataItemId;
            hrvItem.hrvItemId = UtilString.randomUUIDUpperCase();
            hrvItem.userId = dataItem.userId;
            hrvItem.scoreStress = subhealthResult.score_stress;
            hrvItem.scoreRecovery = subhealthResult.score_recovery;
        }
    }
}
