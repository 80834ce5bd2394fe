/*
 * Data binding adapters and one conversion that let layout XML attributes set view properties:
 * sizes, margins, compound drawables, HTML text, visibility, listeners, RecyclerView and ViewPager
 * setup, and child views built from view models. Each method is static and works on its own; the
 * binding framework calls it with the view and the bound value whenever the bound expression
 * changes. Because of that, several methods skip null values or work that is already done, so that
 * repeated calls do not add duplicates or replace existing setup. The methods keep no state
 * between calls, and a few choose a platform API by SDK level.
 */
package io.galvafen.library.ui.binding;

import android.Manifest;
import android.animation.LayoutTransition;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.databinding.BindingAdapter;
import android.databinding.BindingConversion;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.AutoCompleteTextView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.galvafen.library.BaseApp;
import io.galvafen.library.R;
import io.galvafen.library.ui.adapter.BaseFilterAdapter;
import io.galvafen.library.ui.adapter.v7.SimpleAdapter;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.utils.util.Collections;
import io.galvafen.utils.util.Strings;
import io.galvafen.utils.util.log.Logger;
import io.galvafen.utils.util.log.LoggerFactory;

import java.util.Collection;

public class BaseBindingAdapter {

    private static Logger logger = LoggerFactory.getLogger(BaseBindingAdapter.class.getSimpleName());

    /**
     * set height，support :
     * -1 and 0 become ViewGroup.LayoutParams.WRAP_CONTENT,
     * -2 becomes ViewGroup.LayoutParams.MATCH_PARENT,
     * 、and any positive numeric
     *
     * @param view
     * @param height
     */
    @BindingAdapter({"layout_height"})
    public static void setHeight(View view, int height) {
        // The view must already have layout params. The mapping differs from the platform
        // constants, where MATCH_PARENT is -1 and WRAP_CONTENT is -2: here a raw -1 gives
        // WRAP_CONTENT and -2 gives MATCH_PARENT. Any other value, such as 120, is stored as that
        // many pixels.
        if (height == 0 || height == -1) {
            view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else if (height == -2) {
            view.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            view.getLayoutParams().height = height;
        }
    }

    /**
     * width setting，same to height
     *
     * @see #setHeight(View, int)
     */
    @BindingAdapter({"layout_width"})
    public static void setWidth(View view, int width) {
        // Same mapping as setHeight: 0 or -1 gives WRAP_CONTENT, -2 gives MATCH_PARENT, and other
        // values are pixels. The view must already have layout params.
        if (width == 0 || width == -1) {
            view.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else if (width == -2) {
            view.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            view.getLayoutParams().width = width;
        }
    }

    /**
     * set onClick listener，if listener equal to null, set view color to transparent.
     *
     * @param view
     * @param listener
     */
    @BindingAdapter({"onClick"})
    public static void onClick(View view, View.OnClickListener listener) {
        // A null listener does not remove a listener set earlier; it only makes the background
        // transparent.
        if (listener != null)
            view.setOnClickListener(listener);
        else
            view.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * set view selected
     *
     * @param view
     * @param selectedResId in view selected:  true, otherwise false;
     */
    @BindingAdapter({"selected"})
    public static void selected(View view, int selectedResId) {
        // The bound value is compared with the view's own id, so only the view whose id matches is
        // marked selected. A value of 0 selects nothing unless the view has no id.
        view.setSelected(view.getId() == selectedResId);
    }

    /**
     * set drawableLeft
     *
     * @param textView
     * @param drawableLeft
     */
    @BindingAdapter({"drawableLeft"})
    public static void drawableLeft(TextView textView, @DrawableRes int drawableLeft) {
        // The resource overload sets all four sides at once, so any top, right or bottom drawable
        // set before is cleared.
        textView.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, 0, 0, 0);
    }

    /**
     * set drawableRight
     *
     * @param textView
     * @param drawableRight
     */
    @BindingAdapter({"drawableRight"})
    public static void drawableRight(TextView textView, @DrawableRes int drawableRight) {
        // As with drawableLeft, the other three sides are reset to none by this call.
        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableRight, 0);
    }

    /**
     * The Drawable overloads read the current four drawables and replace only one side, so
     * drawables bound through different attributes can be combined. A null value clears just that
     * side.
     */
    @BindingAdapter({"drawableRight"})
    public static void drawableRight(TextView textView, Drawable drawableRight) {
        Drawable[] drawables = textView.getCompoundDrawables();
        textView.setCompoundDrawables(drawables[0],drawables[1],withBounds(drawableRight),drawables[3]);
    }

    @BindingAdapter({"drawableLeft"})
    public static void drawableLeft(TextView textView, Drawable drawableLeft) {
        Drawable[] drawables = textView.getCompoundDrawables();
        textView.setCompoundDrawables(withBounds(drawableLeft),drawables[1],drawables[2],drawables[3]);
    }

    @BindingAdapter({"drawableTop"})
    public static void drawableTop(TextView textView, Drawable drawableTop) {
        Drawable[] drawables = textView.getCompoundDrawables();
        textView.setCompoundDrawables(drawables[0],withBounds(drawableTop),drawables[2],drawables[3]);
    }

    @BindingAdapter({"drawableBottom"})
    public static void drawableBottom(TextView textView, Drawable drawableBottom) {
        Drawable[] drawables = textView.getCompoundDrawables();
        textView.setCompoundDrawables(drawables[0],drawables[1],drawables[2],withBounds(drawableBottom));
    }

    /**
     * setCompoundDrawables draws a drawable only within its bounds, so a drawable whose bounds are
     * empty is given its intrinsic size. Drawables that already have bounds keep them, and null
     * passes through unchanged.
     */
    private static Drawable withBounds(Drawable drawable) {
        if (drawable != null && drawable.getBounds().isEmpty())
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }

    /**
     * convert html to textView.text
     *
     * @param textView
     * @param html
     */
    @BindingAdapter({"html"})
    public static void fromHtml(TextView textView, String html) {
        // Null or empty input returns early, so the view keeps whatever text it already had
        // instead of being cleared.
        if (Strings.isEmpty(html))
            return;
        textView.setText(Html.fromHtml(html));
    }

    @BindingAdapter({"text"})
    public static void fromHtmlToText(TextView textView, String html) {
        // Only null is skipped here. An empty string still clears the text, and toString() removes
        // the styling, so only the plain text of the HTML is shown.
        if (html == null)
            return;
        textView.setText(Html.fromHtml(html).toString());
    }

    @BindingAdapter(requireAll = false, value = {"sizeUnit", "android:textSize"})
    public static void setTextSize(TextView view, int sizeUnit, int textSize) {
        // Because requireAll is false, data binding passes 0 for an unbound sizeUnit, and 0 is
        // TypedValue.COMPLEX_UNIT_PX. Only a negative unit falls back to SP. For example, sizeUnit
        // -1 with textSize 14 gives 14sp, while an unbound unit with 14 gives 14 pixels.
        view.setTextSize(sizeUnit < 0 ? TypedValue.COMPLEX_UNIT_SP : sizeUnit, textSize);
    }

    @BindingAdapter("android:background")
    public static void background(View view, int ressourceId) {
        view.setBackgroundResource(ressourceId);
    }

    @BindingAdapter({"android:visibility"})
    public static void visibility(View view, int visibility) {
        // Any value other than VISIBLE or INVISIBLE ends up as GONE, so an out-of-range int such
        // as 7 hides the view and removes it from layout.
        switch (visibility) {
            case View.VISIBLE:
                view.setVisibility(View.VISIBLE);
                break;
            case View.INVISIBLE:
                view.setVisibility(View.INVISIBLE);
                break;
            case View.GONE:
            default:
                view.setVisibility(View.GONE);
                break;
        }
    }

    @BindingAdapter("android:visibility")
    public static void visible(View view, boolean visible) {
        // false maps to GONE rather than INVISIBLE, so the view also stops taking up space.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @BindingAdapter("android:onTouch")
    public static void setOnTouchListener(View view, View.OnTouchListener onTouchListener) {
        view.setOnTouchListener(onTouchListener);
    }


    /**
     * append viewModels that are not attached yet to the viewGroup
     *
     * @param viewGroup     add view list
     * @param viewModelList viewModels
     */
    @BindingAdapter("appendViewList")
    public static void appendViewList(ViewGroup viewGroup, Collection<? extends BaseViewModel> viewModelList) {
        // This can be called again with a growing list. Entries that are null or that report
        // isAttach() are skipped, so only view models not yet attached are bound into the group.
        if (Collections.isEmpty(viewModelList))
            return;
        for (BaseViewModel viewModel : viewModelList) {
            if (viewModel == null)
                continue;
            if (viewModel.isAttach())
                continue;
            ViewModelHelper.bind(viewGroup, viewModel);
        }
    }

    /**
     * append viewModel.here you can judge the viewModel isAttach
     *
     * @param viewGroup
     * @param viewModel
     * @see #appendViewList(ViewGroup, Collection)
     */
    @BindingAdapter("appendView")
    public static void appendView(final ViewGroup viewGroup, BaseViewModel viewModel) {
        // A view model that already reports isAttach() is not bound a second time.
        if (viewModel == null)
            return;
        if (viewModel.isAttach())
            return;
        ViewModelHelper.bind(viewGroup, viewModel);
    }

    /**
     * init recyclerView
     * recyclerView.getAdapter() must be null;
     * recyclerView.getLayoutManager() must be null;
     *
     * @param recyclerView
     * @param adapter
     * @param layoutManager
     */
    @BindingAdapter(requireAll = false,
            value = {"initAdapter", "initLayoutManager", "spanSizeLookup"})
    public static void initRecyclerView(RecyclerView recyclerView,
                                        SimpleAdapter adapter,
                                        RecyclerView.LayoutManager layoutManager,
                                        GridLayoutManager.SpanSizeLookup spanSizeLookup) {
        // The layout manager is set only when one is given, it is not attached to a window, and
        // the RecyclerView has none yet; otherwise the existing manager is kept.
        boolean isLayoutManagerNotNull = layoutManager != null;
        if (isLayoutManagerNotNull && !layoutManager.isAttachedToWindow() && recyclerView.getLayoutManager() == null)
            recyclerView.setLayoutManager(layoutManager);
        // An adapter already set is never replaced, so rebinding with a new adapter instance has
        // no effect.
        if (adapter != null && recyclerView.getAdapter() == null)
            recyclerView.setAdapter(adapter);
        // This checks the RecyclerView's current manager, not the argument, so the lookup goes to
        // whichever GridLayoutManager is installed. It still needs a non-null initLayoutManager
        // value to be applied.
        boolean isGridManager = recyclerView.getLayoutManager() instanceof GridLayoutManager;
        if (isLayoutManagerNotNull && isGridManager && spanSizeLookup != null)
            ((GridLayoutManager) recyclerView.getLayoutManager()).setSpanSizeLookup(spanSizeLookup);
    }

    /**
     * init recyclerView ItemDecoration
     *
     * @param recyclerView
     * @param itemDecoration
     */
    @BindingAdapter({"itemDecoration"})
    public static void itemDecoration(RecyclerView recyclerView, RecyclerView.ItemDecoration itemDecoration) {
        // The decoration is removed before it is added again, so binding the same instance several
        // times leaves it attached only once.
        if (itemDecoration != null) {
            recyclerView.removeItemDecoration(itemDecoration);
            recyclerView.addItemDecoration(itemDecoration);
        }
    }

    /**
     * set recyclerView of the OverScroll Mode
     *
     * @param recyclerView
     * @param overScroll
     * @see View#OVER_SCROLL_ALWAYS
     * @see View#OVER_SCROLL_IF_CONTENT_SCROLLS
     * @see View#OVER_SCROLL_NEVER
     */
    @BindingAdapter("overScroll")
    public static void overScroll(RecyclerView recyclerView, boolean overScroll) {
        // Only the two extremes are used; OVER_SCROLL_IF_CONTENT_SCROLLS is never set by this
        // adapter.
        recyclerView.setOverScrollMode(overScroll ? View.OVER_SCROLL_ALWAYS : View.OVER_SCROLL_NEVER);
    }

    /**
     *
     * @param editText
     * @param isPswVisible
     * @see InputType#TYPE_TEXT_VARIATION_PASSWORD
     * @see InputType#TYPE_NUMBER_VARIATION_PASSWORD
     */
    @BindingAdapter(value = {"isPswVisible"})
    public static void setTextPasswordVisible(EditText editText, boolean isPswVisible) {
        // The cursor position is read before the input type changes and restored after, so
        // toggling does not move the cursor.
        int selectionEnd = editText.getSelectionEnd();
        editText.setInputType((isPswVisible ?
                InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_NUMBER_VARIATION_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD)
                | InputType.TYPE_CLASS_TEXT);
        editText.setSelection(selectionEnd);
    }

    /**
     *
     * @param editText
     * @param showETBackground
     */
    @BindingAdapter({"showETBackground"})
    public static void setEditTextBackground(EditText editText, boolean showETBackground) {

        // false sets a transparent color resource. true restores a default background unless the
        // current background equals a new transparent ColorDrawable.
        if (!showETBackground)
            editText.setBackgroundResource(R.color.transparent);
        else {
            Drawable transparentDrawable = new ColorDrawable(Color.TRANSPARENT);
            if (editText.getBackground().equals(transparentDrawable))
                return;

            // A temporary EditText built with the same context supplies the default EditText
            // background for that context's theme.
            EditText tempEditText = new EditText(editText.getContext());
            Drawable defaultBackground = tempEditText.getBackground();
            // setBackground exists from API 16; older versions use setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                editText.setBackground(defaultBackground);
            else
                editText.setBackgroundDrawable(defaultBackground);
        }

    }

    /**
     * @param editText
     * @param textWatcher
     */
    @BindingAdapter({"textWatcher"})
    public static void setTextWatcher(EditText editText,
                                      TextWatcher textWatcher) {
        // A null watcher is ignored. Watchers are added, not swapped, so one added earlier stays
        // registered.
        if (textWatcher != null) {
            editText.addTextChangedListener(textWatcher);
        }
    }

    /**
     * @param textView
     * @param phone
     * @see Manifest.permission.CALL_PHONE
     */
    @BindingAdapter("call")
    public static void call(View textView, final String phone) {
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The permission is checked at click time, not at bind time; without it the click
                // does nothing and no request is shown.
                if (ActivityCompat.checkSelfPermission(view.getContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    // without the CALL_PHONE permission the click does nothing
                    return;
                }
                if (phone == null)
                    return;
                // The number is trimmed before being put after "tel:". For example, " 555 0100 "
                // becomes "tel:555 0100".
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone.trim()));
                view.getContext().startActivity(intent);
            }
        });
    }


    /**
     * use for convert state list drawable to color to background
     *
     * @param resColor
     * @return
     */
    @BindingConversion
    public static Drawable convertColorToDrawable(ColorStateList resColor) {
        // Only the default color is used, so the pressed, checked or other state colors in the
        // list are lost in the resulting drawable.
        return new ColorDrawable(resColor.getDefaultColor());
    }

    /**
     * setting max length text
     *
     * @param textView
     * @param maxLength
     */
    @BindingAdapter({"maxLength"})
    public static void setMaxLength(TextView textView, int maxLength) {
        // -1 means no limit. The current text is cut only when it is longer than maxLength: with
        // maxLength 5, "abcdefgh" becomes "abcde", and shorter text is left as it is. Text set
        // later is not limited.
        if (maxLength == -1)
            return;
        CharSequence etValue = textView.getText();
        if (maxLength >= etValue.length())
            return;
        textView.setText(textView.getText().subSequence(0, maxLength));
    }


    /**
     * set margin left, top, right, bottom
     *
     * @param view
     * @param left
     * @param top
     * @param right
     * @param bottom
     */
    @BindingAdapter(requireAll = false, value = {"android:marginLeft", "android:marginTop", "android:marginRight", "android:marginBottom"})
    public static void setMargin(View view, int left, int top, int right, int bottom) {

        // With requireAll false, any unbound margin arrives as 0. Params that already support
        // margins are reused as they are; other params are wrapped in new MarginLayoutParams that
        // keep their width and height.
        ViewGroup.MarginLayoutParams layoutParams;
        if (view.getLayoutParams() == null)
            layoutParams = new ViewGroup.MarginLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        else if (view.getLayoutParams() instanceof LinearLayout.LayoutParams)
            layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        else if (view.getLayoutParams() instanceof RelativeLayout.LayoutParams)
            layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        else if (view.getLayoutParams() instanceof FrameLayout.LayoutParams)
            layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
        else if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)
            layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        else
            // layout params without margin support are wrapped in MarginLayoutParams
            layoutParams = new ViewGroup.MarginLayoutParams(view.getLayoutParams());

        // setLayoutParams is called only when at least one margin differs. For example, binding
        // left 16 onto a view whose margins are all 0 applies 16, 0, 0, 0, while binding the same
        // values again changes nothing.
        if (left != layoutParams.leftMargin ||
                top != layoutParams.topMargin ||
                right != layoutParams.rightMargin ||
                bottom != layoutParams.bottomMargin) {
            layoutParams.setMargins(left, top, right, bottom);
            view.setLayoutParams(layoutParams);
        }
    }

    /**
     * AutoCompleteTextView setting
     *
     * @param textView
     * @param baseFilterAdapter
     */
    @BindingAdapter("filterAdapter")
    public static void setFilterAdapter(AutoCompleteTextView textView, BaseFilterAdapter baseFilterAdapter) {
        // A null view or adapter leaves the AutoCompleteTextView as it is.
        if (textView == null || baseFilterAdapter == null)
            return;
        textView.setAdapter(baseFilterAdapter);
    }

    /**
     * setting viewPager transformer
     *
     * @param viewPager
     * @param transformer
     */
    @BindingAdapter("setTransformer")
    public static void setTransformer(ViewPager viewPager, ViewPager.PageTransformer transformer) {
        if (viewPager == null || transformer == null)
            return;
        // false keeps the normal page drawing order while the transformer runs.
        viewPager.setPageTransformer(false, transformer);
    }

    /**
     * setting viewPager adapter
     *
     * @param viewPager
     * @param pagerAdapter
     */
    @BindingAdapter("setAdapter")
    public static void setAdapter(ViewPager viewPager, PagerAdapter pagerAdapter) {
        if(viewPager == null || pagerAdapter == null)
            return;
        // A null adapter is ignored, so the pager keeps any adapter it already had.
        viewPager.setAdapter(pagerAdapter);
    }

    /**
     * Enables or Disables Animations on a ViewGroup while layout changes
     * @param viewGroup
     * @param animateLayoutChanges
     */
    @BindingAdapter("android:animateLayoutChanges")
    public static void setAnimateLayoutChanges(ViewGroup viewGroup, boolean animateLayoutChanges) {
        if(viewGroup == null)
            return;
        // Only above API 15 is the layout transition changed: true installs a new LayoutTransition
        // and false removes it.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1){
            viewGroup.setLayoutTransition(animateLayoutChanges ? new LayoutTransition() : null);
        }
    }


    /**
     * setting select effect color for text view
     *
     * @param textView
     * @param textSelectColor
     */
    @BindingAdapter("android:textSelectColor")
    public static void setTextSelectColor(TextView textView, int textSelectColor) {
        // A negative id is skipped. The color state list is resolved through the application
        // context returned by BaseApp.me(), not through the view's context.
        if (textSelectColor < 0)
            return;
        textView.setTextColor(ContextCompat.getColorStateList(BaseApp.me(), textSelectColor));
    }

    /**
     * setting viewGroup of setOutlineProvider
     *
     * @param v
     * @param isElevation
     */
    @BindingAdapter({"enableElevation"})
    public static void setEnableElevation(ViewGroup v, boolean isElevation) {
        if (v == null)
            return;
        // Below API 21 nothing is changed. When enabled, the outline follows the view bounds and
        // the elevation is the dp_4 dimension in pixels; when disabled, the outline follows the
        // background and the elevation is 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            v.setOutlineProvider(isElevation ?
                    ViewOutlineProvider.BOUNDS :
                    ViewOutlineProvider.BACKGROUND);
            v.setElevation(isElevation ?
                    v.getResources().getDimensionPixelOffset(R.dimen.dp_4) : 0f);
        }
    }

    /**
     * setting Toggle checkbox for setOnCheckedChangeListener
     *
     * @param compoundButton
     * @param onCheckedChangeListener
     */
    @BindingAdapter(value = {"onCheckedChange"})
    public static void setOnCheckedChangeListener(CompoundButton compoundButton,
                                                  CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
        // A null listener is ignored, so a listener set earlier stays in place.
        if (onCheckedChangeListener != null)
            compoundButton.setOnCheckedChangeListener(onCheckedChangeListener);
    }

}
