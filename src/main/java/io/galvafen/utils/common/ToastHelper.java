/*
 * Wraps Toast so any thread can show a short message, handing the work to Tasks.runOnUiThread.
 */
package io.galvafen.utils.common;

import android.content.Context;
import android.support.annotation.StringRes;
import android.widget.Toast;

import io.galvafen.utils.util.Tasks;

/**
 * Short toasts, shown on the main thread whichever thread asks.
 */
public class ToastHelper {

    public static void showMessage(final Context context, final CharSequence message) {
        Tasks.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void showMessage(Context context, @StringRes int resId) {
        // The text is resolved with getText on the calling thread, keeping any styling in the
        // resource.
        showMessage(context, context.getText(resId));
    }
}
