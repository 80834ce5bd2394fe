/*
 * Backs a labelled switch row. It keeps the label, the initial checked state, a text colour
 * resource and a change listener, and hands the listener to the scToggle switch once a view is
 * attached. The checked state is bindable, so setChecked pushes each new value to the layout
 * through BR.checked.
 */
package cn.dranorex.ldhealth.viewmodel.hr;

import android.databinding.Bindable;
import android.view.View;
import android.widget.CompoundButton;

import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.ItemSwitchBinding;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;

public class ItemSwitchVModel extends BaseViewModel<ViewInterface<ItemSwitchBinding>> {

    private String mContent;
    private CompoundButton.OnCheckedChangeListener mCheckedChangeListener;
    private boolean mIsChecked;
    /**
     * Colour resource id; getFontColor resolves it to a colour value.
     */
    private int mFontColor;

    public ItemSwitchVModel(String content, boolean isChecked, CompoundButton.OnCheckedChangeListener listener) {
        // Defaults the text colour to R.color.font_0a.
        this(content, isChecked, listener, R.color.font_0a);
    }

    public ItemSwitchVModel(String content, boolean isChecked, CompoundButton.OnCheckedChangeListener listener, int fontColor) {
        this.mContent = content;
        this.mIsChecked = isChecked;
        this.mCheckedChangeListener = listener;
        this.mFontColor = fontColor;
    }

    @Override
    public void onViewAttached(View view) {
        // The binding exists only once a view is attached, so the listener is set here rather than
        // in the constructor.
        getView().getBinding().scToggle.setOnCheckedChangeListener(mCheckedChangeListener);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_switch;
    }

    public String getContent() {
        return mContent;
    }

    public int getFontColor() {
        return getColor(mFontColor);
    }

    public void setChecked(boolean isChecked) {
        this.mIsChecked = isChecked;
        notifyPropertyChanged(BR.checked);
    }

    @Bindable
    public boolean getChecked() {
        return mIsChecked;
    }
}
