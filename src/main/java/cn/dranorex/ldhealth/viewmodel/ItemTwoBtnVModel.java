/*
 * Stores an OK click listener and a cancel click listener for the item_two_btn layout, and hands
 * them out unchanged through getOk and getCancel. Either one may be null, exactly as passed to the
 * constructor.
 */
package cn.dranorex.ldhealth.viewmodel;

import android.view.View;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.ItemTwoBtnBinding;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;

/**
 * Description：成对出现2个按钮
 */

public class ItemTwoBtnVModel extends BaseViewModel<ViewInterface<ItemTwoBtnBinding>> {

    private View.OnClickListener mOk;

    private View.OnClickListener mCancel;

    public ItemTwoBtnVModel(View.OnClickListener ok, View.OnClickListener cancel) {
        this.mOk = ok;
        this.mCancel = cancel;
    }


    @Override
    public void onViewAttached(View view) {

    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_two_btn;
    }

    public View.OnClickListener getOk() {
        return mOk;
    }

    public View.OnClickListener getCancel() {
        return mCancel;
    }
}
