/*
 * Runs heart-rate-recovery analysis in the background whenever a data item is saved, and stores
 * each recovery episode found. onDataSaved drops anything that is not an ECG item, loads the
 * item's info and ECG segments on the io scheduler, and hands them to
 * analyseAndSaveHRRecoveryItems. That method joins the beats of all segments into one list of
 * heart rate, sport intensity and timestamp, leaving out beats inside marked arrhythmia ranges. It
 * passes the list to LDHRRecoveryLib.analyseHRR. Each result becomes an LLModelHrrItem whose three
 * binary files are written before its database row is replaced.
 */
package cn.nortevex.ldlogic.BusinessLogicLayer.HRR;

import android.content.Context;

import cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib.HRR.LDHRRecoveryHRItem;
import cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib.HRR.LDHRRecoveryLib;
import cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib.HRR.LDHRRecoveryResult;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelDataItem;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelDataItemInfo;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelEcgItem;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelEcgItemResultArrhythmia;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelHrrItem;
import cn.nortevex.ldlogic.Util.MathUtils;
import cn.nortevex.ldlogic.Util.UtilString;
import cn.nortevex.llog.Llog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class LDHRRecoveryRealtime {
    private static final String TAG = LDHRRecoveryRealtime.class.getSimpleName();
    /**
     * Used to look up data item info and ECG items, to resolve the hrr item files and to save
     * rows.
     */
    private Context mCtx;


    public LDHRRecoveryRealtime(Context ctx) {
        mCtx = ctx;
    }

    /**
     * Returns at once; the work runs on Schedulers.io(), and any Throwable from the chain is only
     * logged as a warning.
     */
    public void onDataSaved(LLModelDataItem dataItem){
        Observable.just(dataItem)
                .filter(new Func1<LLModelDataItem, Boolean>() {
                    @Override
                    public Boolean call(LLModelDataItem dataItem) {
                        // only ECG data items (type 0) are analysed
                        if(dataItem == null || dataItem.dataItemType != 0){
                            return false;
                        }
                        return true;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Action1<LLModelDataItem>() {
                    @Override
                    public void call(LLModelDataItem dataItem) {
                        Llog.i(TAG,"dataItem " + dataItem.dataItemId + " analyse hrr begin");
                        LLModelDataItemInfo dataItemInfo = LLModelDataItemInfo.getDataItemInfo(mCtx,dataItem.dataItemId);
                        // Without the info row there is no aerobic threshold to analyse against,
                        // so nothing is saved for this item.
                        if(dataItemInfo == null){
                            Llog.i(TAG,"dataItem " + dataItem.dataItemId + " do not have any info");
                            Llog.i(TAG,"dataItem " + dataItem.dataItemId + " analyse hrr end");
                            return;
                        }
                        Llog.i(TAG,"dataItem " + dataItem.dataItemId + " hrAerobicEnhance " + dataItemInfo.hrAerobicEnhance);
                        ArrayList<LLModelEcgItem> ecgItems = LLModelEcgItem.getEcgItems(mCtx,dataItem.dataItemId,dataItem.userId);
                        analyseAndSaveHRRecoveryItems(ecgItems,dataItem,dataItemInfo);
                        Llog.i(TAG,"dataItem " + dataItem.dataItemId + " analyse hrr end");

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Llog.w(TAG, throwable.getLocalizedMessage());
                    }
                });
    }

    /**
     * Also called directly, not only through onDataSaved, and then it runs on the caller's thread;
     * it blocks on file and database I/O.
     */
    public void analyseAndSaveHRRecoveryItems(ArrayList<LLModelEcgItem> ecgItems,LLModelDataItem dataItem,LLModelDataItemInfo dataItemInfo){
        ArrayList<LDHRRecoveryHRItem> hrItems = new ArrayList<>();
        // Sum of the durations of the segments already walked, used to shift each segment's beat
        // times onto one shared timeline.
        int totalTimeStamp = 0;
        // Default of 2 applies only when ecgItems is empty; otherwise it ends up holding the last
        // segment's rate.
        double siRate = 2;
        for(LLModelEcgItem ecgItem:ecgItems){
            int rriNum = ecgItem.rriData.length/2;
            int siNum = ecgItem.sportIntensityData.length;
            int timestampNum = ecgItem.rTimestampData.length/4;
            // RRI values are 2 bytes and R timestamps 4 bytes each, so only beats present in both
            // arrays are read.
            int num = rriNum<=timestampNum?rriNum:timestampNum;
            double ecgPeriodMs = 1000.0/ecgItem.ecgSampleRate;
            double siPeriodMs = 1000.0/ecgItem.sportIntensityRate;
            siRate = ecgItem.sportIntensityRate;
            for(int i=0;i<num;i++){
                short rri = MathUtils.bytes2short(ecgItem.rriData,i*2,true);
                int timestamp = MathUtils.bytes2int(ecgItem.rTimestampData,i*4,true);
                boolean isArrhythmia = false;
                // Turns the beat time in ms into an ECG sample index, e.g. 250 Hz gives 4 ms per
                // sample and 1000 ms gives index 250, so it can be compared with the arrhythmia
                // sample ranges.
                int rIndex = (int) (timestamp /ecgPeriodMs);
                for(LLModelEcgItemResultArrhythmia arrhythmia:ecgItem.resultArrhythmiaArrayList){
                    // Both range ends are inclusive.
                    if(rIndex>=arrhythmia.indexStart && rIndex<=arrhythmia.indexEnd){
                        isArrhythmia = true;
                        break;
                    }
                }
                if(!isArrhythmia){
                    // A rate of 2 gives 500 ms per value, so a beat at 1000 ms reads intensity
                    // index 2; a beat past the end of the intensity data gets 0.
                    int siIndex = (int) (timestamp/siPeriodMs);
                    int si = 0;
                    if(siIndex<siNum){
                        si = ecgItem.sportIntensityData[siIndex];
                    }
                    // Heart rate in bpm is 60000 / RRI in ms, truncated, e.g. 750 ms gives 80.
                    LDHRRecoveryHRItem hrItem = new LDHRRecoveryHRItem((int) (60000.0/rri),si,timestamp+totalTimeStamp);
                    hrItems.add(hrItem);
                }
            }
            totalTimeStamp += ecgItem.dateEnd - ecgItem.dateStart;
        }

        // The threshold is capped at 130, so an info value of 150 calls analyseHRR with 130 and
        // 140.
        int hrAerobicEnhance = dataItemInfo.hrAerobicEnhance <= 130?dataItemInfo.hrAerobicEnhance:130;
        ArrayList<LDHRRecoveryResult> results = LDHRRecoveryLib.analyseHRR(hrItems, hrAerobicEnhance, 10 + hrAerobicEnhance);
        Llog.i(TAG,"dataItem " + dataItem.dataItemId + " analyse hrr results size " + results.size());
        for(LDHRRecoveryResult result:results){
            LLModelHrrItem hrrItem = new LLModelHrrItem();
            hrrItem.dataItemId = dataItem.dataItemId;
            hrrItem.hrrItemId = UtilString.randomUUIDUpperCase();
            hrrItem.userId = dataItem.userId;
            hrrItem.dateStart = dataItem.totalDateStart;
            // The max and min indices may come in either order, so the smaller becomes the start
            // and the larger the end.
            hrrItem.hrIndexStart = result.indexHRMax < result.indexHRMin ? result.indexHRMax:result.indexHRMin;
            hrrItem.hrIndexEnd = result.indexHRMax > result.indexHRMin ? result.indexHRMax:result.indexHRMin;
            hrrItem.hrValueMax = result.hrItems.get(result.indexHRMax).hr;
            hrrItem.hrValueMin = result.hrItems.get(result.indexHRMin).hr;
            hrrItem.hrrLevel = result.level;
            hrrItem.siRate = siRate;
            // Beat timestamps are offsets from the first segment, so adding totalDateStart gives
            // the absolute time of the start beat.
            hrrItem.dateHrIndexStart = dataItem.totalDateStart + result.hrItems.get(hrrItem.hrIndexStart).timestamp;
            ByteArrayOutputStream rriBuf = new ByteArrayOutputStream();
            ByteArrayOutputStream rtimestampBuf = new ByteArrayOutputStream();
            ByteArrayOutputStream siBuf = new ByteArrayOutputStream();
            byte[] rriBytes = new byte[2];
            byte[] rTimestampBytes = new byte[4];
            for(LDHRRecoveryHRItem hrItem:result.hrItems){
                // RRI is rebuilt from the truncated rate, so it can differ from the measured
                // value, e.g. 770 ms gives 77 bpm and is stored as 779 ms.
                MathUtils.short2bytes((short) (60000.0/hrItem.hr),rriBytes,0,true);
                MathUtils.int2bytes(hrItem.timestamp,rTimestampBytes,0,true);
                try {
                    rriBuf.write(rriBytes);
                    rtimestampBuf.write(rTimestampBytes);
                    // Intensity is stored as one byte per beat.
                    siBuf.write((byte) hrItem.si);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            try {
                File file = hrrItem.getFileRTimestamp(mCtx);
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                fileOutputStream.write(rtimestampBuf.toByteArray());
                fileOutputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
                // A failed file write skips the database replace for this result; files already
                // written for it stay on disk.
                continue;
            }
            try {
                File file = hrrItem.getFileSportIntensity(mCtx);
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                fileOutputStream.write(siBuf.toByteArray());
                fileOutputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
                continue;
            }
            try {
                File file = hrrItem.getFileRRI(mCtx);
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                fileOutputStream.write(rriBuf.toByteArray());
                fileOutputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
                continue;
            }
            boolean ret = LLModelHrrItem.replace(mCtx,hrrItem);
            Llog.i(TAG,"save hrr item " + hrrItem.hrrItemId + ret);
        }
    }
}
