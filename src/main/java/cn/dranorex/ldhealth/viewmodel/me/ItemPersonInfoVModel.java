/*
 * Backs a labelled row in a personal-info list. A row has a type label, optional content text, an
 * optional image URL or drawable placeholder, an optional arrow and an optional click listener.
 * Three shorter constructors chain into the full one, with url null when not given. Content,
 * placeholder and URL can change later. The image area shows when either a URL or a placeholder is
 * set, and the row gets more vertical padding when a URL is set.
 */
package cn.dranorex.ldhealth.viewmodel.me;

import android.databinding.Bindable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.View.OnClickListener;

import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.ItemPersonInfoBinding;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;
import io.galvafen.utils.util.Strings;

public class ItemPersonInfoVModel extends BaseViewModel<ViewInterface<ItemPersonInfoBinding>> {

    /**
     * -1 means no placeholder drawable; any other value is passed to getDrawable as a resource id.
     */
    private int mPlaceHolder = -1;

    private String mType;
    private String mContent;
    private String mUrl;
    private OnClickListener mListener;
    private boolean mIsArrowVisible;


    public ItemPersonInfoVModel(String type, String content, String url, OnClickListener listener, boolean isArrowVisible) {
        mType = type;
        mContent = content;
        mUrl = url;
        mListener = listener;
        mIsArrowVisible = isArrowVisible;
    }

    public ItemPersonInfoVModel(String type, String content, OnClickListener listener) {
        // Chains to the four-argument form with the arrow shown, and from there to the full form
        // with a null URL.
        this(type, content, listener, true);
    }

    public ItemPersonInfoVModel(String type, String content, boolean isArrowVisible) {
        // No listener, so getClickable returns false for this row.
        this(type, content, null, isArrowVisible);
    }

    public ItemPersonInfoVModel(String type, String content, OnClickListener listener, boolean isArrowVisible) {
        // The URL is null here, so the image area stays hidden unless a placeholder is set later.
        this(type, content, null, listener, isArrowVisible);
    }

    @Override
    public void onViewAttached(View view) {

    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_person_info;
    }

    public OnClickListener getListener() {
        return mListener;
    }

    public int getIsContentVisibile() {
        // The text view is hidden when Strings.isEmpty rejects the content.
        return Strings.isEmpty(mContent) ? View.GONE : View.VISIBLE;
    }

    public int getIsUrlVisible() {
        // The image area is GONE only when there is neither a URL nor a placeholder. For example,
        // a null URL with a placeholder of R.drawable.x set still gives VISIBLE.
        return Strings.isEmpty(mUrl) && mPlaceHolder == -1 ? View.GONE : View.VISIBLE;
    }

    public void setContent(String content) {
        this.mContent = content;
        notifyPropertyChanged(BR.content);
    }

    @Bindable
    public String getContent() {
        return mContent;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getType() {
        return mType;
    }

    public void setPlaceHolder(int placeHolder) {
        this.mPlaceHolder = placeHolder;
        // Only the drawable is re-bound here; the image area's visibility, which also reads
        // mPlaceHolder, is not a notified property.
        notifyPropertyChanged(BR.placeHolder);
    }

    public void setmUrl(String mUrl) {
        this.mUrl = mUrl;
        // notifyChange refreshes everything, since the URL also drives the image visibility and
        // the padding.
        notifyChange();
    }

    @Bindable
    public Drawable getPlaceHolder() {

        return mPlaceHolder == -1 ? null : getDrawable(mPlaceHolder);
    }

    public int getPaddingBottomTop() {
        // Uses dp_9 without a URL and dp_15 with one, returned as a pixel offset.
        return getDimensionPixelOffset(Strings.isEmpty(mUrl) ? R.dimen.dp_9 : R.dimen.dp_15);
    }

    public int getIsArrowVisible() {
        return mIsArrowVisible ? View.VISIBLE : View.GONE;
    }

    public boolean getClickable() {
        return mListener != null;
    }
}
