/*
 * Keeps one ProgressDialog and one base message per tag in static maps, changed only inside
 * Runnables handed to Tasks.runOnUiThread. Show creates or updates the tag's dialog, hide removes
 * both entries and dismisses, and setLoadingPercent rebuilds the default dialog's text from its
 * stored message.
 */
package io.galvafen.utils.common;

import android.app.ProgressDialog;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import io.galvafen.utils.util.Tasks;

/**
 * Modal loading dialogs kept by tag. The untagged methods use one default dialog. All changes run
 * on the main thread.
 */
public class LoadingHelper {
    /**
     * A caller passing this class name as a tag shares the default dialog.
     */
    private static final String DEFAULT_TAG = LoadingHelper.class.getName();
    private static final Map<String, ProgressDialog> dialogs = new HashMap<>();
    /**
     * Base messages are kept apart from the dialogs so each percent update starts from the plain
     * message instead of appending to the last percent.
     */
    private static final Map<String, CharSequence> messages = new HashMap<>();

    public static void showMaterLoading(Context context, String message) {
        showMaterLoadingByTag(context, message, DEFAULT_TAG);
    }

    public static void hideMaterLoading() {
        hideMaterLoadingByTag(DEFAULT_TAG);
    }

    public static boolean isShow() {
        return isShowByTag(DEFAULT_TAG);
    }

    /**
     * Shows the dialog for tag with message. A dialog already showing under tag only takes the
     * new message.
     */
    public static void showMaterLoadingByTag(final Context context, final String message, final String tag) {
        Tasks.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                messages.put(tag, message);
                ProgressDialog dialog = dialogs.get(tag);
                // A dialog still in the map but no longer showing is not reused; a new one
                // replaces it under the same tag.
                if (dialog != null && dialog.isShowing()) {
                    dialog.setMessage(message);
                    return;
                }
                // Uses whichever context this call received; with both cancel options off, back
                // press and outside touches leave it open, so hideMaterLoadingByTag closes it.
                dialog = new ProgressDialog(context);
                dialog.setIndeterminate(true);
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setMessage(message);
                dialogs.put(tag, dialog);
                dialog.show();
            }
        });
    }

    public static void hideMaterLoadingByTag(final String tag) {
        Tasks.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                messages.remove(tag);
                ProgressDialog dialog = dialogs.remove(tag);
                // Hiding a tag that has no dialog, or only a dismissed one, just clears the map
                // entries.
                if (dialog != null && dialog.isShowing()) dialog.dismiss();
            }
        });
    }

    public static boolean isShowByTag(String tag) {
        // Reads the map directly rather than through runOnUiThread, so a show just posted from
        // another thread may not be counted yet.
        ProgressDialog dialog = dialogs.get(tag);
        return dialog != null && dialog.isShowing();
    }

    /**
     * Appends the percentage to the default dialog's message, e.g. "Downloading 42%".
     */
    public static void setLoadingPercent(final int percent) {
        Tasks.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ProgressDialog dialog = dialogs.get(DEFAULT_TAG);
                if (dialog != null && dialog.isShowing()) {
                    dialog.setMessage(messages.get(DEFAULT_TAG) + " " + percent + "%");
                }
            }
        });
    }
}
