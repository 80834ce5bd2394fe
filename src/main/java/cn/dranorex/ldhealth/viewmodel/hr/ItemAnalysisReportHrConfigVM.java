/*
 * Header item of the weekly heart-rate report: it shows the week's date range with the active data
 * filter and drives the previous-week, next-week and filter controls. The host pushes state in
 * through setWeekTime, setHasDataBefore, setHasDataAfter and setDataType, and each setter notifies
 * the bindings that depend on it. User actions go back out through
 * AnalysisReportHrConfigInterface. The filter is changed in a bottom dialog whose picker edits a
 * pending value, which is applied only on confirm.
 */
package cn.dranorex.ldhealth.viewmodel.hr;

import android.databinding.Bindable;
import android.view.View;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;
import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.ItemAnalysisReportHrConfigBinding;
import cn.dranorex.ldhealth.viewmodel.ItemPickerVModel;
import cn.dranorex.ldhealth.viewmodel.ItemTwoBtnVModel;

import io.galvafen.library.ui.dialog.BottomRecyclerDialog;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ItemAnalysisReportHrConfigVM extends BaseViewModel<ViewInterface<ItemAnalysisReportHrConfigBinding>> {

    // 数据筛选控制
    public static final int DATA_TYPE_ALL = 0;
    public static final int DATA_TYPE_CALM = 1;
    public static final int DATA_TYPE_EXER = 2;

    /**
     * Filter labels loaded in onViewAttached; the picker dialog reads them, so it can open only
     * after the view is attached.
     */
    private String[] mDataTypeTitles;

    private long mWeekStart = 0;
    private long mWeekEnd = 0;
    private boolean mIsHasDataBefore = false;
    private boolean mIsHasDataAfter = false;
    /**
     * Active filter, used as an index into the filter title array; setDataType keeps it between
     * DATA_TYPE_ALL and DATA_TYPE_EXER.
     */
    private int mDataType = DATA_TYPE_ALL;

    /**
     * Selection pending while the picker dialog is open; it reaches mDataType only through
     * confirm.
     */
    private int mDataTypeTemp = DATA_TYPE_ALL;

    // 数据回调
    private AnalysisReportHrConfigInterface mConfigCallback;

    public ItemAnalysisReportHrConfigVM(long weekStart, long weekEnd) {
        setWeekTime(weekStart, weekEnd);
    }

    @Override
    public void onViewAttached(View view) {
        mDataTypeTitles = getContext().getResources().getStringArray(R.array.analysis_hr_report_filter_titles);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_analysis_report_hr_config;
    }

    @Bindable
    public String getTimeTitle() {
        // Both ends are formatted as yyyyMMdd in the default time zone. Characters 4–5 are taken
        // as the month and 6–7 as the day, giving MM.dd-MM.dd followed by the active filter's
        // title in parentheses.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        String date = format.format(new Date(mWeekStart));
        String month1 = date.substring(4, 6);
        String day1 = date.substring(6, 8);
        date = format.format(new Date(mWeekEnd));
        String month2 = date.substring(4, 6);
        String day2 = date.substring(6, 8);
        String dataType = getContext().getResources().getStringArray(R.array.analysis_hr_report_filter_titles)[mDataType];
        return month1 + "." + day1 + "-" + month2 + "." + day2 + "(" + dataType + ")";
    }

    public View.OnClickListener onClickDataTypeFilter() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                togglePickDataTypeDialog();
            }
        };
    }

    public View.OnClickListener onClickPrevWeek() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback is optional; without one, week navigation clicks do nothing.
                if (null != mConfigCallback) {
                    mConfigCallback.onLoadPrevWeekData();
                }
            }
        };
    }

    public View.OnClickListener onClickNextWeek() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != mConfigCallback) {
                    mConfigCallback.onLoadNextWeekData();
                }
            }
        };
    }

    @Bindable
    public int getTextColorDataBefore() {
        // Navigation text is highlighted only when data exists in that direction; the same flag
        // drives clickability.
        return getColor(mIsHasDataBefore ? R.color.colorPrimary: R.color.gray);
    }

    @Bindable
    public int getTextColorDataAfter() {
        return getColor(mIsHasDataAfter ? R.color.colorPrimary: R.color.gray);
    }

    @Bindable
    public boolean getDataBeforeClickable() {
        return mIsHasDataBefore;
    }

    @Bindable
    public boolean getDataAfterClickable() {
        return mIsHasDataAfter;
    }

    public void setWeekTime(long weekStart, long weekEnd) {
        mWeekStart = weekStart;
        mWeekEnd = weekEnd;
        notifyPropertyChanged(BR.timeTitle);
    }

    public void setHasDataBefore(boolean hasDataBefore) {
        mIsHasDataBefore = hasDataBefore;
        notifyPropertyChanged(BR.textColorDataBefore);
        notifyPropertyChanged(BR.dataBeforeClickable);
    }

    public void setHasDataAfter(boolean hasDataAfter) {
        mIsHasDataAfter = hasDataAfter;
        notifyPropertyChanged(BR.textColorDataAfter);
        notifyPropertyChanged(BR.dataAfterClickable);
    }

    public void setDataType(int dataType) {
        // Out-of-range values such as -1 or 3 are dropped without notification, so mDataType stays
        // within the three defined types.
        if (dataType < DATA_TYPE_ALL || dataType > DATA_TYPE_EXER) {
            return;
        }
        mDataType = dataType;
        notifyPropertyChanged(BR.timeTitle);
    }

    private void togglePickDataTypeDialog() {
        BottomRecyclerDialog pickerDialog = new BottomRecyclerDialog(getContext());

        // Snapshot of the filter at open time; confirm compares against it, so the callback fires
        // only on a real change and receives this as the old type.
        final int preCur = mDataType;

        mDataTypeTemp = mDataType;
        pickerDialog.getAdapter().add(new ItemTwoBtnVModel(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mDataTypeTemp != preCur) {
                            setDataType(mDataTypeTemp);
                            if (null != mConfigCallback) {
                                mConfigCallback.onDataTypeChanged(preCur, mDataTypeTemp);
                            }
                        }
                        pickerDialog.dismiss();
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel discards whatever row the user scrolled to and leaves the active
                        // filter untouched.
                        mDataTypeTemp = preCur;
                        pickerDialog.dismiss();
                    }
                }));

        String[] dataTypeTitles = new String[mDataTypeTitles.length];
        for (int i = 0; i < dataTypeTitles.length; i++) {
            dataTypeTitles[i] = mDataTypeTitles[i];
        }
        // The picker starts on the active filter and reports the selected row index directly,
        // because the titles are ordered by filter type.
        pickerDialog.getAdapter().add(new ItemPickerVModel(dataTypeTitles, mDataType, new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                mDataTypeTemp = newVal;
            }
        }));

        pickerDialog.show(true);
    }

    public void setConfigCallback(AnalysisReportHrConfigInterface callback) {
        mConfigCallback = callback;
    }

    public interface AnalysisReportHrConfigInterface {
        void onLoadPrevWeekData();
        void onLoadNextWeekData();
        void onDataTypeChanged(int oldType, int newType);
    }

}
