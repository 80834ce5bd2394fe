/*
 * Holds the settings for one checkbox item and serves them to the data-bound layout named by
 * getItemLayoutId. Callers fill the nested Builder, and the private constructor copies its values
 * once, so the model stays fixed. Getters resolve dimension and color resource ids through methods
 * inherited from BaseViewModel each time they are read. Width and height also accept negative size
 * markers, and the checkbox style and listener pass through unchanged.
 */
package cn.dranorex.ldhealth.viewmodel.base;

import android.support.annotation.DimenRes;
import android.support.annotation.DrawableRes;
import android.view.View;
import android.widget.CompoundButton;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.ItemEasyCheckBoxBinding;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;

public class EasyCheckBoxVModel extends BaseViewModel<ViewInterface<ItemEasyCheckBoxBinding>> {

    /**
     * Negative size markers that getWidth and getHeight return unchanged instead of resolving as
     * dimen ids.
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
     * Empty string by default; returned as is by getContent.
     */
    private String mContent;
    private int mTextColor;
    private int mTextSize;
    /**
     * A drawable resource id, or -1 when the builder's checkboxStyle was never called.
     */
    private int mCheckboxStyle;
    /**
     * The checked-state listener from the builder, null by default. The binding reads it through
     * getOnChangedChangeListener.
     */
    private CompoundButton.OnCheckedChangeListener mOnChangedChangedListener;

    /**
     * One-to-one copy of the builder's fields. The builder itself is not kept, so changing it
     * afterwards leaves this model as it was.
     */
    private EasyCheckBoxVModel(Builder builder) {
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
        this.mContent = builder.content;
        this.mTextColor = builder.textColor;
        this.mTextSize = builder.textSize;
        this.mCheckboxStyle = builder.checkboxStyle;
        this.mOnChangedChangedListener = builder.onCheckedChangeListener;
    }


    /*******************************  property getter  ********************************/
    @Override
    public void onViewAttached(View view) {

    }

    @Override
    public int getItemLayoutId() {
        // Layout whose binding reads the getters below.
        return R.layout.item_easy_check_box;
    }

    /**
     * A negative value is a size marker and is returned unchanged; anything else, including 0, is
     * looked up as a dimen id. Example: the default MATCH_PARENT returns -2.
     */
    public int getWidth() {
        if (this.mWidth < 0) return this.mWidth;

        return getDimensionPixelOffset(this.mWidth);
    }

    /**
     * Same sign rule; the default WRAP_CONTENT yields -1.
     */
    public int getHeight() {
        if (this.mHeight < 0) return this.mHeight;

        return getDimensionPixelOffset(this.mHeight);
    }

    /**
     * No sign check here, so every padding and margin value must be a dimen id; the dp_0 builder
     * defaults make that hold when no setter is called.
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

    /**
     * Can be null if the builder's content was given null, since nothing replaces it.
     */
    public String getContent() {
        return this.mContent;
    }

    /**
     * Returns the stored value unresolved, which is -1 when no style was set.
     */
    public @DrawableRes int getCheckboxStyle() {
        return this.mCheckboxStyle;
    }

    /**
     * Resolved through getColor on each read; the default is R.color.black.
     */
    public int getTextColor() {
        return getColor(this.mTextColor);
    }

    /**
     * The default R.dimen.font_15 is resolved to pixels here, not at build time.
     */
    public int getTextSize() {
        return getDimensionPixelOffset(this.mTextSize);
    }

    /**
     * Returns the builder's listener reference, or null if none was set.
     */
    public CompoundButton.OnCheckedChangeListener getOnChangedChangeListener() {
        return this.mOnChangedChangedListener;
    }

    /***********************************  builder  ****************************************/
    public static Builder Builder() {
        // The constructor is private, so models come from this Builder and its build().
        return new Builder();
    }

    /**
     * Defaults: full width, content height, empty content, font_15 black text, dp_0 spacing, style
     * -1 and no listener.
     */
    public static class Builder {
        private int width = MATCH_PARENT;
        private int height = WRAP_CONTENT;
        private String content = "";
        private int textSize = R.dimen.font_15;
        private int textColor = R.color.black;
        private int paddingLeft = R.dimen.dp_0;
        private int paddingRight = R.dimen.dp_0;
        private int paddingBottom = R.dimen.dp_0;
        private int paddingTop = R.dimen.dp_0;
        private int marginLeft = R.dimen.dp_0;
        private int marginRight = R.dimen.dp_0;
        private int marginTop = R.dimen.dp_0;
        private int marginBottom = R.dimen.dp_0;
        /**
         * -1 marks "no style"; it is carried through to getCheckboxStyle unchanged.
         */
        private int checkboxStyle = -1;
        private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = null;


        /**
         * Takes MATCH_PARENT, WRAP_CONTENT or a dimen id, told apart by sign in getWidth.
         */
        public Builder width(int width) {
            this.width = width;
            return this;
        }

        public Builder height(int height) {
            this.height = height;
            return this;
        }

        public Builder content(String content) {
            this.content = content;
            return this;
        }

        public Builder textSize(@DimenRes int size) {
            this.textSize = size;
            return this;
        }

        /**
         * Must be a color resource id, because getTextColor passes it to getColor.
         */
        public Builder textColor(int color) {
            this.textColor = color;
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
         * The last call wins; passing null clears a listener set earlier.
         */
        public Builder onCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
            this.onCheckedChangeListener = listener;
            return this;
        }
        
        /**
         * Replaces the -1 default with a drawable id.
         */
        public Builder checkboxStyle(@DrawableRes int res) {
            this.checkboxStyle = res;
            return this;
        }

        /**
         * Builds a new model from the current values on each call; the Builder can be reused.
         */
        public EasyCheckBoxVModel build() {
            return new EasyCheckBoxVModel(this);
        }
    }
}
