/*
 * Holds the data for a profile header row: name, masked phone, avatar URL, gender icon and
 * placeholder, plus an optional click listener and arrow. Values arrive through the constructor.
 * Name, gender and avatar can be replaced later, and each setter notifies the bindings that read
 * them.
 */
package cn.dranorex.ldhealth.viewmodel.me;

import android.databinding.Bindable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.View.OnClickListener;

import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.ItemMeProfileBinding;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;

public class ItemMeProfileVModel extends BaseViewModel<ViewInterface<ItemMeProfileBinding>> {

    private String mName;
    private String mPhone;
    private String mAvatar;
    private boolean mGender;
    private OnClickListener mListener;
    private boolean mIsArrowVisible;


    public ItemMeProfileVModel(String name, String avatar, boolean gender, String phone, OnClickListener listener, boolean isArrowVisible) {
        mName = name;
        mAvatar = avatar;
        mGender = gender;
        mPhone = phone;
        mListener = listener;
        mIsArrowVisible = isArrowVisible;

    }

    /**
     * Shorthand constructor that always shows the arrow.
     */
    public ItemMeProfileVModel(String name, String avatar, boolean gender, String phone, OnClickListener listener) {
        this(name, avatar, gender, phone, listener, true);

    }

    @Override
    public void onViewAttached(View view) {

    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_me_profile;
    }

    public OnClickListener getListener() {
        return mListener;
    }

    public void setName(String name) {
        this.mName = name;
        notifyPropertyChanged(BR.name);
    }

    @Bindable
    public String getName() {
        return mName;
    }

    public String getPhone() {
        // Keeps the first three characters and everything from index 7 on, and puts four asterisks
        // in place of indices 3–6. For example, 13812345678 becomes 138****5678. The phone must be
        // non-null and at least 7 characters long, or substring throws.
        return mPhone.substring(0, 3) + "****" + mPhone.substring(7);
    }

    public void setGender(boolean mIsMaie) {
        this.mGender = mIsMaie;
        // Gender drives both the small icon and the avatar placeholder, so both properties are
        // notified.
        notifyPropertyChanged(BR.gender);
        notifyPropertyChanged(BR.placeHolder);
    }

    @Bindable
    public Drawable getGender() {
        return getDrawable(mGender ? R.drawable.ic_male : R.drawable.ic_female);
    }

    public void setmAvatar(String mAvatar) {
        this.mAvatar = mAvatar;
        // notifyChange refreshes all bindings, since the avatar has no @Bindable property of its
        // own to notify.
        notifyChange();
    }

    public String getAvatar() {
        return mAvatar;
    }



    public int getIsArrowVisible() {
        return mIsArrowVisible ? View.VISIBLE : View.GONE;
    }

    public boolean getIsClcikable() {
        // A row built with a null listener is reported as not clickable.
        return mListener != null;
    }

    @Bindable
    public Drawable getPlaceHolder() {
        return getDrawable(mGender ? R.drawable.ic_male_placeholder : R.drawable.ic_female_placeholder);
    }
}
