/*
 * Describes one styled text row for data binding with the include_linear_text layout. Callers
 * chain setters on the nested Builder, and build() copies every setting into this model's own
 * fields. The getters then turn the stored values into what the layout reads: sizes go through the
 * inherited getDimensionPixelOffset, the text color through getColor and side images through
 * getDrawable. Background, text background, select color and gravity are handed out as stored.
 * Because the copy happens once, in the private constructor, changing the Builder after build()
 * does not touch a model already built.
 */
package cn.dranorex.ldhealth.viewmodel.base;

import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.annotation.DrawableRes;
import android.view.Gravity;
import android.view.View;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.IncludeLinearTextBinding;

import io.galvafen.library.core.event.extend.OnSingleClickListener;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;

/**
 * The view type is tied to the binding generated for include_linear_text, the same layout
 * getItemLayoutId reports.
 */
public class LinearTextViewModel extends BaseViewModel<ViewInterface<IncludeLinearTextBinding>> {

    /**
     * mHeight and mWidth each hold either one of the WRAP_CONTENT or MATCH_PARENT sentinels or a
     * dimension resource id; getHeight and getWidth tell these apart.
     */
    private int mHeight;
    private int mWidth;
    /**
     * Starts as the Builder's empty string, but holds null if content(null) was called.
     */
    private String mContent;
    private int mTextSize;
    /**
     * A dimension resource id, resolved again on each getTextSize call rather than cached.
     */
    private int mTextColor;
    /**
     * Kept and returned as given; the Builder default is -1.
     */
    private int mTextSelectColor;
    /**
     * In all four drawable fields, -1 means no image, and any other value is used as a drawable
     * resource id.
     */
    private int mDrawableLeft;
    private int mDrawableRight;
    private int mDrawableTop;
    private int mDrawableBottom;
    /**
     * A dimension resource id defaulting to dp_0; unlike the drawables it has no sentinel and is
     * always resolved.
     */
    private int mDrawablePadding;
    /**
     * All margin and padding fields are dimension resource ids defaulting to dp_0, resolved by
     * their getters.
     */
    private int mMarginTop;
    private int mMarginBottom;
    private int mMarginLeft;
    private int mMarginRight;
    private int mPaddingLeft;
    private int mPaddingRight;
    private int mPaddingTop;
    private int mPaddingBottom;
    /**
     * mBackground and mTextBackground are resource ids that this class never resolves; both
     * default to the transparent color resource.
     */
    private int mBackground;
    private int mTextBackground;
    /**
     * Gravity flags as given to the Builder, Gravity.CENTER unless changed.
     */
    private int mGravity;
    /**
     * May be null; getListener's wrapper checks it at click time, not when the wrapper is made.
     */
    private View.OnClickListener mListener;

    /**
     * Private, so instances come only from Builder.build(). Every field is copied, so later
     * Builder changes are not seen; mContent and mListener still point at the same objects the
     * Builder held.
     */
    private LinearTextViewModel(Builder builder) {
        mWidth = builder.width;
        mHeight = builder.height;
        mContent = builder.content;
        mTextSize = builder.textSize;
        mTextColor = builder.textColor;
        mTextSelectColor = builder.textSelectColor;
        mDrawableLeft = builder.drawableLeft;
        mDrawableRight = builder.drawableRight;
        mDrawableTop = builder.drawableTop;
        mDrawableBottom = builder.drawableBottom;
        mDrawablePadding = builder.drawablePadding;
        mMarginBottom = builder.marginBottom;
        mMarginLeft = builder.marginLeft;
        mMarginRight = builder.marginRight;
        mMarginTop = builder.marginTop;
        mPaddingLeft = builder.paddingLeft;
        mPaddingRight = builder.paddingRight;
        mPaddingTop = builder.paddingTop;
        mPaddingBottom = builder.paddingBottom;
        mBackground = builder.background;
        mTextBackground = builder.textBackground;
        mGravity = builder.gravity;
        mListener = builder.listener;
    }

    /**
     * Nothing is done on attach; the layout pulls every value through the getters.
     */
    @Override
    public void onViewAttached(View view) {

    }

    @Override
    public int getItemLayoutId() {
        // The layout this model is inflated and bound with.
        return R.layout.include_linear_text;
    }

    /*
     - View.setLayoutParams(ViewGroup.LayoutParams params), 设置LayoutParams
     - ViewGroup.LayoutParams.MATCH_PARENT = -1;
     - ViewGroup.LayoutParams.WRAP_CONTENT = -2;
     */
    public static final int WRAP_CONTENT = -1;
    /**
     * Together with WRAP_CONTENT these two negative values mark sizes that skip resource lookup;
     * any other width or height is read as a dimension resource id.
     */
    public static final int MATCH_PARENT = -2;
    public int getHeight() {
        // Example: height(WRAP_CONTENT) stores -1, which comes back as -1. height(R.dimen.dp_15)
        // stores a resource id, which is converted through getDimensionPixelOffset.
        return mHeight == WRAP_CONTENT || mHeight == MATCH_PARENT
                ? mHeight
                : getDimensionPixelOffset(mHeight);
    }

    public int getWidth() {
        // Same rule as getHeight, applied to the width value.
        return mWidth == WRAP_CONTENT || mWidth == MATCH_PARENT
                ? mWidth
                : getDimensionPixelOffset(mWidth);
    }

    /**
     * 设置DrawableLeft
     * @return
     */
    public Drawable getDrawableLeft() {
        // The -1 Builder default yields null, so getDrawable is never called with the sentinel.
        return mDrawableLeft == -1 ? null : getDrawable(mDrawableLeft);
    }

    /**
     * 设置DrawableRight
     * @return
     */
    public Drawable getDrawableRight() {
        // Same -1 rule as getDrawableLeft.
        return mDrawableRight == -1 ? null : getDrawable(mDrawableRight);
    }

    /**
     * 设置DrawableTop
     * @return
     */
    public Drawable getDrawableTop() {
        // Same -1 rule as getDrawableLeft.
        return mDrawableTop == -1 ? null : getDrawable(mDrawableTop);
    }

    /**
     * 设置DrawableBottom
     * @return
     */
    public Drawable getDrawableBottom() {
        // Same -1 rule as getDrawableLeft.
        return mDrawableBottom == -1 ? null : getDrawable(mDrawableBottom);
    }

    /**
     * 设置DrawablePadding
     * @return
     */
    public int getDrawablePadding() {
        // There is no sentinel here, so the stored value must always be a valid dimension id; the
        // default dp_0 resource is resolved like any other.
        return getDimensionPixelOffset(mDrawablePadding);
    }

    /**
     *  设置内容距上
     * @return
     */
    public int getMarginTop() {
        // The four margins are resolved on every call; when no setter was used, they resolve the
        // dp_0 resource.
        return getDimensionPixelOffset(mMarginTop);
    }

    /**
     *  设置内容距下
     * @return
     */
    public int getMarginBottom() {
        return getDimensionPixelOffset(mMarginBottom);
    }

    /**
     *  设置内容距左
     * @return
     */
    public int getMarginLeft() {
        return getDimensionPixelOffset(mMarginLeft);
    }

    /**
     *  设置内容距右
     * @return
     */
    public int getMarginRight() {
        return getDimensionPixelOffset(mMarginRight);
    }
    // 设置padding
    /**
     * 设置左边距
     */
    public int getPaddingLeft() {
        // The four paddings follow the margin rule: resolved per call, dp_0 by default.
        return getDimensionPixelOffset(mPaddingLeft);
    }

    /**
     * 设置顶部
     */
    public int getPaddingTop() {
        return getDimensionPixelOffset(mPaddingTop);
    }

    /**
     * 设置右边距
     */
    public int getPaddingRight() {
        return getDimensionPixelOffset(mPaddingRight);
    }

    /**
     * 设置下边距
     */
    public int getPaddingBottom() {
        return getDimensionPixelOffset(mPaddingBottom);
    }

    /**
     * 设置item背景
     * @return
     */
    public int getBackground() {
        // The raw resource id is returned, not a color or drawable; resolving it is left to the
        // layout binding.
        return mBackground;
    }

    /**
     * 设置textview 背景
     * @return
     */
    public int getTextBackground() {
        // Also a raw resource id, as with getBackground.
        return mTextBackground;
    }

    /**
     * 获取dipView的gravity 参数
     * @return
     */
    public int getGravity() { return mGravity;}
//**************************textView配置********************************************************
    /**
     * 设置内容text
     * @return
     */
    public String getContent() {
        // The empty string by default, or null if content(null) was set.
        return mContent;
    }

    /**
     * 设置textView的text字体大小， 根据offset配置字体大小
     * @return
     */
    public int getTextSize() {
        // Resolved from the dimension resource id on each call; the default is dp_15.
        return getDimensionPixelOffset(mTextSize);
    }

    /**
     * 设置文字颜色
     * @return
     */
    public int getTextColor() {
        // Goes through the inherited getColor, so textColor() must be given a color resource id,
        // not a packed color value.
        return getColor(mTextColor);
    }

    /**
     * 获取文字的选择颜色
     * @return
     */
    public int getTextSelectColor() {
        // Not resolved; whatever textSelectorColor() stored, -1 by default, is returned.
        return mTextSelectColor;
    }

    /**
     * 获取item的点击监听
     * @return
     */
    public View.OnClickListener getListener() {
        // A new wrapper is made on every call, and it reads mListener only when clicked. The
        // result is therefore never null; with no listener set, a click does nothing.
        return new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (null != mListener) {
                    mListener.onClick(v);
                }

            }
        };
    }

   /*
       - dipView的build函数，用作于外部得建造出一个配置项
    */
    public static Builder Builder() {
        // A static factory named like the class, so callers write LinearTextViewModel.Builder()
        // without new; each call starts from all defaults.
        return new Builder();
    }

    /**
     * Every setting has a default, so build() gives a usable model even if no setter is called.
     * Each setter returns this for chaining, and a later call to the same setter overwrites the
     * earlier value.
     */
    public static class Builder {

        private int paddingLeft = R.dimen.dp_0;
        private int paddingRight = R.dimen.dp_0;
        private int paddingTop = R.dimen.dp_0;
        private int paddingBottom = R.dimen.dp_0;

        private int marginTop = R.dimen.dp_0;
        private int marginLeft = R.dimen.dp_0;
        private int marginRight = R.dimen.dp_0;
        private int marginBottom = R.dimen.dp_0;

        /**
         * Width and height start as the WRAP_CONTENT sentinel; width() and height() accept either
         * sentinel or a dimension resource id.
         */
        private int width = WRAP_CONTENT;
        private int height = WRAP_CONTENT;

        private String content = "";
        private int textSize = R.dimen.dp_15;
        private int textColor = R.color.black;
        /**
         * -1 is passed through unchanged by getTextSelectColor.
         */
        private int textSelectColor = -1;

        /**
         * The four drawable settings start at -1, the no-image value the getters map to null.
         */
        private int drawableLeft = -1;
        private int drawableRight = -1;
        private int drawableTop = -1;
        private int drawableBottom = -1;
        private int drawablePadding = R.dimen.dp_0;

        private int background = R.color.transparent;
        private int textBackground = R.color.transparent;
        private int gravity = Gravity.CENTER;

        /**
         * Left null, clicks reach the getListener wrapper and stop there.
         */
        private View.OnClickListener listener = null;

        public Builder() {

        }

        /**
         * 设置宽度
         * @param width
         * @return
         */
        public Builder width(int width) {
            this.width = width;
            return this;
        }

        public Builder height(int height) {
            this.height = height;
            return this;
        }

        // 设置padding
        /**
         * 设置左边距
         * @param paddingLeft
         */
        public Builder paddingLeft(@DimenRes int paddingLeft) {
            this.paddingLeft = paddingLeft;
            return this;
        }

        /**
         * 设置右边距
         * @param paddingRight
         */
        public Builder paddingRight(@DimenRes int paddingRight) {
            this.paddingRight = paddingRight;
            return this;
        }

        /**
         * 设置顶部
         * @param paddingTop
         */
        public Builder paddingTop(@DimenRes int paddingTop) {
            this.paddingTop = paddingTop;
            return this;
        }

        /**
         * 设置下边距
         * @param paddingBottom
         * @return
         */
        public Builder paddingBottom(@DimenRes int paddingBottom) {
            this.paddingBottom = paddingBottom;
            return this;
        }

        // 设置Margin
        /**
         *  设置与上个view间距
         * @param marginTop
         * @return
         */
        public Builder marginTop(@DimenRes int marginTop) {
            this.marginTop = marginTop;
            return this;
        }

        /**
         *  设置与下个view间距
         * @param marginBottom
         * @return
         */
        public Builder marginBottom(@DimenRes int marginBottom) {
            this.marginBottom = marginBottom;
            return this;
        }

        /**
         *  设置右侧间距
         * @param marginRight
         * @return
         */
        public Builder marginRight(@DimenRes int marginRight) {
            this.marginRight = marginRight;
            return this;
        }

        /**
         *  设置左侧间距
         * @param marginLeft
         * @return
         */
        public Builder marginLeft(@DimenRes int marginLeft) {
            this.marginLeft = marginLeft;
            return this;
        }

        /**
         * 设置item背景
         * @param res
         * @return
         */
        public Builder background(@DrawableRes int res) {
            this.background = res;
            return this;
        }

        /**
         * 设置textView的 背景
         * @param res
         * @return
         */
        public Builder textBackground(@DrawableRes int res) {
            this.textBackground = res;
            return this;
        }

        /**
         * 设置dipView的gravity
         * @param gravity
         * @return
         */
        public Builder gravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        /*
          - 设置内容文字
          - @param content
         */
        public Builder content(String content) {
            this.content = content;
            return this;
        }

        /**
         *  设置内容文字颜色
         * @param color
         * @return
         */
        public Builder textColor(@ColorRes int color) {
            this.textColor = color;
            return this;
        }

        /**
         * 设置内容文字大小
         * @param size
         * @return
         */
        public Builder textSize(@DimenRes int size) {
            this.textSize = size;
            return this;
        }

        /**
         * 设置内容文字选中颜色
         * @param textSelectColor
         */
        public Builder textSelectorColor(int textSelectColor) {
            // Not annotated as a color resource; the value is stored and later returned as given.
            this.textSelectColor = textSelectColor;
            return this;
        }

        /**
         *  设置原图片
         * @param drawableLeft
         * @return
         */
        public Builder drawableLeft(@DrawableRes int drawableLeft) {
            this.drawableLeft = drawableLeft;
            return this;
        }

        /**
         *  设置原图片
         * @param drawableRight
         * @return
         */
        public Builder drawableRight(@DrawableRes int drawableRight) {
            this.drawableRight = drawableRight;
            return this;
        }

        /**
         * 设置原图片
         * @param drawableTop
         * @return
         */
        public Builder drawableTop(@DrawableRes int drawableTop) {
            this.drawableTop = drawableTop;
            return this;
        }

        /**
         *   设置原图片
         * @param drawableBottom
         * @return
         */
        public Builder drawableBottom(@DrawableRes int drawableBottom) {
            this.drawableBottom = drawableBottom;
            return this;
        }

        /**
         * 设置drawable与内容的padding
         * @param drawablePadding
         * @return
         */
        public Builder drawablePadding(@DimenRes int drawablePadding) {
            this.drawablePadding = drawablePadding;
            return this;
        }

        /**
         * 设置监听
         * @param listener
         */
        public Builder listener(View.OnClickListener listener) {
            // Null is accepted and means clicks are ignored.
            this.listener = listener;
            return this;
        }

        public LinearTextViewModel build() {
            // Each call makes a new model from the current settings. One Builder can therefore
            // produce several independent models that differ only in what was changed between
            // calls.
            return new LinearTextViewModel(this);
        }
    }
}
