package io.galvafen.library.core.event.extend;

import android.os.SystemClock;
import android.view.View;

/**
 * Click listener that ignores clicks coming within 500 ms of the last accepted one.
 */
public abstract class OnSingleClickListener implements View.OnClickListener {
    private static final long INTERVAL = 500;
    private long lastClick;

    @Override
    public final void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (lastClick != 0 && now - lastClick < INTERVAL) return;
        lastClick = now;
        onSingleClick(v);
    }

    public abstract void onSingleClick(View v);
}
