// Stand-in for the data-binding runtime's ViewBindingAdapter: click listener and paddings.
package android.databinding.adapters;

import android.view.View;

public class ViewBindingAdapter {
    public static void setOnClick(View view, View.OnClickListener clickListener, boolean clickable) {
        view.setOnClickListener(clickListener);
        view.setClickable(clickable);
    }

    public static void setPaddingLeft(View view, float paddingLeft) {
        view.setPadding(toPixels(paddingLeft), view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
    }

    public static void setPaddingTop(View view, float paddingTop) {
        view.setPadding(view.getPaddingLeft(), toPixels(paddingTop), view.getPaddingRight(), view.getPaddingBottom());
    }

    public static void setPaddingRight(View view, float paddingRight) {
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), toPixels(paddingRight), view.getPaddingBottom());
    }

    public static void setPaddingBottom(View view, float paddingBottom) {
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), toPixels(paddingBottom));
    }

    /** Rounds to whole pixels; a non-zero size stays at least one pixel. */
    private static int toPixels(float size) {
        int rounded = Math.round(size);
        return rounded != 0 || size == 0 ? rounded : (size > 0 ? 1 : -1);
    }
}
