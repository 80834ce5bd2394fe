/*
 * Wraps one friend-list entry as a row showing a display name, an avatar URL, a gender placeholder
 * and an optional red dot. Tapping the row opens the relative-info screen and passes the entry's
 * nickname and friend user. The red dot is switched from outside through setIsCanUpdate.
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
import cn.dranorex.ldhealth.databinding.ItemMeBinding;
import cn.dranorex.ldhealth.view.activity.me.RelativeInfoActivity;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;

public class ItemMeVModel extends BaseViewModel<ViewInterface<ItemMeBinding>> {

    private final LLViewDataFriendListItem mItem;
    private boolean mIsCanUpdate;

    public ItemMeVModel(LLViewDataFriendListItem item) {
        mItem = item;
    }

    @Override
    public void onViewAttached(View view) {
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_me;
    }

    @Bindable
    public OnClickListener getListener() {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Intent is built and started from the clicked view's context rather than this
                // model's context.
                v.getContext()
                        .startActivity(RelativeInfoActivity.intentFor(v.getContext(), mItem.nickNameFriend, mItem.userFriend));
            }
        };
    }

    public String getContent() {
        // Falls back to the placeholder name when the item or its user is missing. Otherwise the
        // remark shows, or the user's name when no remark is set.
        if (mItem == null || mItem.userFriend == null) {
            return getString(R.string.name_holder);
        }
        return mItem.nickNameFriend;
    }

    public void setIsCanUpdate(boolean isCanUpdate) {
        this.mIsCanUpdate = isCanUpdate;
        // Only the red dot depends on this flag: true maps to VISIBLE, false to GONE.
        notifyPropertyChanged(BR.isShowRedDot);
    }

    @Bindable
    public int getIsShowRedDot() {
        return mIsCanUpdate ? View.VISIBLE : View.GONE;
    }

    public String getUrl() {
        if (mItem == null || mItem.userFriend == null) {
            // Returns an empty string rather than null when there is no item or friend user.
            return "";
        }
        return mItem.userFriend.portraitImagePath;
    }

    @Bindable
    public Drawable getPlaceHolder() {
        // 1 = male, 2 = female
        int gender = Constants.MALE;

        // Without an item or user the gender stays at the MALE default. Any gender other than
        // FEMALE also gets the male placeholder.
        if (null != mItem && null != mItem.userFriend) {
            gender = mItem.userFriend.gender;
        }
        return getDrawable(gender == Constants.FEMALE ? R.drawable.ic_female_placeholder : R.drawable.ic_male_placeholder);

    }
}
