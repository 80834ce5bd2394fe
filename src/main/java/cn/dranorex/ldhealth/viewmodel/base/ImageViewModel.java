/*
 * Builder setters fill in the image source, size, padding, margins, and click and visibility
 * settings. build() wraps the builder itself, and the getters read the bound values from it on
 * each call, converting dimen ids to pixels. setSrc and setVisible write into the builder and
 * notify the binding, but only setSrc also forces the binding to run at once. The enabled flag
 * reaches the view once, on attach.
 */
package cn.dranorex.ldhealth.viewmodel.base;

import android.databinding.Bindable;
import android.support.annotation.DimenRes;
import android.support.annotation.DrawableRes;
import android.view.View;
import android.widget.ImageView;

import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.ItemImageViewModelBinding;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;

/**
 * 一个用于创建ImageView的模型. Like TextViewModel, all state lives in the builder, held by
 * reference. A negative width or height is passed through unchanged; any other size, padding or
 * margin is a dimen resource id.
 */
public class ImageViewModel extends BaseViewModel<ViewInterface<ItemImageViewModelBinding>> {

    /**
     * Shared with whoever built it: setters here and on the builder both change what the getters
     * return.
     */
    private Builder builder;

    public ImageViewModel(Builder builder) {
        this.builder = builder;
    }

    @Override
    public void onViewAttached(View view) {
        // This is the only place the view's enabled flag is set. A later builder enable() reaches
        // the binding only through getClickable().
        view.setEnabled(builder.enable);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_image_view_model;
    }

    private int size(int value) {
        // Negatives pass through, so -1 (the default) and -2 equal ViewGroup.LayoutParams
        // MATCH_PARENT and WRAP_CONTENT. Zero and positive values are looked up as dimen ids.
        return value < 0 ? value : getDimensionPixelOffset(value);
    }

    public int getWidth() {
        return size(builder.width);
    }

    public int getHeight() {
        return size(builder.height);
    }

    @Bindable
    public int getSrc() {
        return builder.src;
    }

    /**
     * Applied at once when attached, so the new drawable can be read back right after this call
     * (the battery icon sets its level on it).
     */
    public void setSrc(@DrawableRes int src) {
        builder.src(src);
        notifyPropertyChanged(BR.src);
        // Bindings normally run on the next frame. Flushing them here applies the new drawable
        // before this method returns, and that needs an attached view.
        if (isAttach()) {
            getView().getBinding().executePendingBindings();
        }
    }

    @Bindable
    public boolean getVisible() {
        return builder.visible;
    }

    public void setVisible(boolean visible) {
        builder.visible(visible);
        // Only notifies, so the change lands on the next binding pass, unlike setSrc.
        notifyPropertyChanged(BR.visible);
    }

    public String getUrl() {
        return builder.url;
    }

    /**
     * Colour shown while the url loads: transparent.
     */
    public int getPlaceHolder() {
        return 0;
    }

    public int getBackground() {
        return builder.background;
    }

    public ImageView.ScaleType getScaleType() {
        return builder.scaleType;
    }

    public View.OnClickListener getListener() {
        return builder.onClickListener;
    }

    /**
     * enable(false) also takes the clicks away, so they reach the parent (e.g. a tab).
     */
    public boolean getClickable() {
        return builder.clickable && builder.enable;
    }

    public int getPaddingLeft() {
        // Padding and margins are always treated as dimen ids, with no pass-through for negatives
        // as in size().
        return getDimensionPixelOffset(builder.paddingLeft);
    }

    public int getPaddingTop() {
        return getDimensionPixelOffset(builder.paddingTop);
    }

    public int getPaddingRight() {
        return getDimensionPixelOffset(builder.paddingRight);
    }

    public int getPaddingBottom() {
        return getDimensionPixelOffset(builder.paddingBottom);
    }

    public int getMarginLeft() {
        return getDimensionPixelOffset(builder.marginLeft);
    }

    public int getMarginTop() {
        return getDimensionPixelOffset(builder.marginTop);
    }

    public int getMarginRight() {
        return getDimensionPixelOffset(builder.marginRight);
    }

    public int getMarginBottom() {
        return getDimensionPixelOffset(builder.marginBottom);
    }

    public static class Builder {
        private int width = -1;
        private int height = -1;
        private int src = -1;
        private String url = null;
        private int background = R.color.transparent;
        private ImageView.ScaleType scaleType = null;
        private boolean clickable = true;
        private boolean enable = true;
        private boolean visible = true;
        private View.OnClickListener onClickListener = null;

        private int paddingLeft = R.dimen.dp_0;
        private int paddingTop = R.dimen.dp_0;
        private int paddingRight = R.dimen.dp_0;
        private int paddingBottom = R.dimen.dp_0;

        private int marginLeft = R.dimen.dp_0;
        private int marginTop = R.dimen.dp_0;
        private int marginRight = R.dimen.dp_0;
        private int marginBottom = R.dimen.dp_0;

        /**
         * The model keeps this builder, not a copy, so a second build() yields a model that shares
         * every setting and every later change.
         */
        public ImageViewModel build() {
            return new ImageViewModel(this);
        }

        public Builder width(int width) {
            this.width = width;
            return this;
        }

        public Builder height(int height) {
            this.height = height;
            return this;
        }

        public Builder src(@DrawableRes int src) {
            this.src = src;
            return this;
        }

        /**
         * An image address (http or content uri), loaded instead of src.
         */
        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder background(@DrawableRes int background) {
            this.background = background;
            return this;
        }

        public Builder scaleType(ImageView.ScaleType scaleType) {
            this.scaleType = scaleType;
            return this;
        }

        public Builder clickable(boolean clickable) {
            this.clickable = clickable;
            return this;
        }

        public Builder enable(boolean enable) {
            this.enable = enable;
            return this;
        }

        public Builder visible(boolean visible) {
            this.visible = visible;
            return this;
        }

        public Builder onClickListener(View.OnClickListener onClickListener) {
            this.onClickListener = onClickListener;
            return this;
        }

        /**
         * Sets all four sides. A later paddingLeft or paddingRight overrides one side:
         * padding(a).paddingLeft(b) leaves left at b, while paddingLeft(b).padding(a) makes all
         * four sides a.
         */
        public Builder padding(@DimenRes int padding) {
            this.paddingLeft = padding;
            this.paddingTop = padding;
            this.paddingRight = padding;
            this.paddingBottom = padding;
            return this;
        }

        public Builder paddingLeft(@DimenRes int paddingLeft) {
            this.paddingLeft = paddingLeft;
            return this;
        }

        public Builder paddingRight(@DimenRes int paddingRight) {
            this.paddingRight = paddingRight;
            return this;
        }

        public Builder marginLeft(@DimenRes int marginLeft) {
            this.marginLeft = marginLeft;
            return this;
        }

        public Builder marginTop(@DimenRes int marginTop) {
            this.marginTop = marginTop;
            return this;
        }

        public Builder marginRight(@DimenRes int marginRight) {
            this.marginRight = marginRight;
            return this;
        }
    }
}
