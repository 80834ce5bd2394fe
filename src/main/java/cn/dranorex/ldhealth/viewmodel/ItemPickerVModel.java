/*
 * Feeds a NumberPickerView with display values, a starting value and a change listener, and
 * applies them when the view attaches.
 */
package cn.dranorex.ldhealth.viewmodel;

import android.view.View;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.ItemPickerBinding;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;

/**
 * Description：周期选择器
 */

public class ItemPickerVModel extends BaseViewModel<ViewInterface<ItemPickerBinding>> {

    private String[] mValues;
    private int mDefault;
    private NumberPickerView.OnValueChangeListener mValueChangeListener;

    public ItemPickerVModel(NumberPickerView.OnValueChangeListener valueChangeListener) {
        this.mValueChangeListener = valueChangeListener;
        // The default list is the strings "1" to "120", with 0 passed as the starting value.
        mValues = new String[120];
        mDefault = 0;
        for(int i = 0; i < 120; i++) {
            mValues[i] = "" + (i + 1);
        }
    }

    public ItemPickerVModel(String[] values, int defaultValue, NumberPickerView.OnValueChangeListener valueChangeListener) {
        this.mValues = values;
        this.mDefault = defaultValue;
        this.mValueChangeListener = valueChangeListener;
    }


    @Override
    public void onViewAttached(View view) {
        // The listener is set at once; the values and the default wait for the posted runnable.
        getView().getBinding().itemPicker.setOnValueChangedListener(mValueChangeListener);
        // Posted to the view's message queue, so it runs after onViewAttached returns. If the
        // values are null, the picker keeps its own values and mDefault is not applied.
        view.post(new Runnable() {
            @Override
            public void run() {
                if (mValues != null) {
                    getView().getBinding().itemPicker.refreshByNewDisplayedValues(mValues);
                    getView().getBinding().itemPicker.setValue(mDefault);
                }
            }
        });
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_picker;
    }
}
