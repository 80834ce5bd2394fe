/*
 * Wraps one friend-list entry as a selectable row for choosing emergency contacts. The starting
 * selection comes from the entry's emergency-contact status. Each tap flips it and notifies the
 * checkbox binding. The current choice is held in the public mIsSelected field. Name, avatar URL
 * and gender placeholder fall back to defaults when the entry has no user.
 */
package cn.dranorex.ldhealth.viewmodel.me;

import android.databinding.Bindable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.View.OnClickListener;

import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataFriendListItem;
import cn.dranorex.ldhealth.bean.Constants;
import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.ItemUrgentContactBinding;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;

public class ItemUrgentContactVModel extends BaseViewModel<ViewInterface<ItemUrgentContactBinding>> {

    public final LLViewDataFriendListItem mItem;
    public boolean mIsSelected;

    public ItemUrgentContactVModel(LLViewDataFriendListItem item) {
        this.mItem = item;
        // Any non-zero isEmergencyContact counts as selected. The item and its status must be
        // non-null here, even though the getters below check mItem for null.
        mIsSelected = item.userFriendStatus.isEmergencyContact != 0;
    }

    @Override
    public void onViewAttached(View view) {

    }

    @Bindable
    public boolean getIsChecked() {
        return mIsSelected;
    }


    public void setIsChecked(boolean isChecked) {
        this.mIsSelected = isChecked;
        notifyPropertyChanged(BR.isChecked);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_urgent_contact;
    }

    @Bindable
    public OnClickListener getListener() {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the selection and notifies isChecked through setIsChecked.
                if (!mIsSelected) {
                    setIsChecked(true);
                } else {
                    setIsChecked(false);
                }
            }
        };
    }

    public String getContent() {
        if (mItem == null || mItem.userFriend == null) {
            // With no item or user it shows the placeholder name string; otherwise it shows the
            // friend user's own name.
            return getString(R.string.name_holder);
        }
        return mItem.userFriend.name;
    }

    public String getUrl() {
        if (mItem == null || mItem.userFriend == null) {
            return "";
        }
        return mItem.userFriend.portraitImagePath;
    }

    @Bindable
    public Drawable getPlaceHolder() {
        // 1 = male, 2 = female
        int gender = Constants.MALE;

        // A missing item or user keeps the MALE default; only FEMALE gets the female placeholder.
        if (null != mItem && null != mItem.userFriend) {
            gender = mItem.userFriend.gender;
        }
        return getDrawable(gender == Constants.FEMALE ? R.drawable.ic_female_placeholder : R.drawable.ic_male_placeholder);
    }
}
