/*
 * Holds the settings for one text-input item and serves them to the data-bound layout named by
 * getItemLayoutId. Values are collected on the nested Builder and copied once by the private
 * constructor. Dimensions, colors and compound drawables are resolved from resource ids on every
 * read, through methods inherited from BaseViewModel. Input type is the only property that can
 * change after construction. setInputType updates it and raises BR.inputType, so views bound to
 * the @Bindable getInputType can re-read the new value.
 */
package cn.dranorex.ldhealth.viewmodel.base;

import android.databinding.Bindable;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.annotation.DrawableRes;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;

import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.ItemEasyEditTextBinding;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;

public class EasyEditTextVModel extends BaseViewModel<ViewInterface<ItemEasyEditTextBinding>> {

    /**
     * Negative size markers that getWidth and getHeight return unchanged.
     */
    public static final int MATCH_PARENT = -2;
    public static final int WRAP_CONTENT = -1;
    /**
     * Builder default for the four drawable ids. Since it is below zero, the drawable getters
     * return null for it.
     */
    public static final int NO_DRAWABLE = -3;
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
     * The four drawable ids. Any value of 0 or below means no drawable.
     */
    private int mDrawableLeft;
    private int mDrawableRight;
    private int mDrawableTop;
    private int mDrawableBottom;
    private int mDrawablePadding;
    /**
     * A drawable or color id returned unresolved by getBackground.
     */
    private int mBackground;
    /**
     * A Gravity flag combination, passed through unchanged.
     */
    private int mGravity;
    private String mContent;
    private String mHint;
    private int mHintColor;
    private int mTextColor;
    private int mTextSize;
    /**
     * Null unless the builder's textWatcher was called.
     */
    private TextWatcher mTextWatcher;
    /**
     * Only stored and returned; no other logic in this class reads it.
     */
    private boolean mClickable;
    private View.OnClickListener mListener;
    /**
     * The one field that changes after build, through setInputType.
     */
    private int mInputType;

    /**
     * Copies each builder field; the builder is not retained, so later changes to it do not reach
     * this model.
     */
    private EasyEditTextVModel(Builder builder) {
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
        this.mDrawableLeft = builder.drawableLeft;
        this.mDrawableRight = builder.drawableRight;
        this.mDrawableTop = builder.drawableTop;
        this.mDrawableBottom = builder.drawableBottom;
        this.mDrawablePadding = builder.drawablePadding;
        this.mBackground = builder.background;
        this.mGravity = builder.gravity;
        this.mContent = builder.content;
        this.mHint = builder.hint;
        this.mHintColor = builder.hintColor;
        this.mTextColor = builder.textColor;
        this.mTextSize = builder.textSize;
        this.mTextWatcher = builder.textWatcher;
        this.mClickable = builder.clickable;
        this.mListener = builder.listener;
        this.mInputType = builder.inputType;
    }


    /*******************************  property getter  ********************************/
    @Override
    public void onViewAttached(View view) {

    }

    @Override
    public int getItemLayoutId() {
        // Layout whose binding consumes these getters.
        return R.layout.item_easy_edit_text;
    }

    /**
     * A negative width is a marker returned as is; any other value, 0 included, is a dimen id
     * passed to getDimensionPixelOffset. Example: the default MATCH_PARENT returns -2.
     */
    public int getWidth() {
        if (this.mWidth < 0) return this.mWidth;

        return getDimensionPixelOffset(this.mWidth);
    }

    /**
     * Same rule as getWidth; the WRAP_CONTENT default gives -1.
     */
    public int getHeight() {
        if (this.mHeight < 0) return this.mHeight;

        return getDimensionPixelOffset(this.mHeight);
    }

    /**
     * No sign check, so spacing values must always be dimen ids; the dp_0 defaults keep that true.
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
     * Ids of 0 or below, including the NO_DRAWABLE default of -3, give null so the binding can
     * show no drawable on that side. A positive id is handed to the inherited getDrawable on every
     * read.
     */
    public Drawable getDrawableLeft() {
        if (this.mDrawableLeft <= 0) return null;

        return getDrawable(this.mDrawableLeft);
    }

    /**
     * Same rule as getDrawableLeft: null for 0 or below.
     */
    public Drawable getDrawableRight() {
        if (this.mDrawableRight <= 0) return null;

        return getDrawable(this.mDrawableRight);
    }

    public Drawable getDrawableTop() {
        if (this.mDrawableTop <= 0) return null;

        return getDrawable(this.mDrawableTop);
    }

    public Drawable getDrawableBottom() {
        if (this.mDrawableBottom <= 0) return null;

        return getDrawable(this.mDrawableBottom);
    }

    /**
     * Resolved like the paddings; the default is dp_0.
     */
    public int getDrawablePadding() {
        return getDimensionPixelOffset(this.mDrawablePadding);
    }

    public String getContent() {
        return this.mContent;
    }

    public String getHint() {
        return this.mHint;
    }

    /**
     * Returns the raw id (R.color.transparent by default), not a resolved Drawable.
     */
    public int getBackground() {
        return this.mBackground;
    }

    /**
     * Resolved through getColor each time, so textColor must hold a color resource id.
     */
    public int getTextColor() {
        return getColor(this.mTextColor);
    }

    /**
     * Same resolution as getTextColor; the default is R.color.gray.
     */
    public int getHintColor() {
        return getColor(this.mHintColor);
    }

    public int getTextSize() {
        return getDimensionPixelOffset(this.mTextSize);
    }

    public boolean getClickable() {
        return this.mClickable;
    }

    public View.OnClickListener getListener() {
        return this.mListener;
    }

    /**
     * Default is Gravity.CENTER combined with Gravity.LEFT by bitwise OR.
     */
    public int getGravity() {
        return this.mGravity;
    }

    /**
     * Null when the builder received no watcher, because the builder field has no initializer.
     */
    public TextWatcher getTextWatcher() {
        return mTextWatcher;
    }

    @Bindable
    public int getInputType() {
        return this.mInputType;
    }

    /**
     * Unlike the other properties, this can be changed after build. Without notifyPropertyChanged,
     * bound views would keep showing the old type.
     */
    public void setInputType(int type) {
        this.mInputType = type;
        notifyPropertyChanged(BR.inputType);
    }


    /***********************************  builder  ****************************************/
    public static Builder Builder() {
        // The constructor is private, so this Builder and its build() are how instances are made.
        return new Builder();
    }

    /**
     * Defaults: full width, content height, dp_12 white text, gray hint, empty text and hint,
     * transparent background, no drawables, dp_0 spacing, not clickable, no listener or watcher,
     * and TYPE_CLASS_TEXT input.
     */
    public static class Builder {
        private int width = MATCH_PARENT;
        private int height = WRAP_CONTENT;
        private int textSize = R.dimen.dp_12;
        private int textColor = R.color.white;
        private String content = "";
        private int hintColor = R.color.gray;
        private String hint = "";
        private int background = R.color.transparent;
        private int gravity = Gravity.CENTER | Gravity.LEFT;
        private int paddingLeft = R.dimen.dp_0;
        private int paddingRight = R.dimen.dp_0;
        private int paddingBottom = R.dimen.dp_0;
        private int paddingTop = R.dimen.dp_0;
        private int marginLeft = R.dimen.dp_0;
        private int marginRight = R.dimen.dp_0;
        private int marginTop = R.dimen.dp_0;
        private int marginBottom = R.dimen.dp_0;
        private int drawableLeft = EasyEditTextVModel.NO_DRAWABLE;
        private int drawableRight = EasyEditTextVModel.NO_DRAWABLE;
        private int drawableTop = EasyEditTextVModel.NO_DRAWABLE;
        private int drawableBottom = EasyEditTextVModel.NO_DRAWABLE;
        private int drawablePadding = R.dimen.dp_0;
        private boolean clickable = false;
        private View.OnClickListener listener = null;
        private TextWatcher textWatcher;
        /**
         * Can be overwritten by both inputType and editable(false); whichever of the two is called
         * last wins.
         */
        private int inputType = InputType.TYPE_CLASS_TEXT;

        /**
         * Takes MATCH_PARENT, WRAP_CONTENT or a dimen id, which getWidth separates by sign.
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

        public Builder hint(String hint) {
            this.hint = hint;
            return this;
        }

        public Builder hintColor(@ColorRes int color) {
            this.hintColor = color;
            return this;
        }

        public Builder background(@DrawableRes int res) {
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
         * A drawable id. Passing 0 or any negative value leaves that side empty, as NO_DRAWABLE
         * does.
         */
        public Builder drawableLeft(@DrawableRes int drawable) {
            this.drawableLeft = drawable;
            return this;
        }

        public Builder drawableTop(@DrawableRes int drawable) {
            this.drawableTop = drawable;
            return this;
        }

        public Builder drawableRight(@DrawableRes int drawable) {
            this.drawableRight = drawable;
            return this;
        }

        public Builder drawableBottom(@DrawableRes int drawable) {
            this.drawableBottom = drawable;
            return this;
        }

        public Builder drawablePadding(@DimenRes int padding) {
            this.drawablePadding = padding;
            return this;
        }

        public Builder clickable(boolean clickable) {
            this.clickable = clickable;
            return this;
        }

        /**
         * Stored as given; the model returns it from getListener, independently of clickable.
         */
        public Builder listener(View.OnClickListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Replaces any earlier watcher; null means none.
         */
        public Builder textWatcher(TextWatcher watcher) {
            this.textWatcher = watcher;
            return this;
        }

        /**
         * Sets the value that getInputType starts with; setInputType can still change it after
         * build.
         */
        public Builder inputType(int type) {
            this.inputType = type;
            return this;
        }

        /**
         * Replaces the CENTER and LEFT default entirely rather than adding to it.
         */
        public Builder gravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder editable(boolean editable) {
            // Only false has an effect: it forces TYPE_NULL. editable(true) leaves inputType as it
            // was and does not restore a text type. Order matters: inputType(TYPE_CLASS_NUMBER)
            // followed by editable(false) gives TYPE_NULL, while the reverse order gives
            // TYPE_CLASS_NUMBER.
            if (!editable) {
                this.inputType = InputType.TYPE_NULL;
            }
            return this;
        }

        /**
         * Each call creates a separate model from the current values, and their input types can
         * later change independently.
         */
        public EasyEditTextVModel build() {
            return new EasyEditTextVModel(this);
        }

    }
}
