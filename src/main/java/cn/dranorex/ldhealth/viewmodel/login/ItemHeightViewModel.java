/*
 * Holds a height and a gender for a list row and exposes them as bindable properties. The height
 * is shown as text with a "cm" suffix and the gender as the drawable resource of the matching
 * icon. Each setter notifies only its own binding property, so one field refreshes without
 * rebinding the other.
 */
package cn.dranorex.ldhealth.viewmodel.login;

import android.databinding.Bindable;
import android.view.View;

import cn.dranorex.ldhealth.bean.Constants;
import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.ItemHeightBinding;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;

public class ItemHeightViewModel extends BaseViewModel<ViewInterface<ItemHeightBinding>> {

    private int mHeight;
    private int mGender;

    public ItemHeightViewModel(int height) {
        setHeight(height);
    }

    @Override
    public void onViewAttached(View view) {
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_height;
    }

    public void setGender(int gender) {
        this.mGender = gender;
        notifyPropertyChanged(BR.gender);

    }


    @Bindable
    public int getGender() {
        // Any value other than Constants.FEMALE selects the male icon.
        return mGender != Constants.FEMALE ? R.drawable.ic_male_selected : R.drawable.ic_female_selected;
    }


    public void setHeight(int height) {
        this.mHeight = height;
        notifyPropertyChanged(BR.height);
    }

    @Bindable
    public String getHeight() {
        // A height of 170 binds as "170cm"; getHeightValue returns the bare number.
        return getHeightValue() + "cm";
    }

    public int getHeightValue() {
        return mHeight;
    }
}
