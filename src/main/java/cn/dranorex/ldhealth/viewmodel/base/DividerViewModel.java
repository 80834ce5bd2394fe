/*
 * Describes a divider item with a background, a src resource, and margins and paddings on each
 * side, all fixed through a Builder. The fields hold resource ids. The padding and margin getters
 * turn dimension ids into pixel offsets each time they are read, while background and src are
 * returned as ids for the layout to resolve. Unset values default to a zero dimension, a
 * transparent background and the bg_f5 colour as src.
 */
package cn.dranorex.ldhealth.viewmodel.base;

import android.support.annotation.DimenRes;
import android.support.annotation.DrawableRes;
import android.view.View;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.ItemDividerBinding;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;

public class DividerViewModel extends BaseViewModel<ViewInterface<ItemDividerBinding>> {
    private int mBackground;
    private int mSrc;

    private int mMarginTop;
    private int mMarginRight;
    private int mMarginLeft;
    private int mMarginBottom;

    private int mPaddingLeft;
    private int mPaddingRight;
    private int mPaddingTop;
    private int mPaddingBottom;

    /**
     * Copies every builder value once; the model has no setters, so changing a divider means
     * building a new one.
     */
    private DividerViewModel(Builder builder) {
        this.mBackground = builder.background;
        this.mSrc = builder.src;

        this.mMarginTop = builder.marginTop;
        this.mMarginRight = builder.marginRight;
        this.mMarginLeft = builder.marginLeft;
        this.mMarginBottom = builder.marginBottom;

        this.mPaddingLeft = builder.paddingLeft;
        this.mPaddingRight = builder.paddingRight;
        this.mPaddingTop = builder.paddingTop;
        this.mPaddingBottom = builder.paddingBottom;
    }


    @Override
    public void onViewAttached(View view) {

    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_divider;
    }


    /**
     * Resolves mPaddingLeft through getDimensionPixelOffset, so the default dp_0 gives 0 pixels;
     * the other padding and margin getters work the same way.
     */
    public int getPaddingLeft() {
        return getDimensionPixelOffset(mPaddingLeft);
    }

    public int getPaddingRight() {
        return getDimensionPixelOffset(mPaddingRight);
    }

    public int getPaddingTop() {
        return getDimensionPixelOffset(mPaddingTop);
    }

    public int getPaddingBottom() {
        return getDimensionPixelOffset(mPaddingBottom);
    }

    public int getMarginLeft() {
        return getDimensionPixelOffset(mMarginLeft);
    }

    public int getMarginRight() {
        return getDimensionPixelOffset(mMarginRight);
    }

    public int getMarginTop() {
        return getDimensionPixelOffset(mMarginTop);
    }

    public int getMarginBottom() {
        return getDimensionPixelOffset(mMarginBottom);
    }

    /**
     * Returned as a resource id, not as a resolved colour or drawable.
     */
    public int getBackground() {
        return mBackground;
    }

    public int getSrc() {
        return mSrc;
    }

    /**
     * Static factory with the same name as the nested class; it is called as
     * DividerViewModel.Builder(), followed by the chained setters and build().
     */
    public static Builder Builder() {
        return new Builder();
    }

    public static class Builder {
        /**
         * Every dimension defaults to dp_0, so only the sides set through the builder get any
         * space.
         */
        private int paddingLeft = R.dimen.dp_0;
        private int paddingRight = R.dimen.dp_0;
        private int paddingTop = R.dimen.dp_0;
        private int paddingBottom = R.dimen.dp_0;

        private int marginTop = R.dimen.dp_0;
        private int marginLeft = R.dimen.dp_0;
        private int marginRight = R.dimen.dp_0;
        private int marginBottom = R.dimen.dp_0;
        private int background = R.color.transparent;

        /**
         * The divider's own fill defaults to the bg_f5 colour, while the background stays
         * transparent.
         */
        private int src = R.color.bg_f5;

        public Builder paddingLeft(@DimenRes int paddingLeft) {
            this.paddingLeft = paddingLeft;
            return this;
        }

        public Builder paddingTop(@DimenRes int paddingTop) {
            this.paddingTop = paddingTop;
            return this;
        }

        public Builder paddingRight(@DimenRes int paddingRight) {
            this.paddingRight = paddingRight;
            return this;
        }

        public Builder paddingBottom(@DimenRes int paddingBottom) {
            this.paddingBottom = paddingBottom;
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

        /**
         * Sets the bottom margin as a dimension resource id.
         */
        public Builder marignBottom(@DimenRes int marginBottom) {
            this.marginBottom = marginBottom;
            return this;
        }


        public Builder background(@DrawableRes int background) {
            this.background = background;
            return this;
        }

        public Builder src(@DrawableRes int src) {
            this.src = src;
            return this;
        }

        /**
         * Builder values are read at this call, so one builder can produce several models, each
         * holding the values set up to that point.
         */
        public DividerViewModel build() {
            return new DividerViewModel(this);
        }


    }
}
