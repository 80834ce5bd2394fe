// Stand-in for the data-binding runtime's TextViewBindingAdapter: text, compound drawables and a
// text watcher that also reports edits back to a two-way binding.
package android.databinding.adapters;

import android.databinding.InverseBindingListener;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

public class TextViewBindingAdapter {
    /** Per-view slot for the watcher set by setTextWatcher; the view itself holds the watcher. */
    private static final WeakHashMap<TextView, WeakReference<TextWatcher>> sWatchers = new WeakHashMap<>();

    /** Sets the text unless it is already shown, so typing is not disturbed by a two-way rebind. */
    public static void setText(TextView view, CharSequence text) {
        CharSequence old = view.getText();
        if (text instanceof Spanned ? text.equals(old) : TextUtils.equals(text == null ? "" : text, old)) {
            return;
        }
        view.setText(text);
    }

    public static String getTextString(TextView view) {
        return view.getText().toString();
    }

    public static void setDrawableLeft(TextView view, Drawable drawable) {
        Drawable[] d = view.getCompoundDrawables();
        view.setCompoundDrawables(withBounds(drawable), d[1], d[2], d[3]);
    }

    public static void setDrawableTop(TextView view, Drawable drawable) {
        Drawable[] d = view.getCompoundDrawables();
        view.setCompoundDrawables(d[0], withBounds(drawable), d[2], d[3]);
    }

    public static void setDrawableRight(TextView view, Drawable drawable) {
        Drawable[] d = view.getCompoundDrawables();
        view.setCompoundDrawables(d[0], d[1], withBounds(drawable), d[3]);
    }

    public static void setDrawableBottom(TextView view, Drawable drawable) {
        Drawable[] d = view.getCompoundDrawables();
        view.setCompoundDrawables(d[0], d[1], d[2], withBounds(drawable));
    }

    private static Drawable withBounds(Drawable drawable) {
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        return drawable;
    }

    /** Replaces the watcher this adapter set before; textAttrChanged hears every text change. */
    public static void setTextWatcher(TextView view, final BeforeTextChanged before, final OnTextChanged on,
            final AfterTextChanged after, final InverseBindingListener textAttrChanged) {
        TextWatcher newValue = null;
        if (before != null || on != null || after != null || textAttrChanged != null) {
            newValue = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    if (before != null) {
                        before.beforeTextChanged(s, start, count, after);
                    }
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (on != null) {
                        on.onTextChanged(s, start, before, count);
                    }
                    if (textAttrChanged != null) {
                        textAttrChanged.onChange();
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (after != null) {
                        after.afterTextChanged(s);
                    }
                }
            };
        }
        // Unlike the data-binding runtime, which on API 14 and up keeps the last watcher in a view
        // tag, this stub always keeps it in this weak map.
        WeakReference<TextWatcher> oldRef = newValue == null ? sWatchers.remove(view)
                : sWatchers.put(view, new WeakReference<>(newValue));
        TextWatcher oldValue = oldRef == null ? null : oldRef.get();
        if (oldValue != null) {
            view.removeTextChangedListener(oldValue);
        }
        if (newValue != null) {
            view.addTextChangedListener(newValue);
        }
    }

    public interface BeforeTextChanged {
        void beforeTextChanged(CharSequence s, int start, int count, int after);
    }

    public interface OnTextChanged {
        void onTextChanged(CharSequence s, int start, int before, int count);
    }

    public interface AfterTextChanged {
        void afterTextChanged(Editable s);
    }
}
