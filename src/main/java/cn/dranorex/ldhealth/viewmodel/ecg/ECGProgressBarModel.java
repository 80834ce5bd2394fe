/*
 * Builds a bounded strip of intensity levels for an ECG progress bar: each sample is turned into a
 * status, gathered into buckets of time samples, and each bucket is appended as its average, or as
 * 5 when any sample in it was -1. Once the list exceeds 500 entries, each call merges one adjacent
 * pair starting at mergeIndex, and after a full pass time doubles so every entry covers twice as
 * many samples. setAbnormalPointToProgress later stamps 5 over entries that match abnormal ranges.
 * One instance is shared through getCurProgressBarModel, and resetSetting returns it to its
 * starting state.
 */
package cn.dranorex.ldhealth.viewmodel.ecg;

import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataRealAbnormalEcg;
import cn.dranorex.ldhealth.model.ecg.ECGPointSet;
import cn.dranorex.ldhealth.util.ECGUtils;

import io.galvafen.utils.util.log.Logger;
import io.galvafen.utils.util.log.LoggerFactory;

import java.util.LinkedList;
import java.util.List;

public class ECGProgressBarModel
{
    /**
     * Cap on stored entries and on the max counter.
     */
    private static final int MAX_PROGRESS = 500;
    private static ECGProgressBarModel curECGProgressBarModel = null;
    private Logger logger = LoggerFactory.getLogger(getClass().getSimpleName());
    private List<Integer> sportIntensity = new LinkedList<Integer>();
    /**
     * Position of the next pair to merge once the list overflows; it runs from 0 to 499 and then
     * wraps.
     */
    private int mergeIndex = 0;
    private int lastMergeIndex = -1;
    private int max = 0;
    /**
     * Samples per entry; times counts samples in the current bucket and counter holds the running
     * sum of their statuses.
     */
    private int time = 1;
    private int times = 0;
    private int counter = 0;
    private boolean hasAbnormal = false;

    /**
     * 用这个方法来建立model，保证单例模式
     */
    public static ECGProgressBarModel getCurProgressBarModel()
    {
        // Created on first request and reused for every later call.
        if (null == curECGProgressBarModel)
        {
            return curECGProgressBarModel = new ECGProgressBarModel();
        } else
        {
            return curECGProgressBarModel;
        }
    }


    /**
     * 初始化程序变量
     */
    public synchronized void resetSetting()
    {
        // 重置双联表
        sportIntensity.clear();

        mergeIndex = 0;
        lastMergeIndex = -1;
        max = 0;
        time = 1;
        times = 0;
        counter = 0;
        hasAbnormal = false;
    }

    public synchronized void handleProgress(int progress) {
        // max counts calls up to 500 and then stays there.
        if (max < MAX_PROGRESS) {
            max ++;
        }
        if (progress == -1) {
            hasAbnormal = true;
        }
        int value;
        // 累加counter，计数器
        if (time == 1) {
            // With one sample per entry the sum restarts from this sample alone.
            counter = ECGPointSet.translateIntensityToStatus(progress);
            times++;
        } else {
            counter += ECGPointSet.translateIntensityToStatus(progress);
            times++;
            // Returns early until the bucket holds time samples, keeping counter, times and
            // hasAbnormal for the next call.
            if (times != time) {
                return;
            }
        }
        // 有异常点时记为5
        if (hasAbnormal) {
            value = 5;
        } else {
            // 根据合并时间，取当前段点上的平均进度点值
            value = counter / times;
        }
        // The average uses integer division: with time 2 and statuses 3 and 4 the entry is 7 / 2 =
        // 3.
        sportIntensity.add(value);

        if (sportIntensity.size() > MAX_PROGRESS) {
            // 当前缓存满500了，合并相邻两个点
            if (sportIntensity.get(mergeIndex) == 5
                    || sportIntensity.get(mergeIndex + 1) == 5) {
                // A merged pair stays 5 if either side is 5, otherwise it takes the integer
                // average.
                sportIntensity.set(mergeIndex, 5);
            } else {
                int temp1 = sportIntensity.get(mergeIndex);
                int temp2 = sportIntensity.get(mergeIndex + 1);
                sportIntensity.set(mergeIndex, (temp1 + temp2) / 2);
            }

            // Removing the second item brings the size back to 500 and shifts later entries down,
            // so after the first overflow items 0 and 1 become index 0 and the next overflow
            // merges what were items 2 and 3.
            sportIntensity.remove(mergeIndex + 1);
            mergeIndex++;

            // 求出合并点时间间隔
            if (mergeIndex == MAX_PROGRESS) {
                // After 500 merges the whole list has been halved once, so each new entry must now
                // cover twice as many samples.
                time = time * 2;
                // 如果已经合并到缓存的最后，则返回0，再次从前缓存中开始合并
                mergeIndex = 0;
            }
        }

        // 清除累计值
        counter = 0;
        times = 0;
        hasAbnormal = false;
    }

    public synchronized void setAbnormalPointToProgress(List abnormalPoints, ECGPointSet pointSetForCorrentPage) {
        for(int i = 0; i < abnormalPoints.size(); i++) {
            // Entries of any other type are skipped.
            if(abnormalPoints.get(i) instanceof LLViewDataRealAbnormalEcg) {
                LLViewDataRealAbnormalEcg ecgElement = (LLViewDataRealAbnormalEcg) abnormalPoints.get(i);
                // Scales the sample index onto list positions, for example indexStart 250 of 1000
                // total points with 400 entries gives 100; the result is then adjusted by
                // ECGUtils.getMergedProgress using lastMergeIndex.
                int startPosition = (int)((float)ecgElement.indexStart / pointSetForCorrentPage.getTotalCounter() * sportIntensity.size());
                int endPosition = (int)((float)ecgElement.indexEnd /  pointSetForCorrentPage.getTotalCounter() * sportIntensity.size());
                float sportIntensityStartIndex = ECGUtils.getMergedProgress(startPosition, lastMergeIndex, sportIntensity.size());
                float sportIntensityEndIndex = ECGUtils.getMergedProgress(endPosition, lastMergeIndex, sportIntensity.size());
                int rectStart = (int) (sportIntensity.size() * (sportIntensityStartIndex / sportIntensity.size()));
                int rectEnd = (int) (sportIntensity.size() * (sportIntensityEndIndex / sportIntensity.size()));
                // An empty or reversed range marks only the start entry; otherwise both ends are
                // marked inclusive, and positions past the list end are skipped.
                if(rectEnd <= rectStart) {
                    if(rectStart < sportIntensity.size()) {
                        sportIntensity.set(rectStart, 5);
                    }
                } else {
                    for(int j = 0; j <= rectEnd - rectStart; j++) {
                        if((rectStart + j) < sportIntensity.size()) {
                            sportIntensity.set(rectStart + j, 5);
                        }
                    }
                }
            }
        }
    }

    public List<Integer> getSportIntensity() {
        // Returns the live list itself, so callers see later appends and merges.
        return sportIntensity;
    }

    public int getMergeIndex() {
        return mergeIndex;
    }

    private void setMergeIndex(int mergeIndex) {
        this.mergeIndex = mergeIndex;
    }

    public int getLastMergeIndex() {
        return lastMergeIndex;
    }

    public void setLastMergeIndex(int lastMergeIndex) {
        this.lastMergeIndex = lastMergeIndex;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public boolean isHasAbnormal() {
        return hasAbnormal;
    }

    public void setHasAbnormal(boolean hasAbnormal) {
        this.hasAbnormal = hasAbnormal;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getTimes() {
        return times;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public int getCounter() {
        return counter;
    }

    public void setCounter(int counter) {
        this.counter = counter;
    }

    @Override
    public String toString() {
        return "ECGPBViewModel{" +
                "logger=" + logger +
                ", sportIntensity=" + sportIntensity +
                ", mergeIndex=" + mergeIndex +
                ", lastMergeIndex=" + lastMergeIndex +
                ", max=" + max +
                ", date=" + time +
                ", times=" + times +
                ", counter=" + counter +
                ", hasAbnormal=" + hasAbnormal +
                '}';
    }
}
