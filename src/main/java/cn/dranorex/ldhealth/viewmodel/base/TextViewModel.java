/*
 * Describes a single TextView for data binding with the item_text_view_model layout. The model
 * keeps the Builder it was built from and reads every value from it live. The setters for html,
 * content, top drawable, visibility and click listener write into that Builder, then call
 * notifyPropertyChanged with the matching BR id, so views bound to the @Bindable getters refresh.
 * Other values can still be changed through getBuilder(), but such changes raise no notification.
 * Dimension, color and drawable resource ids are resolved by inherited helpers each time a getter
 * runs, and -1 marks an unset drawable.
 */
package cn.dranorex.ldhealth.viewmodel.base;

import android.databinding.Bindable;
import android.graphics.drawable.Drawable;
import android.support.annotation.DimenRes;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.ItemTextViewModelBinding;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;
import io.galvafen.utils.util.log.Logger;
import io.galvafen.utils.util.log.LoggerFactory;

/**
 * 一个用于创建TextView的模型
 */
public class TextViewModel extends BaseViewModel<ViewInterface<ItemTextViewModelBinding>> {

    /**
     * Size sentinels checked by getHeight and getWidth; any other width or height is treated as a
     * dimension resource id.
     */
    public static final int MATCH_PARENT = -2;
    public static final int WRAP_CONTENT = -1;
    /**
     * Marks an unlimited line count; with it, getEllipsize returns null whatever ellipsize()
     * stored.
     */
    public static final int DISABLE_MAX_LINE = Integer.MAX_VALUE;

    private Logger logger = LoggerFactory.getLogger(getClass().getSimpleName());

    /**
     * Held by reference and is the model's only state, so two models built from one Builder share
     * every value.
     */
    private Builder builder;

    /**
     * Public, so a model can also be built directly from a Builder without calling build().
     */
    public TextViewModel(Builder builder) {
        this.builder = builder;
    }

    @Override
    public void onViewAttached(View view) {

    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_text_view_model;
    }

    /*
     - View.setLayoutParams(ViewGroup.LayoutParams params), 设置LayoutParams
     - ViewGroup.LayoutParams.MATCH_PARENT = -1;
     - ViewGroup.LayoutParams.WRAP_CONTENT = -2;
     */

    public int getHeight() {
        // Example: height(MATCH_PARENT) returns -2 unchanged, while height(R.dimen.dp_0) returns
        // the value resolved by getDimensionPixelOffset.
        return builder.height == WRAP_CONTENT || builder.height == MATCH_PARENT
                ? builder.height
                : getDimensionPixelOffset(builder.height);
    }

    public int getWidth() {
        // Same rule as getHeight, applied to the width value.
        return builder.width == WRAP_CONTENT || builder.width == MATCH_PARENT
                ? builder.width
                : getDimensionPixelOffset(builder.width);
    }

    /*关联属性******************************************************************************/

    @Bindable
    public String getHtml() {
        return builder.html;
    }

    public void setHtml(String html) {
        // The Builder is updated before the notification because bound views call getHtml again in
        // response and must see the new value.
        this.builder.html(html);
        notifyPropertyChanged(BR.html);
    }

    @Bindable
    public String getContent() {
        return builder.content;
    }

    public void setContent(String content) {
        // Same write-then-notify order as setHtml, for getContent.
        this.builder.content(content);
        notifyPropertyChanged(BR.content);
    }

    public void setDrawableTop(@DrawableRes int drawableTop) {
        // Stores a drawable resource id. getDrawableTop maps -1 back to null, so passing -1
        // removes the top image.
        this.builder.drawableTop(drawableTop);
        notifyPropertyChanged(BR.drawableTop);
    }

    public void setVisibility(boolean visible) {
        // The BR id follows the getter getVisible, not this method's name.
        this.builder.visible(visible);
        notifyPropertyChanged(BR.visible);
    }


    /*其他******************************************************************************/

    public String getHint() {
        // An empty string unless hint() set another value.
        return builder.hint;
    }

    public int getTextSize() {
        return getDimensionPixelOffset(builder.textSize);
    }

    public int getTextColor() {
        // Resolved with getColor, default black, so textColor() expects a color resource id even
        // though its parameter is not annotated.
        return getColor(builder.textColor);
    }

    public int getTextSelectColor() {
        // Returned as stored, -1 by default.
        return builder.textSelectColor;
    }

    public int getBackgroundColor() {
        // Returned unresolved (transparent color resource by default), unlike getHintColor, which
        // goes through getColor.
        return builder.backgroundColor;
    }

    public int getHintColor() {
        // The default is the font_aa color resource.
        return getColor(builder.hintColor);
    }

    /**
     * 设置DrawableLeft
     *
     * @return
     */
    public Drawable getDrawableLeft() {
        // The -1 default yields null, so getDrawable never sees the sentinel.
        return builder.drawableLeft == -1 ? null : getDrawable(builder.drawableLeft);
    }

    /**
     * 设置DrawableRight
     *
     * @return
     */
    public Drawable getDrawableRight() {
        return builder.drawableRight == -1 ? null : getDrawable(builder.drawableRight);
    }

    /**
     * 设置DrawableTop
     *
     * @return
     */
    @Bindable
    public Drawable getDrawableTop() {
        // Bindable, so setDrawableTop refreshes bound views through this getter.
        return builder.drawableTop == -1 ? null : getDrawable(builder.drawableTop);
    }

    /**
     * 设置DrawableBottom
     *
     * @return
     */
    public Drawable getDrawableBottom() {
        return builder.drawableBottom == -1 ? null : getDrawable(builder.drawableBottom);
    }

    // 设置Padding

    public int getPaddingLeft() {
        // Each padding is resolved per call from its dimension id, dp_0 by default; the padding()
        // overloads set several at once.
        return getDimensionPixelOffset(builder.paddingLeft);
    }

    public int getPaddingRight() {
        return getDimensionPixelOffset(builder.paddingRight);
    }

    public int getPaddingTop() {
        return getDimensionPixelOffset(builder.paddingTop);
    }

    public int getPaddingBottom() {
        return getDimensionPixelOffset(builder.paddingBottom);
    }

    //设置Margin

    public int getMarginLeft() {
        // Margins follow the padding rule: resolved per call, dp_0 by default.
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

    /**
     * 设置DrawablePadding
     *
     * @return
     */
    public int getDrawablePadding() {
        // Always resolved; there is no sentinel for drawable padding.
        return getDimensionPixelOffset(builder.drawablePadding);
    }

    @Bindable
    public boolean getVisible() {
        // Bindable; setVisibility is the path that notifies views of a change.
        return builder.visible;
    }

    public boolean getEnable() {
        // True by default. Changing it through getBuilder() raises no notification.
        return builder.enable;
    }

    public int getMaxLine() {
        // One line by default; DISABLE_MAX_LINE stands for no limit.
        return builder.maxLine;
    }

    public TextUtils.TruncateAt getEllipsize() {
        // Example: maxLine(3) with ellipsize(END) returns END, while maxLine(DISABLE_MAX_LINE)
        // returns null even if END was set. If ellipsize was never set, both cases give null.
        return builder.maxLine == DISABLE_MAX_LINE ? null : builder.ellipsize;
    }

    public int getMaxLength() {
        // -1 by default.
        return builder.maxLength;
    }

    @Bindable
    public View.OnClickListener getListener() {
        // With no listener set, the binding receives null rather than a do-nothing listener.
        if (builder.onClickListener == null) {
            return null;
        }
        return builder.onClickListener;
    }

    public void setOnClick(View.OnClickListener listener) {
        // Notifies BR.listener, the id generated for the bindable getListener.
        this.builder.onClickListener(listener);
        notifyPropertyChanged(BR.listener);
    }

    public int getGravity() {
        // Gravity flags, Gravity.CENTER unless changed.
        return builder.gravity;
    }

    /*build****************************************************************************/

    public Builder getBuilder() {
        // Returns the live Builder. Edits through it change this model's getters at once but
        // notify no bound view.
        return builder;
    }


    /**
     * Every setting has a default, and each setter returns this for chaining. The Builder is
     * shared with each model it builds, so later setter calls also change every model already
     * built from it.
     */
    public static class Builder {

        private int width = WRAP_CONTENT;
        private int height = WRAP_CONTENT;

        private String content = "";
        /**
         * Null by default, unlike content and hint, which start as empty strings.
         */
        private String html = null;
        private String hint = "";
        private boolean visible = true;
        private boolean enable = true;
        private int gravity = Gravity.CENTER;

        /**
         * Text size is a dimension resource id defaulting to font_15.
         */
        private int textSize = R.dimen.font_15;
        private int textColor = R.color.black;
        private int hintColor = R.color.font_aa;
        /**
         * -1 is returned unchanged by getTextSelectColor.
         */
        private int textSelectColor = -1;
        private int backgroundColor = R.color.transparent;

        /**
         * The four drawable fields start at -1, the value their getters map to null.
         */
        private int drawableLeft = -1;
        private int drawableRight = -1;
        private int drawableTop = -1;
        private int drawableBottom = -1;
        private int drawablePadding = R.dimen.dp_0;

        private int paddingLeft = R.dimen.dp_0;
        private int paddingRight = R.dimen.dp_0;
        private int paddingTop = R.dimen.dp_0;
        private int paddingBottom = R.dimen.dp_0;

        private int marginLeft = R.dimen.dp_0;
        private int marginTop = R.dimen.dp_0;
        private int marginRight = R.dimen.dp_0;
        private int marginBottom = R.dimen.dp_0;

        /**
         * A single line by default; maxLength starts at -1.
         */
        private int maxLine = 1;
        private int maxLength = -1;
        /**
         * Null until ellipsize() is called, so getEllipsize gives null by default.
         */
        private TextUtils.TruncateAt ellipsize;

        private View.OnClickListener onClickListener = null;

        public TextViewModel build() {
            // Each call returns a new model that holds this same Builder, not a copy of it.
            return new TextViewModel(this);
        }

        /**
         * 设置宽度
         *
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

        /**
         * 设置内容文字
         *
         * @param content
         * @return
         */
        public Builder content(String content) {
            this.content = content;
            return this;
        }

        /**
         * 设置HTML格式的内容文字
         *
         * @param html
         * @return
         */
        public Builder html(String html) {
            this.html = html;
            return this;
        }

        /**
         * 设置提示文字
         *
         * @param hint
         * @return
         */
        public Builder hint(String hint) {
            this.hint = hint;
            return this;
        }

        /**
         * 设置内容文字大小
         *
         * @param textSize
         * @return
         */
        public Builder textSize(@DimenRes int textSize) {
            this.textSize = textSize;
            return this;
        }

        /**
         * 设置内容文字颜色
         *
         * @param textColor
         * @return
         */
        public Builder textColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        /**
         * 设置内容文字选中颜色
         *
         * @param textSelectColor
         * @return
         */
        public Builder textSelectColor(int textSelectColor) {
            this.textSelectColor = textSelectColor;
            return this;
        }

        /**
         * 设置背景色
         *
         * @param backgroundColor
         * @return
         */
        public Builder backgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        /**
         * 设置DrawableLeft
         *
         * @param drawableLeft
         * @return
         */
        public Builder drawableLeft(int drawableLeft) {
            // Not annotated, but getDrawableLeft still treats any value other than -1 as a
            // drawable resource id.
            this.drawableLeft = drawableLeft;
            return this;
        }

        /**
         * 设置DrawableRight
         *
         * @param drawableRight
         * @return
         */
        public Builder drawableRight(@DrawableRes int drawableRight) {
            this.drawableRight = drawableRight;
            return this;
        }

        /**
         * 设置 DrawableTop
         *
         * @param drawableTop
         * @return
         */
        public Builder drawableTop(int drawableTop) {
            this.drawableTop = drawableTop;
            return this;
        }

        /**
         * 设置drawableBottom
         *
         * @param drawableBottom
         * @return
         */
        public Builder drawableBottom(int drawableBottom) {
            this.drawableBottom = drawableBottom;
            return this;
        }

        // 设置Padding
        public Builder padding(@DimenRes int paddingLeft, @DimenRes int paddingTop, @DimenRes int paddingRight,
                               @DimenRes int paddingBottom) {
            // Arguments run left, top, right, bottom, not the order of the individual setters
            // below.
            this.paddingLeft = paddingLeft;
            this.paddingTop = paddingTop;
            this.paddingRight = paddingRight;
            this.paddingBottom = paddingBottom;
            return this;
        }

        public Builder padding(@DimenRes int padding) {
            // One dimension id is applied to all four sides.
            this.paddingLeft = padding;
            this.paddingTop = padding;
            this.paddingRight = padding;
            this.paddingBottom = padding;
            return this;
        }

        /**
         * 设置左边距
         *
         * @param paddingLeft
         */
        public Builder paddingLeft(@DimenRes int paddingLeft) {
            this.paddingLeft = paddingLeft;
            return this;
        }

        /**
         * 设置右边距
         *
         * @param paddingRight
         */
        public Builder paddingRight(@DimenRes int paddingRight) {
            this.paddingRight = paddingRight;
            return this;
        }

        /**
         * 设置顶部
         *
         * @param paddingTop
         */
        public Builder paddingTop(@DimenRes int paddingTop) {
            this.paddingTop = paddingTop;
            return this;
        }

        /**
         * 设置下边距
         *
         * @param paddingBottom
         * @return
         */
        public Builder paddingBottom(@DimenRes int paddingBottom) {
            this.paddingBottom = paddingBottom;
            return this;
        }

        // 设置Margin

        /**
         * 设置左边距
         *
         * @param marginLeft
         */
        public Builder marginLeft(@DimenRes int marginLeft) {
            this.marginLeft = marginLeft;
            return this;
        }

        /**
         * 设置顶部
         *
         * @param marginTop
         */
        public Builder marginTop(@DimenRes int marginTop) {
            this.marginTop = marginTop;
            return this;
        }

        /**
         * 设置右边距
         *
         * @param marginRight
         */
        public Builder marginRight(@DimenRes int marginRight) {
            this.marginRight = marginRight;
            return this;
        }

        /**
         * 设置下边距
         *
         * @param marginBottom
         * @return
         */
        public Builder marginBottom(@DimenRes int marginBottom) {
            this.marginBottom = marginBottom;
            return this;
        }

        /**
         * 设置DrawablePadding
         *
         * @param drawablePadding
         * @return
         */
        public Builder drawablePadding(@DimenRes int drawablePadding) {
            this.drawablePadding = drawablePadding;
            return this;
        }


        /**
         * 设置最大行数, 默认行数为1
         *
         * @param maxLine
         * @return
         */
        public Builder maxLine(int maxLine) {
            // Pass DISABLE_MAX_LINE for no limit, which also turns off the ellipsize value at read
            // time.
            this.maxLine = maxLine;
            return this;
        }

        /**
         * 设置省略方式, maxLine 为 DISABLE_MAX_LINE 时不生效
         *
         * @param ellipsize
         * @return
         */
        public Builder ellipsize(TextUtils.TruncateAt ellipsize) {
            // Always stored; getEllipsize is what suppresses it when maxLine is DISABLE_MAX_LINE.
            this.ellipsize = ellipsize;
            return this;
        }

        /**
         * 设置最大长度
         *
         * @param maxLength
         * @return
         */
        public Builder maxLength(int maxLength) {
            this.maxLength = maxLength;
            return this;
        }

        /**
         * 设置监听
         */
        public Builder onClickListener(View.OnClickListener onClickListener) {
            // Null clears the listener; the model's setOnClick calls this and then notifies bound
            // views.
            this.onClickListener = onClickListener;
            return this;
        }

        /**
         * 设置是否可见, 默认可见
         *
         * @param visible
         * @return
         */
        public Builder visible(boolean visible) {
            this.visible = visible;
            return this;
        }

        /**
         * 设置是否可用
         *
         * @param enable
         * @return
         */
        public Builder enable(boolean enable) {
            this.enable = enable;
            return this;
        }

        /**
         * 设置gravity
         *
         * @param gravity
         * @return
         */
        public Builder gravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        /**
         * 设置提示文字颜色
         *
         * @param hintColor
         * @return
         */
        public Builder hintColor(int hintColor) {
            this.hintColor = hintColor;
            return this;
        }

        @Override
        public String toString() {
            // Lists most settings for logging; width, height, html, gravity, hintColor,
            // textSelectColor and ellipsize are not included.
            return "Builder{" +
                    "content='" + content + '\'' +
                    ", hint='" + hint + '\'' +
                    ", visible=" + visible +
                    ", enable=" + enable +
                    ", textSize=" + textSize +
                    ", textColor=" + textColor +
                    ", backgroundColor=" + backgroundColor +
                    ", drawableLeft=" + drawableLeft +
                    ", drawableRight=" + drawableRight +
                    ", drawableTop=" + drawableTop +
                    ", drawableBottom=" + drawableBottom +
                    ", drawablePadding=" + drawablePadding +
                    ", paddingLeft=" + paddingLeft +
                    ", paddingRight=" + paddingRight +
                    ", paddingTop=" + paddingTop +
                    ", paddingBottom=" + paddingBottom +
                    ", marginLeft=" + marginLeft +
                    ", marginTop=" + marginTop +
                    ", marginRight=" + marginRight +
                    ", marginBottom=" + marginBottom +
                    ", maxLine=" + maxLine +
                    ", maxLength=" + maxLength +
                    ", onClickListener=" + onClickListener +
                    '}';
        }
    }
}
