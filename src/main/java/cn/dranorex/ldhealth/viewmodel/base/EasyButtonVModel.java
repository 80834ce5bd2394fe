/*
 * Holds the settings for one button item and hands them to the data-bound layout named by
 * getItemLayoutId. Callers set values on the nested Builder, and the private constructor copies
 * them once into private fields. No setters exist, so a built model does not change. Most getters
 * resolve the stored resource ids into pixel or color values on every read, through methods
 * inherited from BaseViewModel. Width and height also accept the class's negative size markers,
 * which skip that resolution.
 */
package cn.dranorex.ldhealth.viewmodel.base;

import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.annotation.DrawableRes;
import android.view.View;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.ItemEasyButtonBinding;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;

public class EasyButtonVModel extends BaseViewModel<ViewInterface<ItemEasyButtonBinding>> {

    /**
     * Negative size markers. getWidth and getHeight return any negative value unchanged, so these
     * reach the binding as -2 and -1 and are never looked up as dimension ids.
     */
    public static final int MATCH_PARENT = -2;
    public static final int WRAP_CONTENT = -1;
    private int mWidth;
    private int mHeight;
    private int mPaddingLeft;
    private int mPaddingRight;
    private int mPaddingTop;
    private int mPaddingBottom;
    private int mMarginLeft;
    private int mMarginRight;
    private int mMarginTop;
    private int mMarginBottom;
    /**
     * mBackground and mOutBackground hold drawable or color resource ids. Their getters return
     * them unresolved, unlike text color and the sizes.
     */
    private int mBackground;
    private int mOutBackground;
    private String mContent;
    private int mTextColor;
    /**
     * A dimen resource id, resolved only when getTextSize is read.
     */
    private int mTextSize;
    /**
     * Null unless the builder's onClick was called.
     */
    private View.OnClickListener mListener;

    /**
     * Copies each builder field one to one and keeps no reference to the builder, so later setter
     * calls on the same Builder do not reach a model that is already built.
     */
    private EasyButtonVModel(Builder builder) {
        this.mWidth = builder.width;
        this.mHeight = builder.height;
        this.mPaddingLeft = builder.paddingLeft;
        this.mPaddingRight = builder.paddingRight;
        this.mPaddingTop = builder.paddingTop;
        this.mPaddingBottom = builder.paddingBottom;
        this.mMarginLeft = builder.marginLeft;
        this.mMarginRight = builder.marginRight;
        this.mMarginTop = builder.marginTop;
        this.mMarginBottom = builder.marginBottom;
        this.mBackground = builder.background;
        this.mOutBackground = builder.outBackground;
        this.mContent = builder.content;
        this.mTextColor = builder.textColor;
        this.mTextSize = builder.textSize;
        this.mListener = builder.listener;
    }


    /*******************************  property getter  ********************************/
    @Override
    public void onViewAttached(View view) {

    }

    @Override
    public int getItemLayoutId() {
        // The layout this model binds to; the getters below are what that layout can read.
        return R.layout.item_easy_button;
    }

    /**
     * The sign selects the case. Any negative width is returned unchanged as a marker, and any
     * other value, 0 included, is treated as a dimen id. Example: width(MATCH_PARENT) makes this
     * return -2, while width(R.dimen.dp_12) goes through getDimensionPixelOffset.
     */
    public int getWidth() {
        if (this.mWidth < 0) return this.mWidth;

        return getDimensionPixelOffset(this.mWidth);
    }

    /**
     * Same sign rule as getWidth; the builder default WRAP_CONTENT makes this return -1.
     */
    public int getHeight() {
        if (this.mHeight < 0) return this.mHeight;

        return getDimensionPixelOffset(this.mHeight);
    }

    /**
     * Padding and margin getters have no sign check and always pass the stored value to
     * getDimensionPixelOffset as a dimen id. The builder defaults of R.dimen.dp_0 supply one when
     * no setter was called.
     */
    public int getPaddingLeft() {
        return getDimensionPixelOffset(this.mPaddingLeft);
    }

    public int getPaddingRight() {
        return getDimensionPixelOffset(this.mPaddingRight);
    }

    public int getPaddingTop() {
        return getDimensionPixelOffset(this.mPaddingTop);
    }


    public int getPaddingBottom() {
        return getDimensionPixelOffset(this.mPaddingBottom);
    }

    public int getMarginLeft() {
        return getDimensionPixelOffset(this.mMarginLeft);
    }

    public int getMarginRight() {
        return getDimensionPixelOffset(this.mMarginRight);
    }

    public int getMarginTop() {
        return getDimensionPixelOffset(this.mMarginTop);
    }

    public int getMarginBottom() {
        return getDimensionPixelOffset(this.mMarginBottom);
    }

    public String getContent() {
        return this.mContent;
    }

    /**
     * Returns the raw resource id, R.color.transparent by default, and leaves resolving it to the
     * binding.
     */
    public int getBackground() {
        return this.mBackground;
    }

    public int getOutBackground() {
        return this.mOutBackground;
    }

    /**
     * Resolved through the inherited getColor on every call, so the stored value must be a color
     * resource id (R.color.white unless textColor was called).
     */
    public int getTextColor() {
        return getColor(this.mTextColor);
    }

    public int getTextSize() {
        return getDimensionPixelOffset(this.mTextSize);
    }

    public View.OnClickListener getListener() {
        return this.mListener;
    }

    /***********************************  builder  ****************************************/
    public static Builder Builder() {
        // The model's constructor is private, so this factory is the way to create one: chain
        // setters on the returned Builder and finish with build().
        return new Builder();
    }

    /**
     * Defaults: full width, content height, dp_12 white text, empty content, transparent
     * background and outBackground, and dp_0 for every padding and margin.
     */
    public static class Builder {
        private int width = MATCH_PARENT;
        private int height = WRAP_CONTENT;
        private int textSize = R.dimen.dp_12;
        private int textColor = R.color.white;
        private String content = "";
        private int background = R.color.transparent;
        private int outBackground = R.color.transparent;
        private int paddingLeft = R.dimen.dp_0;
        private int paddingRight = R.dimen.dp_0;
        private int paddingBottom = R.dimen.dp_0;
        private int paddingTop = R.dimen.dp_0;
        private int marginLeft = R.dimen.dp_0;
        private int marginRight = R.dimen.dp_0;
        private int marginTop = R.dimen.dp_0;
        private int marginBottom = R.dimen.dp_0;
        private View.OnClickListener listener = null;

        /**
         * Takes MATCH_PARENT, WRAP_CONTENT or a dimen resource id; getWidth tells them apart by
         * sign.
         */
        public Builder width(int with) {
            this.width = with;
            return this;
        }

        public Builder height(int height) {
            this.height = height;
            return this;
        }

        public Builder textSize(@DimenRes int size) {
            this.textSize = size;
            return this;
        }

        public Builder textColor(@ColorRes int color) {
            this.textColor = color;
            return this;
        }

        public Builder content(String content) {
            this.content = content;
            return this;
        }

        /**
         * Stored as given. getBackground later returns the id unchanged.
         */
        public Builder background(@DrawableRes int res){
            this.background = res;
            return this;
        }

        public Builder paddingLeft(@DimenRes int padding) {
            this.paddingLeft = padding;
            return this;
        }

        public Builder paddingRight(@DimenRes int padding) {
            this.paddingRight = padding;
            return this;
        }

        public Builder paddingTop(@DimenRes int padding) {
            this.paddingTop = padding;
            return this;
        }

        public Builder paddingBottom(@DimenRes int padding) {
            this.paddingBottom = padding;
            return this;
        }

        public Builder marginLeft(@DimenRes int margin) {
            this.marginLeft = margin;
            return this;
        }

        public Builder marginRight(@DimenRes int margin) {
            this.marginRight = margin;
            return this;
        }

        public Builder marginTop(@DimenRes int margin) {
            this.marginTop = margin;
            return this;
        }

        public Builder marginBottom(@DimenRes int margin) {
            this.marginBottom = margin;
            return this;
        }

        /**
         * Stored as given, null included. The model only exposes it through getListener.
         */
        public Builder onClick(View.OnClickListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Each call creates a new model from the builder's current values, so one Builder can
         * produce several independent models.
         */
        public EasyButtonVModel build() {
            return new EasyButtonVModel(this);
        }

        /**
         * Separate from background; getOutBackground later returns this id unchanged.
         */
        public Builder outBackground(@DrawableRes int res) {
            this.outBackground = res;
            return this;
        }
    }
}
