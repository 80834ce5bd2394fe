/*
 * Backs the header of the time report. It shows the analysed day as "MM.DD" and two day-stepping
 * controls whose colour and clickability follow the before and after flags. State arrives only
 * through setTime, setHasDataBefore and setHasDataAfter, and each fires notifyPropertyChanged for
 * the bindable getters it affects, so the bound layout refreshes. Control taps are forwarded to
 * the callback set by setConfigCallback, and are dropped if none is set.
 */
package cn.dranorex.ldhealth.viewmodel.ecg;

import android.databinding.Bindable;
import android.view.View;

import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.ItemTimeReportHeaderBinding;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * @see ItemSportReportHeaderVM
 */
public class ItemTimeReportHeaderVM extends BaseViewModel<ViewInterface<ItemTimeReportHeaderBinding>> {


    private long mTimeBegin = 0, mTimeEnd = 0;
    /**
     * Both flags start false, so both controls render gray and disabled until the owner sets them.
     */
    private boolean mIsHasDataBefore = false, mIsHasDataAfter = false;
    private AnalysisTimeReportConfigInterface mConfigCallback;

    @Override
    public void onViewAttached(View view) {


    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_time_report_header;
    }

    /**
     * Called on control taps. The header does not move the day itself, so the new day and flags
     * have to come back through the setters.
     */
    public interface AnalysisTimeReportConfigInterface {
        void onLoadPrevDayData();
        void onLoadNextDayData();
    }

    public View.OnClickListener onClickPrevDay()
    {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mConfigCallback != null) {
                    mConfigCallback.onLoadPrevDayData();
                }
            }
        };
    }

    public View.OnClickListener onClickNextDay()
    {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mConfigCallback != null) {
                    mConfigCallback.onLoadNextDayData();
                }
            }
        };
    }

    @Bindable
    public String getTimeTitle() {
        // Uses the default time zone. Characters 4–6 and 6–8 of the yyyyMMdd text give the month
        // and day; for example, month 11, day 2 gives "11.02".
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        String date1 = simpleDateFormat.format(new Date(mTimeBegin));
        String m1 = date1.substring(4,6);
        String d1 = date1.substring(6,8);
        return m1 + "." + d1;
    }

    /**
     * 设置分析时间
     * @param begin
     * @param end
     */
    public void setTime(long begin, long end) {
        mTimeBegin = begin;
        mTimeEnd = end;

        // Only the title reads the times, so only BR.timeTitle is notified.
        notifyPropertyChanged(BR.timeTitle);
    }

    @Bindable
    public int getTextColorDataBefore() {
        // Colour and clickability read one flag, so the control looks active exactly when it
        // accepts taps.
        return getColor(mIsHasDataBefore ? R.color.colorPrimary : R.color.gray);
    }

    @Bindable
    public int getTextColorDataAfter() {
        return getColor(mIsHasDataAfter ? R.color.colorPrimary : R.color.gray);
    }

    @Bindable
    public boolean getDataBeforeClickable() {
        return mIsHasDataBefore;
    }

    @Bindable
    public boolean getDataAfterClickable() {
        return mIsHasDataAfter;
    }

    public void setHasDataBefore(boolean isHasDataBefore) {
        mIsHasDataBefore = isHasDataBefore;

        // Notifies both derived properties so colour and clickability stay in step.
        notifyPropertyChanged(BR.textColorDataBefore);
        notifyPropertyChanged(BR.dataBeforeClickable);
    }

    public void setHasDataAfter(boolean isHasDataAfter) {
        mIsHasDataAfter = isHasDataAfter;

        notifyPropertyChanged(BR.textColorDataAfter);
        notifyPropertyChanged(BR.dataAfterClickable);
    }

    /**
     * 设置click事件的callback
     * @param callback
     */
    public void setConfigCallback(AnalysisTimeReportConfigInterface callback)
    {
        mConfigCallback = callback;
    }
}
