/*
 * Backs one selectable option row. It keeps the option text and listens on the row's checkbox once
 * the view is attached. Each toggle goes first to an optional listener, with the text, and then
 * into an observable flag that picks the text color. Code-driven changes through setChecked fire
 * the same checkbox listener, because Android calls it whenever the checked state actually
 * changes, so taps and code updates share one path.
 */
package cn.dranorex.ldhealth.viewmodel.login;

import android.databinding.ObservableBoolean;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.ItemHealthOptionBinding;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;

public class ItemHealthOptionVModel extends BaseViewModel<ViewInterface<ItemHealthOptionBinding>> {

    private String mOption;
    private ObservableBoolean mIsSelected;
    /**
     * Optional; when null, a toggle only updates the selected flag.
     */
    private OnCheckedChangeListener mOnCheckedChnage;


    public ItemHealthOptionVModel(String option, OnCheckedChangeListener onCheckedChnage) {
        mOption = option;
        mOnCheckedChnage = onCheckedChnage;
        mIsSelected = new ObservableBoolean(false);
    }

    public ItemHealthOptionVModel(String option) {
        this(option, null);
    }

    @Override
    public void onViewAttached(View view) {
        // Registered on attach because the binding exists only then; the listener runs before
        // setSelected, so inside it getTextColor still reflects the previous state.
        getView().getBinding().cbOption.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mOnCheckedChnage != null) {
                    mOnCheckedChnage.onCheckedChange(buttonView, isChecked, mOption);
                }
                setSelected(isChecked);
            }
        });
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_health_option;
    }

    public String getOption() {
        return mOption;
    }

    public int getTextColor() {
        // A checked option uses font_0a and an unchecked one uses font_95.
        return getColor(mIsSelected.get() ? R.color.font_0a : R.color.font_95);
    }

    public void setSelected(boolean isSelected) {
        // Skips notifyChange when the state is unchanged, so a repeated toggle causes no extra
        // rebind.
        if (mIsSelected.get() == isSelected) return;

        mIsSelected.set(isSelected);
        notifyChange();
    }

    public void setChecked(boolean checked) {
        // Before attachment there is no checkbox, so the call is silently ignored rather than
        // queued.
        if (!isAttach()) return;

        getView().getBinding().cbOption.setChecked(checked);
    }

    /**
     * Unlike setChecked this has no attach check and expects the binding to exist.
     */
    public CheckBox getCheckbox() {
        return getView().getBinding().cbOption;
    }

    public interface OnCheckedChangeListener {

        void onCheckedChange(CompoundButton buttonView, boolean isChecked, String option);
    }
}
