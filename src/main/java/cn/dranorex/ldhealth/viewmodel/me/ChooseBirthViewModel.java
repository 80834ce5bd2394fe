/*
 * Drives a pair of number pickers for choosing a birth year and month. Static tables hold the
 * month labels and the year labels from DEFAULT_MIN_YEAR up to the current year. On attach the
 * pickers are loaded with these labels and moved to the stored year and month. Each picker change
 * updates the stored values and reports both to the optional callback, and getYear and getMonth
 * return the latest values.
 */
package cn.dranorex.ldhealth.viewmodel.me;

import android.view.View;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.ItemChooseBirthBinding;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;

import java.util.Calendar;

/**
 * <p>
 * 生日选择
 */
public class ChooseBirthViewModel extends BaseViewModel<ViewInterface<ItemChooseBirthBinding>> {

    /**
     * Twelve labels built once in the static block; index i shows month i + 1, so index 0 is the
     * first month.
     */
    private static String[] sMonths = new String[12];
    /**
     * Built once at class load, so its last entry is the year that was current when the class was
     * first loaded.
     */
    private static String[] sYears;
    private static final int DEFAULT_MIN_YEAR = 1900;


    /**
     * mYear holds a full year number, while mMonth holds a picker index, with 0 for the first
     * month.
     */
    private int mYear, mMonth;

    private OnValueChangeCallback mOnValueChangeCallback;

    static {
        for (int i = 0; i < sMonths.length; i++) {
            sMonths[i] = (i + 1) + "月";
        }
        Calendar calendar = Calendar.getInstance();
        int curYear = calendar.get(Calendar.YEAR);
        // The length counts both ends, from DEFAULT_MIN_YEAR through the current year inclusive:
        // the current year minus 1900, plus one.
        int len = curYear - DEFAULT_MIN_YEAR + 1;
        sYears = new String[len];
        for (int i = 0; i < sYears.length; i++) {
            sYears[i] = (i + DEFAULT_MIN_YEAR) + "年";
        }
    }

    public ChooseBirthViewModel(int year, int month, OnValueChangeCallback onValueChangeCallback) {
        this.mYear = year;
        this.mMonth = month;
        this.mOnValueChangeCallback = onValueChangeCallback;
    }

    @Override
    public void onViewAttached(View view) {
        // Loading the labels and setting the positions is posted to the view's queue, so it runs
        // after the listeners below have been registered.
        view.post(new Runnable() {
            @Override
            public void run() {
                getView().getBinding().itemYear.refreshByNewDisplayedValues(sYears);
                getView().getBinding().itemMonth.refreshByNewDisplayedValues(sMonths);
                // Converts the stored year to a picker index by subtracting DEFAULT_MIN_YEAR, so
                // 1900 is index 0; months need no shift.
                int curDiffYear = mYear - DEFAULT_MIN_YEAR;
                int curDiffMonth = mMonth;
                // Out-of-range values are clamped to the picker's limits; for example, a month of
                // 15 becomes the month picker's max and -1 becomes 0.
                if (curDiffYear > getView().getBinding().itemYear.getMaxValue()) {
                    curDiffYear = getView().getBinding().itemYear.getMaxValue();
                } else if (curDiffYear < 0) {
                    curDiffYear = 0;
                }
                if (curDiffMonth > getView().getBinding().itemMonth.getMaxValue()) {
                    curDiffMonth = getView().getBinding().itemMonth.getMaxValue();
                } else if (curDiffMonth < 0) {
                    curDiffMonth = 0;
                }
                getView().getBinding().itemYear.setValue(curDiffYear);
                getView().getBinding().itemMonth.setValue(curDiffMonth);

            }
        });


        getView().getBinding().itemYear.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {

                // Adding DEFAULT_MIN_YEAR turns the picker index back into a full year before both
                // values are reported.
                mYear = newVal + DEFAULT_MIN_YEAR;
                if (mOnValueChangeCallback != null) {
                    mOnValueChangeCallback.onValueChange(mYear,mMonth);
                }
            }
        });

        getView().getBinding().itemMonth.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                // The month index is stored as it is, keeping the zero-based form used on input.
                mMonth = newVal;
                if (mOnValueChangeCallback != null) {
                    mOnValueChangeCallback.onValueChange(mYear,mMonth);
                }
            }
        });
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_choose_birth;
    }

    public int getYear() {
        return mYear;
    }

    public int getMonth() {
        return mMonth;
    }

    public static interface OnValueChangeCallback {
        public void onValueChange(int year,int month);
    }

}
