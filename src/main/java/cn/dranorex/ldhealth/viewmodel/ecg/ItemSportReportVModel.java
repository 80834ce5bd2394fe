/*
 * Turns one sport-report entry into display strings for a list row: duration, mean heart and
 * breath rates, arrhythmia counts and suspected ST-segment findings. The constructor copies and
 * converts the entry's values into fields once, and keeps the item itself only for the ST times.
 * The getters build localized strings from those fields on each call. A zero-length duration makes
 * both finding texts return early with the "none" wording.
 */
package cn.dranorex.ldhealth.viewmodel.ecg;

import android.view.View;

import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataSportReportItem;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.ItemSportReportBinding;
import cn.dranorex.ldhealth.util.TimeUtil;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;

import java.text.DecimalFormat;

public class ItemSportReportVModel extends BaseViewModel<ViewInterface<ItemSportReportBinding>> {

    private int mDiffHour;
    private int mDiffMinute;
    private boolean mIsArrhythmiaFound;
    private boolean mIsMIFound;
    private int mAvgHeartRate;
    private int mBreatheRate;
    private int mPacRate ;//PAC异常
    private int mPvcRate ;//PVC异常
    private int mPncRate ;//PNC异常
    private float mStUpRate = 0;// 心肌缺血ST段抬高占比。
    private float mStDownRate = 0;// 心肌缺血ST段压低占比
    private String mSportStatus;

    private LLViewDataSportReportItem mLLViewDataSportReportItem = null;

    public ItemSportReportVModel(LLViewDataSportReportItem item, String sportStatus) {
        // A null item leaves every field at its default. The duration is then 0, so the finding
        // getters take their early "none" path and never read the null item, and getSport returns
        // null.
        if(item == null){
            return ;
        }
        mLLViewDataSportReportItem = item;
        mSportStatus = sportStatus;
        // timeInterval is treated as seconds and is cast before dividing. For example, 3725 gives
        // 1 hour, then (3725 − 3600) / 60 = 2 minutes, and the leftover seconds are dropped.
        mDiffHour = (int)item.timeInterval / 3600;
        mDiffMinute = (int)(item.timeInterval - mDiffHour * 3600) / 60;
        mIsArrhythmiaFound = item.isArrhythmiaFound;
        mIsMIFound = item.isMIFound;
        mAvgHeartRate = item.hrMean;
        mBreatheRate = item.breathMean;
        // These casts truncate, so a rate such as 0.7 becomes 0 and is later left out of the
        // arrhythmia text.
        mPacRate = (int)item.pacRate;
        mPvcRate = (int)item.pvcRate;
        mPncRate = (int)item.pncRate;
        mStUpRate = item.stUpRate;
        mStDownRate = item.stDownRate;
    }

    @Override
    public void onViewAttached(View view) {

    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_sport_report;
    }

    public String getSport()
    {
        return mSportStatus;
    }
    public String getTime() {
        // Hours appear only when non-zero, but minutes always appear; for example, 125 seconds
        // shows just 2 and the minute unit.
        return getString(R.string.ecg_sport_duration) + (mDiffHour>0?mDiffHour + getString(R.string.hour):"") + mDiffMinute + getString(R.string.minute);
    }

    public String getAvgHeartRate() {
        return getString(R.string.ecg_avg_heart_rate, mAvgHeartRate);
    }
    public String getBreatheRate() {
        return getString(R.string.ecg_breathe_rate, mBreatheRate);
    }

    public String getArythmia() {
        // A duration of zero hours and zero minutes reports none whatever the flags say. This
        // covers a null item and any interval under 60 seconds.
        if(mDiffHour == 0 && mDiffMinute == 0){
            return getString(R.string.ecg_arrhythmia) + " " +  getString(R.string.none);
        }

        String ret = getString(R.string.ecg_arrhythmia) + " ";

        // Lists PVC, then PAC, then PNC, each only when its truncated count is positive. If the
        // flag is set but all three counts are 0, the result is just the label and a space.
        if(mIsArrhythmiaFound) {

            DecimalFormat df = new DecimalFormat("#.##");

            if(mPvcRate > 0) {
                ret += getString(R.string.ecg_arrhythmia_pvc)  + " " + mPvcRate + getString(R.string.ecg_arrhythmia_time) + " ";
            }
            if(mPacRate > 0) {
                ret += getString(R.string.ecg_arrhythmia_pac)  + " " +mPacRate + getString(R.string.ecg_arrhythmia_time) + " ";
            }
            if(mPncRate > 0) {
                ret += getString(R.string.ecg_arrhythmia_pnc)  + " " +mPncRate + getString(R.string.ecg_arrhythmia_time);
            }
        } else {
            ret += getString(R.string.none);
        }

        return ret;
    }

    private String timeParse(long duration) {
        // Wraps the TimeUtil-formatted duration in the suspected label and parentheses.
        return getString(R.string.suspected) + "（" + TimeUtil.timeParseMS(getContext(),duration) + ")";
    }

    public String getMyocardialIschemia() {
        if(mDiffHour == 0 && mDiffMinute == 0){
            return getString(R.string.ecg_mifound) + " "+ getString(R.string.none);
        }
        String ret = getString(R.string.ecg_mifound) + " ";

        // ST depression comes before elevation. Each is gated by its rate but shows its duration
        // from the kept item.
        if(mIsMIFound) {
            if(mStDownRate > 0) {
                ret += getString(R.string.st_down) + timeParse(mLLViewDataSportReportItem.stDownTime) + " ";
            }
            if(mStUpRate > 0) {
                ret += getString(R.string.st_up) + timeParse(mLLViewDataSportReportItem.stUpTime);
            }
        } else {
            ret += getString(R.string.none);
        }

        return ret;
    }

    public String getSpeedError() {
        // Fixed text that does not depend on the entry.
        return "心动过速/过缓 ";
    }

    public String getVibrateError() {
        return "扑动颤动 ";
    }

}
