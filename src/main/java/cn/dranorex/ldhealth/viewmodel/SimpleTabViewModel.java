/*
 * View model for one custom tab cell, made of an icon above a text label plus a new-message
 * marker. On attach it builds an ImageViewModel and a TextViewModel from the stored values and
 * binds them into the icon and text1 views of the item layout. Colours are copied into the text
 * model only at that moment, so setTextColor and setTextSelectColor take effect only if called
 * before the view is attached. The new-message marker stays live through data binding.
 */
package cn.dranorex.ldhealth.viewmodel;

import android.databinding.Bindable;
import android.view.View;
import android.widget.ImageView;

import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.ItemCustomTabBinding;
import cn.dranorex.ldhealth.viewmodel.base.ImageViewModel;
import cn.dranorex.ldhealth.viewmodel.base.TextViewModel;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.ViewInterface;
import io.galvafen.utils.util.log.Logger;
import io.galvafen.utils.util.log.LoggerFactory;

public class SimpleTabViewModel extends BaseViewModel<ViewInterface<ItemCustomTabBinding>> {
    private Logger logger = LoggerFactory.getLogger(this.getClass().getSimpleName());

    /**
     * Backs the bindable isNewMsg visibility; it is false by default, so the marker starts hidden.
     */
    private boolean mIsNewMsg = false;

    private String text = null;
    private int icon = -1;
    /**
     * -1 is the value kept when no selected colour is set, and it is passed to TextViewModel as it
     * is.
     */
    private int textSelectColor = -1;
    private int textColor = R.color.black;


    public SimpleTabViewModel(String text, int icon) {
        this.text = text;
        this.icon = icon;
    }

    /**
     * view层创建以后被调用
     *
     * @param view
     */
    @Override
    public void onViewAttached(View view) {
        // Both child models are built with enable(false); the icon is fixed at dp_20 by dp_20 and
        // centred inside that box.
        ImageViewModel imageViewModel = new ImageViewModel.Builder()
                .src(icon)
                .height(R.dimen.dp_20)
                .width(R.dimen.dp_20)
                .scaleType(ImageView.ScaleType.CENTER_INSIDE)
                .enable(false)
                .build();
        TextViewModel textViewModel = new TextViewModel.Builder()
                .textColor(textColor)
                .textSelectColor(textSelectColor)
                .content(text)
                .textSize(R.dimen.font_11).enable(false).build();
        ViewModelHelper.bind(getView().getBinding().icon, imageViewModel);
        ViewModelHelper.bind(getView().getBinding().text1, textViewModel);
    }


    /**
     * @return 当前item的布局文件
     */
    @Override
    public int getItemLayoutId() {
        return R.layout.item_custom_tab;
    }


    public int getTextSelectColor() {
        return textSelectColor;
    }

    public void setTextSelectColor(int textSelectColor) {
        this.textSelectColor = textSelectColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setIsNewMsg(boolean isNewMsg) {
        mIsNewMsg = isNewMsg;
        // Tells data binding to re-read getIsNewMsg, which maps true to View.VISIBLE and false to
        // View.GONE.
        notifyPropertyChanged(BR.isNewMsg);
    }

    @Bindable
    public int getIsNewMsg() {
        return mIsNewMsg ? View.VISIBLE : View.GONE;
    }
}
