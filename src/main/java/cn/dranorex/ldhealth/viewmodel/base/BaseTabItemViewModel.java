/*
 * Base for a row-style item whose layout has left, middle and right LinearLayout containers, which
 * the subclass fills on attach. It also holds an optional click listener, which starts out unset,
 * and a clickable flag, which starts out true.
 */
package cn.dranorex.ldhealth.viewmodel.base;

import android.view.View;
import android.widget.LinearLayout;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.IncludeTabItemViewModelBinding;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;
import io.galvafen.utils.util.log.Logger;
import io.galvafen.utils.util.log.LoggerFactory;

public abstract class BaseTabItemViewModel extends BaseViewModel<ViewInterface<IncludeTabItemViewModelBinding>> {
    private Logger logger = LoggerFactory.getLogger(this.getClass().getSimpleName());

    /**
     * Null until setOnClickListener is called; click() hands it out as it is.
     */
    private View.OnClickListener onClickListener = null;
    private boolean clickable = true;

    @Override
    public void onViewAttached(View view) {
        // The containers are filled left to right, and each hook receives its container from the
        // bound layout.
        createdLeftLayout(getView().getBinding().llyItemContainerLeft);
        createdMiddleLayout(getView().getBinding().llyItemContainerMiddle);
        createdRightLayout(getView().getBinding().llyItemContainerRight);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.include_tab_item_view_model;
    }

    protected abstract void createdLeftLayout(LinearLayout llyItemContainerLeft);

    protected abstract void createdMiddleLayout(LinearLayout llyItemContainerMiddle);

    protected abstract void createdRightLayout(LinearLayout llyItemContainerRight);


    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public boolean isClickable() {
        return clickable;
    }

    /**
     * Returns the stored listener, or null when none has been set.
     */
    public View.OnClickListener click() {
        if(onClickListener == null) {
            return null;
        }
        return onClickListener;
    }

}
