/*
 * Turns one time-report entry into display strings for a list row: the time span, mean heart and
 * breath rates, arrhythmia counts and suspected ST findings. It keeps the entry and reads its
 * fields on every getter call. It has no zero-duration early return, so the findings always follow
 * the entry's flags.
 */
package cn.dranorex.ldhealth.viewmodel.ecg;

import android.view.View;

import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataTimeReportItem;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.ItemTimeReportBinding;
import cn.dranorex.ldhealth.util.TimeUtil;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * @see ItemSportReportVModel
 */
public class ItemTimeReportVModel extends BaseViewModel<ViewInterface<ItemTimeReportBinding>> {

    private LLViewDataTimeReportItem mItem;
    /**
     * Two formats per instance: clock time for both ends, and calendar date for the start only.
     */
    private SimpleDateFormat mSimpleFormat1 = new SimpleDateFormat("HH:mm", Locale.getDefault());
    private SimpleDateFormat mSimpleFormat2 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    public ItemTimeReportVModel(LLViewDataTimeReportItem item ) {
        mItem = item;
    }

    public String getDuration() {
        // Gives "yyyy-MM-dd HH:mm~HH:mm" using the start's date. An end that falls on a later day
        // still shows only its clock time.
        return mSimpleFormat2.format(mItem.dateStart) + " "+ mSimpleFormat1.format(mItem.dateStart)
                + "~" + mSimpleFormat1.format(mItem.dateEnd);
    }

    public String getAvgHeartRate() {
        return getString(R.string.ecg_avg_heart_rate, mItem.hrMean);
    }
    public String getBreatheRate() {
        return getString(R.string.ecg_breathe_rate, mItem.breathMean);
    }

    public String getArythmia() {
        String ret = getString(R.string.ecg_arrhythmia) + " ";

        // Each count is truncated to an int before both the test and the text, so 0.7 is left out.
        // The order is PVC, PAC, PNC, and a set flag with all counts at 0 leaves only the label.
        if(mItem.isArrhythmiaFound) {

            DecimalFormat df = new DecimalFormat("#.##");

            if((int)mItem.pvcRate > 0) {
                ret += getString(R.string.ecg_arrhythmia_pvc)  + " " + (int)mItem.pvcRate + getString(R.string.ecg_arrhythmia_time) + " ";
            }
            if((int)mItem.pacRate > 0) {
                ret += getString(R.string.ecg_arrhythmia_pac)  + " " + (int)mItem.pacRate + getString(R.string.ecg_arrhythmia_time) + " ";
            }
            if((int)mItem.pncRate > 0) {
                ret += getString(R.string.ecg_arrhythmia_pnc)  + " " + (int)mItem.pncRate + getString(R.string.ecg_arrhythmia_time);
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
        String ret = getString(R.string.ecg_mifound) + " ";

        // ST depression comes before elevation. Each is gated by its rate and shown with its own
        // duration.
        if(mItem.isMIFound) {
            if(mItem.stDownRate > 0) {
                ret += getString(R.string.st_down) + timeParse(mItem.stDownTime) + " ";
            }
            if(mItem.stUpRate > 0) {
                ret += getString(R.string.st_up) + timeParse(mItem.stUpTime);
            }
        } else {
            ret += getString(R.string.none);
        }

        return ret;
    }

    public String getSpeedError() {
        // Fixed text, independent of the entry.
        return "心动过速/过缓 ";
    }

    public String getVibrateError() {
        return "扑动颤动 ";
    }

    @Override
    public void onViewAttached(View view) {

    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_time_report;
    }
}
