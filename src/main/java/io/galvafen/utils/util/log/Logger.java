package io.galvafen.utils.util.log;

import android.util.Log;

/**
 * Writes to logcat under a fixed tag.
 */
public class Logger {
    private final String tag;

    Logger(String tag) {
        this.tag = tag;
    }

    public void d(Object msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public void i(Object msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
