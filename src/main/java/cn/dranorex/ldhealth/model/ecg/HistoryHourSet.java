/*
 * Loads one history ECG record into the inherited arrays and maps and publishes derived data on
 * RxBus. setData clears the set, fetches the record's detail segments from
 * LLPersistenceDataManager and creates the ECGHelper from the first segment. For each segment it
 * appends downsampled samples, heart rates with timestamps rebased to the record's start, and
 * abnormal markers. Afterwards it publishes the collected abnormal items and the intensity array,
 * with abnormal positions overwritten by -1. getHrByIndex later maps a displayed point back to a
 * heart rate by turning it into a time offset and searching the timestamps.
 */
package cn.dranorex.ldhealth.model.ecg;

import cn.nortevex.ldlogic.BusinessLogicLayer.LLPersistenceDataManager;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLResultSetEcg;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataHistoryEcgDetail;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataHistoryEcgItem;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataRealAbnormalEcg;
import cn.dranorex.ldhealth.rxbus.RxBus;
import cn.dranorex.ldhealth.view.widget.ecg.ECGHelper;

import io.galvafen.utils.util.log.Logger;
import io.galvafen.utils.util.log.LoggerFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class HistoryHourSet extends ECGPointSet {

    private Logger logger = LoggerFactory.getLogger(getClass().getSimpleName());


    /**
     * A position value that setData and clean reset to zero; within this class only its getter and
     * setter touch it.
     */
    private int index = 0;

    /**
     * Holds the raw sample count of each segment in load order. The sum of all but the last entry
     * gives the current segment's offset into the record.
     */
    private List<Integer> pointSizeList = new ArrayList<>();

    /**
     * Appended to the intensity topic name, so each set publishes on its own topic.
     */
    private String uuid;

    public HistoryHourSet(String uuid){
        super();
        this.uuid = uuid;
    }

    public void setData(LLViewDataHistoryEcgItem llViewDataHistoryEcgItem) {
        this.clean();
        this.setStartAt(llViewDataHistoryEcgItem.dateStart);
        this.setEndAt(llViewDataHistoryEcgItem.dateEnd);
        LLResultSetEcg resultSetEcg = LLPersistenceDataManager.sharedInstance().getHistoryEcgDetailForHistoryEcgItem(llViewDataHistoryEcgItem);
        logger.i("setData:resultSetEcg:" + resultSetEcg.sizeOfSet());
        if(resultSetEcg.sizeOfSet() > 0){
            index = 0;
            setIndex(index);
            LLViewDataHistoryEcgDetail first = null;
            List<LLViewDataRealAbnormalEcg> allLlViewDataRealAbnormalEcgList = new ArrayList<>();
            while (resultSetEcg.next()) {
                // The helper is built from the first segment's sample rate and coefficient only.
                // Later segments reuse it, as does a refill, since clean() keeps the helper.
                if (this.getECGHelper() == null) {
                    float ecgSampleRate = resultSetEcg.getHistoryEcgDetail().ecgSampleRate;
                    float ecgCoefficientToMv = resultSetEcg.getHistoryEcgDetail().ecgCoefficientToMv;
                    this.setECGHelper(new ECGHelper(ecgSampleRate, ecgCoefficientToMv));
                }
                if(first == null) {
                    first = resultSetEcg.getHistoryEcgDetail();
                }
                LLViewDataHistoryEcgDetail curEcgDetail = resultSetEcg.getHistoryEcgDetail();
                short[] pointSet = curEcgDetail.ecgDataInShort;
                short[] hrSet = curEcgDetail.hrData;
                int[] timeSet = curEcgDetail.hrTimestampData;
                // This is the segment's start offset in milliseconds from the record's start. It
                // is added to each of the segment's heart-rate timestamps so all timestamps share
                // one origin.
                int hrTimestampBase = (int)(curEcgDetail.dateStart.getTime() - llViewDataHistoryEcgItem.dateStart.getTime());

                // Added before preDataSize is computed, so that sum below excludes the current
                // segment.
                pointSizeList.add(pointSet.length);
                addECGData(pointSet);
                addHrSet(hrSet,timeSet,hrTimestampBase,true);
                // Must run before the loop below, because that loop overwrites the indexStart and
                // indexEnd values addAbnormalEcgItems reads.
                addAbnormalEcgItems(resultSetEcg.getHistoryEcgDetail().abnormalEcgArrayList);
                int preDataSize = 0;
                if(pointSizeList.size() > 1){
                    for(int i =0;i < pointSizeList.size()-1;i++){
                        preDataSize += pointSizeList.get(i);
                    }
                }
                int mRate = mECGHelper.getSimpleRate();
                int mOffsetIndex = ECGHelper.getDefaultOffsetPointNumAboutMoveToCenter(mECGHelper.getHZ());
                // Rewrites each item for listeners: indexEnd becomes the absolute raw start index,
                // and indexStart becomes a downsampled index, moved back by the centering offset
                // when large enough. Example: preDataSize 5000, indexStart 300, offset 250 and
                // rate 2 give (5300 - 250) / 2 = 2525.
                for(LLViewDataRealAbnormalEcg item : resultSetEcg.getHistoryEcgDetail().abnormalEcgArrayList){
                    item.indexEnd = item.indexStart + preDataSize;
                    if(item.indexStart + preDataSize > mOffsetIndex) {
                        item.indexStart = (item.indexStart + preDataSize - mOffsetIndex) / mRate;
                    }else{
                        item.indexStart = (item.indexStart + preDataSize) / mRate;
                    }
                }
                allLlViewDataRealAbnormalEcgList.addAll(resultSetEcg.getHistoryEcgDetail().abnormalEcgArrayList);
            }
            RxBus.getDefault().send(allLlViewDataRealAbnormalEcgList, "params_ecg_his_abnormal_data");
            // With no intensity data, a single zero byte is published, which
            // translateIntensityToStatus reads as STOP.
            if(resultSetEcg.getSportIntensityData() == null || resultSetEcg.getSportIntensityData().length == 0) {
                byte[] sportIntensitys = new byte[]{0};
                this.changeSportIntensitySet(sportIntensitys, true);
              } else {
                //把异常点对应的运动强度位置标记为 -1
                byte[] sportIntensitys = resultSetEcg.getSportIntensityData();
                int intensitySize = sportIntensitys.length;
                // abnormalSets exists here because addAbnormalEcgItems created it inside the loop.
                // Each abnormal point is scaled to the same fraction of the intensity array, so
                // point 500 of 1000 with 61 intensity bytes marks entry 30.
                Iterator iterator = abnormalSets.keySet().iterator();
                while(iterator.hasNext()){
                    int index = (Integer) iterator.next();
                    float rate = (index * 1.0f) / this.getSelectedCounter();
                    int abnormalIndex = (int)((intensitySize -1) * rate);
                    sportIntensitys[abnormalIndex] = -1;
                }
                this.changeSportIntensitySet(sportIntensitys, true);
            }
        }
        // Reached on both the empty and the non-empty path.
        resultSetEcg.close();
    }

    /**
     * Clamps like the base method, but the upper check uses the filled count selectedCounter
     * instead of capacity.
     */
    @Override
    public double getPoint(int position) {
        if (position < 0) {
            return point[0];
        } else if (position >= selectedCounter) {
            return point[point.length - 1];
        }
        return point[position];
    }


    /**
     * Keeps one raw sample in every getSimpleRate(), judged by totalCounter. Because totalCounter
     * runs across calls, the phase carries over between segments: with rate 4 and 10 samples
     * already added, the next kept one is raw sample 12. Capacity doubles when full, and the
     * helper must be set first.
     */
    public synchronized void addECGData(short[] ecg) {
        if(point == null) {
            point = new short[DEFAULT_SET_SIZE];
        }
        int simpleRateTmp = this.getECGHelper().getSimpleRate();
        for (short value : ecg) {
            if (totalCounter % simpleRateTmp == 0) {
                point[selectedCounter] = value;
                selectedCounter++;
                if(selectedCounter == point.length) {
                    point = Arrays.copyOf(point, selectedCounter*2);
                }
            }
            totalCounter++;
        }
    }

    /**
     * Appends the new heart rates and timestamps, adding hrTimestampBase to the appended
     * timestamps only. On the first call the passed arrays are stored and the timestamp array is
     * shifted in place, so the caller's array changes. When showing is set, the new chunk's first
     * heart rate is published.
     */
    public synchronized void addHrSet(short[] hrSet,int[] hrTimestamp,int hrTimestampBase,boolean showing) {
        if(this.hrSet != null && this.hrSet.length != 0){
            int oldSize = this.hrSet.length;
            int newSize = this.hrSet.length + hrSet.length;
            this.hrSet = Arrays.copyOf(this.hrSet, newSize);
            System.arraycopy(hrSet,0,this.hrSet,oldSize,hrSet.length);
        }else {
            this.hrSet = hrSet;
        }

        if(this.hrTimestampData != null && this.hrTimestampData.length != 0){
            int oldSize = this.hrTimestampData.length;
            int newSize = this.hrTimestampData.length + hrTimestamp.length;
            this.hrTimestampData = Arrays.copyOf(this.hrTimestampData,newSize);
            System.arraycopy(hrTimestamp,0,this.hrTimestampData,oldSize,hrTimestamp.length);
            for (int i =oldSize;i < newSize;i++){
                this.hrTimestampData[i] += hrTimestampBase;
            }
        }else {
            this.hrTimestampData = hrTimestamp;
            for (int i = 0;i < this.hrTimestampData.length;i++){
                this.hrTimestampData[i] += hrTimestampBase;
            }
        }

        logger.d("run here add Hr set");
        if (showing && hrSet.length > 0) {
            RxBus.getDefault().send(hrSet[0], "params_ecg_chart_hr_from_history");
        }
    }

    /**
     * Replaces the array rather than merging it, and publishes on a topic that ends with uuid.
     */
    public void changeSportIntensitySet(byte[] intensityset, boolean showing) {
        this.intensitySet = intensityset;
        if (showing) {
            RxBus.getDefault().send(intensityset, "params_ecg_chart_sport_intensity_set" + uuid);
        }
    }

    /**
     * Turns a display index into a millisecond offset by its share of all raw samples. For
     * example, 25000 raw samples at 250 Hz span 100000 ms, so index 300 of 3000 selected gives
     * 10000 ms. binarySearch then picks the last heart rate at or before that time; with no match
     * the result is 0.
     */
    public short getHrByIndex(int index)
    {
        logger.i("getHrByIndex:index:" + index);
        logger.d("run here add getHrByIndex");

        float rate = (index*1.0f)/getSelectedCounter();
        float timeStamp1 = getDurationTime() * rate;
        float timestamp = totalCounter * (float) (1000.0 / mECGHelper.getHZ()) * rate;
        if(getHrTimestampData() == null) return 0;
        //TODO:这里需要确保本次 set 内的 hr 数量与时间戳的数量是相同的，不然会导致 二分法查找时定位错误
        int position = binarySearch(timestamp, getHrTimestampData(), getHrTimestampData().length);
        logger.i("getHrByIndex:timestamp:" + timestamp);
        if (position >=0 && position < hrSet.length) {
            return hrSet[position];
        }
        return 0;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index){
        this.index = index;
    }


    public int[] getHrTimestampData(){
        return hrTimestampData;
    }

    public void setHrTimestampData(int[] hrTimestampData){
        this.hrTimestampData = hrTimestampData;
    }

    @Override
    public void clean() {
        super.clean();
        index = 0;
        pointSizeList.clear();
    }

    /**
     * Returns the filled point count instead of the stored field, so it always equals
     * selectedCounter.
     */
    @Override
    public int getLastUpdateIndex() {
        return selectedCounter;
    }

    /**
     * Appends a gap of 100 zero points, tags its first index with the start and end dates and
     * marks the first 99 as disconnect points. The recorded length makes addAbnormalEcgItems shift
     * later abnormal indices past the gap.
     */
    private synchronized void addDisconnectItem(Date startAt, Date endAt){
        if(disconnectSets == null){
            disconnectSets = new ArrayList<>();
        }

        if(disconnectTagSets == null){
            disconnectTagSets = new HashMap<>();
        }

        if(disconnectPointSizes == null){
            disconnectPointSizes = new ArrayList<>();
        }

        if(point == null){
            point = new short[DEFAULT_SET_SIZE];
        }

        int pointCount = 100;
        disconnectPointSizes.add(pointCount);
        HashMap<String,Date> item = new HashMap<>();
        item.put("dateStart", startAt);
        item.put("dateEnd", endAt);
        disconnectTagSets.put(selectedCounter, item);
        for(int i = 0;i < pointCount;i++){
            point[selectedCounter] = 0;
            if(i < (pointCount - 1)){
                disconnectSets.add(selectedCounter);
            }
            selectedCounter++;
            if(selectedCounter == point.length){
                point = Arrays.copyOf(point,selectedCounter*2);
            }
            totalCounter++;
        }

    }

    /**
     * Converts raw sample indices to display indices as (raw + preDataSize) / rate plus the total
     * gap points. With rate 2, preDataSize 1000, no gaps and a stretch from 200 to 260, keys 600
     * to 629 get the type, since the end is exclusive. A tag goes on the first key and on every
     * key whose step from the start is a multiple of the full-screen width.
     */
    @Override
    public void addAbnormalEcgItems(List<LLViewDataRealAbnormalEcg> llViewDataRealAbnormalEcgList) {
        if(this.abnormalSets == null) {
            this.abnormalSets = new HashMap<>();
        }
        if(this.abnormalTagSets == null){
            this.abnormalTagSets = new HashMap<>();
        }

        if(this.disconnectPointSizes == null){
            this.disconnectPointSizes = new ArrayList<>();
        }
        int preDataSize = 0;
        if(pointSizeList.size() > 1){
            for(int i =0;i < pointSizeList.size()-1;i++){
                preDataSize += pointSizeList.get(i);
            }
        }
        int distIndex = 0;
        for(int i = 0;i < disconnectPointSizes.size();i++){
            distIndex += disconnectPointSizes.get(i);
        }
        int mRate = mECGHelper.getSimpleRate();
        int mFullScreenNum = mECGHelper.getFullScreenPoint();
        for(LLViewDataRealAbnormalEcg item : llViewDataRealAbnormalEcgList){
            int abNormalStartIndex = (item.indexStart + preDataSize)/mRate + distIndex;
            int abNormalEndIndex = (item.indexEnd + preDataSize)/mRate + distIndex;
            for(int i =0;i <(abNormalEndIndex - abNormalStartIndex);i++ ){
                int key = abNormalStartIndex + i;
                this.abnormalSets.put(key,item.abnormalEcgType);
                if(this.mECGHelper != null && (i == 0 || i%mFullScreenNum == 0)){
                    this.abnormalTagSets.put(key,item.abnormalEcgType);
                }
            }
        }
    }

    @Override
    public String toString() {
        return "CurHourSet{" +
                "logger=" + logger +
                ", selectedCounter=" + selectedCounter +
                ", showing=" + showing +
                ", index=" + index +
                '}';
    }
}
