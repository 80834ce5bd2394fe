package io.galvafen.utils.common;

import android.os.Build;
import android.support.annotation.DrawableRes;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.Field;

public class UIHelper {

    /**
     * Sets the drawable of an EditText's text cursor.
     */
    public static void changeEditTextCursor(EditText editText, @DrawableRes int drawableRes) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            editText.setTextCursorDrawable(drawableRes);
            return;
        }
        // Before API 29 the cursor is only reachable through TextView's private field.
        try {
            Field field = TextView.class.getDeclaredField("mCursorDrawableRes");
            field.setAccessible(true);
            field.setInt(editText, drawableRes);
        } catch (Exception ignored) {
        }
    }
}
