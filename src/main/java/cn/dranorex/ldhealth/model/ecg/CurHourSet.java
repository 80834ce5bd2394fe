/*
 * Collects the current session's live ECG stream in one shared instance and pushes parts of it to
 * the UI over named RxBus topics. The data covers waveform samples, heart rates, motion intensity,
 * disconnect gaps and analysed abnormalities, stored in fields inherited from ECGPointSet.
 * Waveform input is thinned by the helper's sample rate, and buffers double in size when full.
 * start() and end() both reset through clean(); end() also resets the moving intensity window.
 * Foreground and background callbacks switch some RxBus sends off, and device connect callbacks
 * turn long gaps into zero-filled stretches of the waveform.
 */
package cn.dranorex.ldhealth.model.ecg;

import android.app.Activity;

import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataRealAbnormalEcg;
import cn.dranorex.ldhealth.rxbus.RxBus;
import cn.dranorex.ldhealth.viewmodel.ecg.ECGProgressBarModel;
import cn.dranorex.ldutils.lifecycle.ForeBackGroundListener;

import io.galvafen.utils.util.log.Logger;
import io.galvafen.utils.util.log.LoggerFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class CurHourSet extends ECGPointSet implements ForeBackGroundListener.Listener{
    private static CurHourSet curHourSet = null;
    private Logger logger = LoggerFactory.getLogger(getClass().getSimpleName());
    private boolean isReceiving = false;
    private boolean isBackground = false;
    private int syncCounter = 0;
    private Date dateDisconnected = null;
    private Date dateConnected = null;
    private int duration = 1;
    private int needIntensityNum;
    private double currentIntensitySum;
    private double lastIntensitySum;
    private Queue<Byte> byteQueue = new LinkedList<>();
    private short currentHr;
    /**
     * Creates the instance on the first call and returns the same object afterwards, so state
     * lasts across sessions until clean() runs.
     */
    public static CurHourSet instance(){
        if (curHourSet == null){
            curHourSet = new CurHourSet();
        }
        return curHourSet;
    }


    /**
     * 添加实时波形数据
     */
    public synchronized void addData(short[] data) {
        if (this.point == null){
            this.point = new short[DEFAULT_SET_SIZE];
        }
        int tempCounter = 0;
        int simpleRate = getECGHelper().getSimpleRate();
        // A sample is kept only when the session-wide totalCounter is a multiple of simpleRate, so
        // the thinning carries on across calls. Example: with simpleRate 4 and totalCounter 6,
        // five samples take counts 6 to 10, and only count 8 is kept.
        for (short point : data) {
            if (totalCounter % simpleRate == 0) {
                this.point[selectedCounter] = point;
                tempCounter++;
                selectedCounter++;
                // Growing as soon as the last slot is filled means the next write at
                // selectedCounter always has room.
                if (selectedCounter == this.point.length) {
                    this.point = Arrays.copyOf(this.point, selectedCounter * 2);
                }

            }
            totalCounter++;
        }
        double[] dataSelected = new double[tempCounter];
        // The samples kept in this call are the last tempCounter entries of point; they are copied
        // out as doubles for the chart.
        int tempIndex = selectedCounter - tempCounter;
        for (int i = 0; i < tempCounter; i++) {
            dataSelected[i] = this.point[tempIndex + i];
        }
        if (showing) {
            RxBus.getDefault().send(dataSelected, "params_ecg_chart_data");
        }
    }


    /**
     * 添加同步的原始波形数值
     */
    public synchronized void addSyncTotalData(short[] data) {
        // Uses the same thinning as addData but sends nothing to the chart.
        if (this.point == null) {
            this.point = new short[DEFAULT_SET_SIZE];
        }
        int simpleRate = getECGHelper().getSimpleRate();
        for (short point : data) {
            if (totalCounter % simpleRate == 0) {
                this.point[selectedCounter] = point;
                selectedCounter++;
                if (selectedCounter == this.point.length) {
                    this.point = Arrays.copyOf(this.point, selectedCounter * 2);
                }
            }
            totalCounter++;

        }
    }

    /**
     *
     * 添加同步的实时波形数值
     */
    public void addSyncRealData(short[] data){
        int tempCounter = 0;
        short[] tempBuf = new short[10];
        int simpleRate = getECGHelper().getSimpleRate();
        for (short point : data) {
            // Phase is totalCounter plus syncCounter, so these samples continue the thinning
            // sequence. They are only sent to the chart and never stored in point; syncCounter
            // goes back to zero only in clean().
            if ((totalCounter + syncCounter ) % simpleRate == 0) {
                //冒泡扩容
                if (tempCounter == tempBuf.length) {
                    tempBuf = Arrays.copyOf(tempBuf,tempCounter * 2);
                }
                tempBuf[tempCounter] = point;
                tempCounter++;
            }
            syncCounter++;
        }
        double[] dataSelected = new double[tempCounter];
        for (int i = 0; i < tempCounter; i++) {
            dataSelected[i] = tempBuf[i];
        }
        // Sent only while the chart is showing and the app is in the foreground.
        if (showing && !isBackground) {
            RxBus.getDefault().send(dataSelected, "params_ecg_chart_data");
        }
    }


    /**
     * 添加运动状态
     */
    public void addSportIntensity(byte intensity) {
        if (intensitySet == null) {
            intensitySet = new byte[DEFAULT_SET_SIZE];
        }
        // The buffer grows right after its last slot is filled, so the next index is always valid.
        intensitySet[intensitySize++] = intensity;
        if (intensitySize == intensitySet.length) {
            intensitySet = Arrays.copyOf(intensitySet, intensitySize * 2);
        }
        // The raw value is skipped in the background, but the progress bar and the moving mean
        // below are still updated.
        if (!isBackground){
            RxBus.getDefault().send(Integer.valueOf(intensity), "params_ecg_chart_sport_intensity");
        }

        /*处理进度条运动信息*/
        ECGProgressBarModel.getCurProgressBarModel().handleProgress(intensity);


        // Zero means the window size has not been worked out since construction or end(). The
        // window is duration minutes times 60 times the intensity rate.
        if (needIntensityNum == 0) {
            needIntensityNum = duration * 60 * mECGHelper.getSportIntensityHZ();
        }
        byteQueue.add(intensity);

        // With only one element queued, the running sum restarts from that value and drops any
        // stale total.
        if (byteQueue.size() == 1) {
            currentIntensitySum = lastIntensitySum = intensity;
        } else {
            currentIntensitySum = lastIntensitySum + intensity;
            lastIntensitySum = currentIntensitySum;
        }

        // Drops the oldest value once the window is exceeded, keeping the sum equal to the queued
        // values.
        if (byteQueue.size() > needIntensityNum) {
            byte removed = byteQueue.poll();
            currentIntensitySum = currentIntensitySum - removed;
            lastIntensitySum = currentIntensitySum;
        }

        // The queue holds at least one value here, so the division is never by zero.
        double meanIntensitySum = currentIntensitySum / byteQueue.size();

        RxBus.getDefault().send(Double.valueOf(meanIntensitySum), "current_exercise_intensity");

        // With a rate of 1 Hz, a mean of 0.6 widens the window to 1800 values, and values stop
        // being dropped until 30 minutes build up. A later mean of 0.4 shrinks it back to 60 and
        // trims the rest.
        if (meanIntensitySum > 0.5){
            duration = 30;
            needIntensityNum = duration * 60 * mECGHelper.getSportIntensityHZ();
        }else {
            duration = 1;
            needIntensityNum = duration * 60 * mECGHelper.getSportIntensityHZ();
            if (byteQueue.size() > needIntensityNum){
                ((LinkedList<Byte>) byteQueue).subList(0,byteQueue.size()-needIntensityNum).clear();
            }
            // After trimming, the sum is rebuilt from the remaining values so that
            // lastIntensitySum matches the queue again.
            lastIntensitySum = 0;
            for (Byte aByte : byteQueue) {
                lastIntensitySum = lastIntensitySum +aByte;
            }
        }

    }

    public void addHr(short hr,int hrTimestamp){
        if (hrSet == null){
            hrSet = new short[DEFAULT_SET_SIZE];
        }
        if (hrTimestampData == null){
            hrTimestampData = new int[DEFAULT_SET_SIZE];
        }
        // currentHr is kept so getHrByIndex can answer for positions past the stored heart rates.
        currentHr = hr;
        // hrSet and hrTimestampData are parallel and are indexed by hrSize; each grows once its
        // last slot is filled.
        hrSet[hrSize] = hr;
        hrTimestampData[hrSize] = hrTimestamp;
        hrSize++;
        if (showing) {
            RxBus.getDefault().send(Short.valueOf(hr),"params_ecg_chart_hr");
        }
        if(hrSize == hrSet.length){
            this.hrSet = Arrays.copyOf(hrSet,hrSize * 2);
        }
        if (hrSize == hrTimestampData.length){
            this.hrTimestampData = Arrays.copyOf(hrTimestampData,hrSize * 2);
        }
    }

    /**
     * Shows a heart rate without recording it.
     */
    public void displayHr(short hr){
        if (showing) {
            RxBus.getDefault().send(Short.valueOf(hr),"params_ecg_chart_hr");
        }
    }

    /**
     * Maps a chart position to a heart rate by turning its share of lastUpdateCount into elapsed
     * milliseconds. Example: index 50 of 100, with lastUpdateTotalIndex 2500 at 250 Hz, gives 2500
     * × 4 × 0.5 = 5000 ms. That time is then searched among the heart-rate timestamps, starting
     * from lastUpdateHrPosition.
     */
    public short getHrByIndex(int index, int lastUpdateCount){
        float progress = (float) index / lastUpdateCount;
        float durationTime = getDurationTime()*progress;
        float timestamp = (float)lastUpdateTotalIndex*(float)(1000.0/mECGHelper.getHZ()) * progress;
        int position = binarySearch(timestamp,getHrTimestampData(),lastUpdateHrPosition);
        // Returns 0 when the search finds no position, and returns the latest live heart rate when
        // the position lies past the stored entries.
        if (position == -1){
            return 0;
        }
        if (position > hrSize-1){
            return currentHr;
        }
        return hrSet[position];
    }

    public boolean isReceiving() {
        return isReceiving;
    }

    public void setReceiving(boolean receiving) {
        isReceiving = receiving;
    }

    public void start(){
        // clean() clears isReceiving, so isReceiving is set only after it; the start and end times
        // both begin at the current moment.
        clean();
        isReceiving = true;
        setStartAt(new Date(System.currentTimeMillis()));
        setEndAt(new Date(System.currentTimeMillis()));
    }

    public void end(){
        clean();
        // The moving intensity window is reset here and not in clean(), so it carries over between
        // start() calls until end() runs.
        isReceiving = false;
        duration = 1;
        byteQueue.clear();
        needIntensityNum = 0;
        currentIntensitySum  = 0;
        lastIntensitySum  = 0;
    }

    @Override
    public void clean() {
        super.clean();
        isReceiving = false;
        currentHr = 0;
        dateConnected = null;
        dateDisconnected = null;
        syncCounter = 0;
        // Setting point to null makes the next add allocate a fresh buffer.
        this.point = null;
        ECGProgressBarModel.getCurProgressBarModel().resetSetting();
    }

    @Override
    public int[] getHrTimestampData() {
        return hrTimestampData;
    }

    public int getHrSize(){
        return hrSize;
    }

    public void onDeviceConnected(){
        dateConnected = new Date();
        // Only gaps longer than DISCONNECT_SEG_TIME_MS are recorded. After a shorter gap,
        // dateDisconnected stays set until the next disconnect replaces it.
        if (dateDisconnected != null && dateConnected.getTime()-dateDisconnected.getTime() > DISCONNECT_SEG_TIME_MS) {
            addDisconnectItem(dateDisconnected, dateConnected);
            dateDisconnected = null;
        }
    }

    public void onDeviceDisconnect(){
        dateDisconnected = new Date();
    }


    private synchronized void addDisconnectItem(Date dateStart,Date dateEnd){
        if (disconnectSets == null){
            disconnectSets = new ArrayList<>();
        }
        if (disconnectTagSets == null){
            disconnectTagSets = new HashMap<>();
        }
        if (disconnectPointSizes == null){
            disconnectPointSizes = new ArrayList<>();
        }
        if (this.point == null){
            this.point = new short[DEFAULT_SET_SIZE];
        }
        // Each gap adds exactly 100 zero points. Its size is recorded so later abnormality indices
        // can be shifted past the padding, and its start index is tagged with the two dates.
        disconnectPointSizes.add(100);
        HashMap<String,Date> dateInfo = new HashMap<>();
        dateInfo.put("dateStart",dateStart);
        dateInfo.put("dateEnd",dateEnd);
        disconnectTagSets.put(selectedCounter,dateInfo);

        for (int i = 0; i < 100; i++) {
            this.point[selectedCounter] = 0;
            // Only the first 99 padded indices are added to disconnectSets.
            if (i < 99){
                disconnectSets.add(selectedCounter);
            }
            //冒泡扩容
            selectedCounter++;
            if (selectedCounter == this.point.length){
                this.point = Arrays.copyOf(this.point,selectedCounter * 2);
            }
            // totalCounter also moves forward by 100, which shifts the phase of later thinning.
            totalCounter++;
        }
    }


    @Override
    public void addAbnormalEcgItems(List<LLViewDataRealAbnormalEcg> llViewDataRealAbnormalEcgList) {
        if (abnormalSets == null){
            abnormalSets = new HashMap<>();
        }
        if (abnormalTagSets == null){
            abnormalTagSets = new HashMap<>();
        }
        // preIndex is the total padding from every recorded gap. Analysis indices are divided by
        // simpleRate and shifted by it; for example, raw index 1000 at rate 4 after two gaps
        // becomes 250 + 200 = 450.
        int preIndex = 0;
        if (disconnectPointSizes != null && disconnectPointSizes.size() > 0) {
            for (int i = 0; i < disconnectPointSizes.size(); i++) {
                preIndex = preIndex + disconnectPointSizes.get(i);
            }
        }
        logger.i("didAnalysedRealAbnormalEcg:llViewDataRealAbnormalEcgList: "+llViewDataRealAbnormalEcgList.size());
        /**
         * 把算法层回传的异常数据索引按采样率换算成View层的索引
         */
        int simpleRate = mECGHelper.getSimpleRate();
        int fullScreenPoint = mECGHelper.getFullScreenPoint();
        for (LLViewDataRealAbnormalEcg item : llViewDataRealAbnormalEcgList) {
            int indexStart = item.indexStart/simpleRate + preIndex;
            int indexEnd = item.indexEnd/simpleRate + preIndex;
            logger.i("didAnalysedRealAbnormalEcg:item.timestampStart: "+indexStart);
            logger.i("didAnalysedRealAbnormalEcg:item.timestampEnd: "+indexEnd);
            // Every index from indexStart up to indexEnd, excluding indexEnd, is marked abnormal.
            // A tag is placed at the first index and then at every fullScreenPoint-th index after
            // it.
            for (int i = 0; i < indexEnd - indexStart; i++) {
                int index = indexStart + i;
                abnormalSets.put(index,item.abnormalEcgType);
                logger.i("didAnalysedRealAbnormalEcg:index: "+index);
                if (mECGHelper != null && ( i == 0 || i% fullScreenPoint == 0)) {
                    abnormalTagSets.put(index,item.abnormalEcgType);
                }
            }
        }
        RxBus.getDefault().send(llViewDataRealAbnormalEcgList,"params_ecg_cur_abnormal_data");
        ECGProgressBarModel.getCurProgressBarModel().setAbnormalPointToProgress(llViewDataRealAbnormalEcgList,this);
    }

    @Override
    public void onApplicationEnterForeground(Activity activity) {
        // Turns the foreground-gated RxBus sends back on.
        isBackground = false;
    }

    @Override
    public void onApplicationEnterBackground(Activity activity) {
        isBackground = true;
    }

    @Override
    public String toString() {
        return "CurHourSet{" +
                "logger=" + logger +
                ", selectedCounter=" + selectedCounter +
                ", showing=" + showing +
                ", isReceiving=" + isReceiving +
                '}';
    }
}
