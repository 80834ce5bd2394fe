// Stand-in for SweetBlue's com.idevicesinc.sweetblue.utils.BluetoothEnabler (not served here): asks
// the user (system prompt) to turn Bluetooth on and reports to the filter:
// an event that is not done when the prompt is shown, and a done event once Bluetooth is on
// (at once if it already is). The filter's answer does not change this flow.
package com.idevicesinc.sweetblue.utils;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class BluetoothEnabler {
    public interface BluetoothEnablerFilter {
        final class BluetoothEnablerEvent {
            private final boolean done;

            BluetoothEnablerEvent(boolean done) {
                this.done = done;
            }

            public boolean isDone() {
                return done;
            }
        }

        final class Please {
            static final Please CONTINUE = new Please();

            private Please() {
            }
        }

        Please onEvent(BluetoothEnablerEvent e);
    }

    /**
     * Makes the filter type a member of DefaultBluetoothEnablerFilter, so that its subclasses can
     * name it unqualified (LDBleManager writes BluetoothEnablerFilter.Please in one).
     */
    public interface FilterName {
        interface BluetoothEnablerFilter extends BluetoothEnabler.BluetoothEnablerFilter {
        }
    }

    public static class DefaultBluetoothEnablerFilter implements BluetoothEnablerFilter, FilterName {
        @Override
        public Please onEvent(BluetoothEnablerEvent e) {
            return Please.CONTINUE;
        }
    }

    public static void start(Activity activity, final BluetoothEnabler.BluetoothEnablerFilter filter) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            filter.onEvent(new BluetoothEnablerFilter.BluetoothEnablerEvent(false));
            return;
        }
        if (adapter.isEnabled()) {
            filter.onEvent(new BluetoothEnablerFilter.BluetoothEnablerEvent(true));
            return;
        }
        final Context app = activity.getApplicationContext();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent i) {
                if (i.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR) != BluetoothAdapter.STATE_ON) return;
                app.unregisterReceiver(this);
                filter.onEvent(new BluetoothEnablerFilter.BluetoothEnablerEvent(true));
            }
        }, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
        activity.startActivity(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
        filter.onEvent(new BluetoothEnablerFilter.BluetoothEnablerEvent(false));
    }
}
