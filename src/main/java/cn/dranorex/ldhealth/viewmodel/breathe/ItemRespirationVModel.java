/*
 * Item model for one breathing-training level in a list: it keeps the level number, the click
 * listener and a checked flag, and exposes the label text and a level description looked up from a
 * string array loaded on attach.
 */
package cn.dranorex.ldhealth.viewmodel.breathe;

import android.databinding.Bindable;
import android.view.View;

import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.ItemRespirationBinding;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;

/**
 * 呼吸训练子项model
 */

public class ItemRespirationVModel extends BaseViewModel<ViewInterface<ItemRespirationBinding>> {

    private int mTime;
    private View.OnClickListener mListener;
    private boolean mIsChecked;
    private String[] mTimesDes;

    public ItemRespirationVModel(int time, View.OnClickListener listener) {
        this(time, listener, false);
    }

    public ItemRespirationVModel(int time, View.OnClickListener listener, boolean isChecked) {
        mTime = time;
        mListener = listener;
        mIsChecked = isChecked;
    }

    @Override
    public void onViewAttached(View view) {
        mTimesDes = getContext().getResources().getStringArray(R.array.training_level_des);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_respiration;
    }

    public View.OnClickListener getListener() {
        return mListener;
    }

    public void setChecked(boolean isChecked) {
        mIsChecked = isChecked;
        notifyPropertyChanged(BR.isChecked);
    }

    @Bindable
    public boolean getIsChecked() {
        return mIsChecked;
    }

    public String getContent() {
        return mTime + getString(R.string.time_per_min);
    }

    public int getTime() {
        return mTime;
    }

    public String getStatus() {
        // The array is loaded in onViewAttached, so before attach this returns an empty string.
        if (mTimesDes == null || mTimesDes.length <= 0) {
            return "";
        }
        int status = mTime;
        // Levels 1 to 10 map to index level - 1, so level 3 reads entry 2; 0, 11 or a negative
        // level falls back to the final entry.
        if (status > 10 || status < 1) { // out of range: use the last description
            status = mTimesDes.length;
        }

        return mTimesDes[status - 1];
    }
}
