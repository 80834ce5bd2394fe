/*
 * Gives a weight picker row the strings "0" to "200" and an optional starting value, passing both
 * to the WeightSelectView when the view attaches. setCurrentValue returns this so it can be
 * chained after construction. It has to be called before attachment, because the value is read
 * only there.
 */
package cn.dranorex.ldhealth.viewmodel.login;

import android.view.View;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.ItemWeightBinding;
import cn.dranorex.ldhealth.view.widget.WeightSelectView;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;

import java.util.ArrayList;
import java.util.List;

public class ItemWeightVModel extends BaseViewModel<ViewInterface<ItemWeightBinding>> {

    private List<String> mValues;
    private WeightSelectView.onSelect mSelect;
    private int currentValue = 0;

    public ItemWeightVModel(WeightSelectView.onSelect select) {
        mValues = new ArrayList<>();
        // The inclusive bound gives 201 entries, so each entry's list index equals its number.
        for (int i = 0; i <= 200; i++) {
            mValues.add(i + "");
        }
        this.mSelect = select;
    }

    @Override
    public void onViewAttached(View view) {
        getView().getBinding().selectView.showValue(mValues, mSelect);
        // A negative value skips the default and keeps the picker's own starting position; the
        // field starts at 0, so without a call the default is 0.
        if (this.currentValue >= 0) {
            getView().getBinding().selectView.setDefaultValue(this.currentValue);
        }
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_weight;
    }

    public ItemWeightVModel setCurrentValue(int currentValue) {
        this.currentValue = currentValue;
        return this;
    }

}
