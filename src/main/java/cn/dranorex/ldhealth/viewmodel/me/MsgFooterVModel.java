/*
 * Footer bar for the message screen's edit mode, holding a select-all checkbox and a delete action
 * that are both supplied by its owner. Its visibility is a bindable property that starts hidden
 * and is switched only through setIsShow, which notifies bound views.
 */
package cn.dranorex.ldhealth.viewmodel.me;

import android.databinding.Bindable;
import android.view.View;
import android.widget.CompoundButton;

import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.ItemMsgFooterBinding;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;

public class MsgFooterVModel extends BaseViewModel<ViewInterface<ItemMsgFooterBinding>> {

    private boolean mIsShow;
    private View.OnClickListener mDeleteListener;
    private CompoundButton.OnCheckedChangeListener mCheckedChangeListener;

    public MsgFooterVModel(View.OnClickListener listener
    , CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
        mDeleteListener = listener;
        mCheckedChangeListener = onCheckedChangeListener;
        mIsShow = false;
    }

    @Override
    public void onViewAttached(View view) {
        // Only the checkbox listener is attached in code here; the delete action is available
        // through getDeleteListener.
        getView().getBinding().cbOption.setOnCheckedChangeListener(mCheckedChangeListener);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_msg_footer;
    }

    public View.OnClickListener getDeleteListener() {
        return mDeleteListener;
    }

    public void setIsShow(boolean isShow) {
        mIsShow = isShow;
        notifyPropertyChanged(BR.isShow);
    }

    @Bindable
    public int getIsShow() {
        // Maps the flag to VISIBLE or GONE so a layout can use it directly as a visibility.
        return mIsShow ? View.VISIBLE : View.GONE;
    }
}
