/*
 * Holds the text and click listener for a share row laid out by item_share. The content is a
 * bindable property, so setContent refreshes the bound text through BR.content.
 */
package cn.dranorex.ldhealth.viewmodel.hr;

import android.databinding.Bindable;
import android.view.View;

import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.ItemShareBinding;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;
import io.galvafen.utils.util.Systems;

public class ItemShareVModel extends BaseViewModel<ViewInterface<ItemShareBinding>> {

    private String mContent;
    private View.OnClickListener mShareListener;

    /**
     * Text-only row; the listener stays null.
     */
    public ItemShareVModel(String content) {
        this(content, null);
    }

    /**
     * Listener-only row whose text starts empty.
     */
    public ItemShareVModel(View.OnClickListener listener) {
        this("", listener);
    }


    public ItemShareVModel(String content, View.OnClickListener shareListener) {
        this.mContent = content;
        this.mShareListener = shareListener;
    }


    @Override
    public void onViewAttached(View view) {
        // noop
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_share;
    }

    public void setContent(String mContent) {
        this.mContent = mContent;
        notifyPropertyChanged(BR.content);
    }

    @Bindable
    public String getContent() {
        return mContent;
    }


    /**
     * Maximum text width in pixels: the screen width minus the dp_40 dimension offset.
     */
    public int getMaxWidth() {
        return Systems.getScreenWidth(getContext()) - getDimensionPixelOffset(R.dimen.dp_40);
    }

    public View.OnClickListener getShareListener() {
        return mShareListener;
    }

    /**
     * Always returns View.GONE, so any binding that uses it as a visibility keeps the share
     * control hidden.
     */
    public int getIsCanShare() {
        return View.GONE;
    }
}
