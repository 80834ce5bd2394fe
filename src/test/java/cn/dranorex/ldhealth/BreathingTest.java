/*
 * Drives breath training on the main screen's breath tab through DeviceJobs. One test connects a
 * strap beating at 66 bpm from the login's device list and waits for the result dialog's rates;
 * the other, with no strap, expects the not-connected text. The @After step closes each test's
 * DeviceJobs so nothing of one run reaches the next.
 */
package cn.dranorex.ldhealth;

import static org.junit.Assert.assertNotEquals;

import android.app.Dialog;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import cn.dranorex.ldhealth.view.activity.MainActivity;

/** Breathing training on the breath tab: a paced session with the strap on ends in its match rates; none without a strap. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class BreathingTest {
    /**
     * Set first thing in each test; leaveTheApp closes it without a null check.
     */
    private DeviceJobs jobs;

    @After
    public void leaveTheApp() {
        jobs.close();
    }

    @Test
    public void sessionEndsWithItsMatchRates() {
        jobs = new DeviceJobs("13800000191", 66);
        jobs.connectFromLogin();
        openBreathTab();
        jobs.click(jobs.string(R.string.breath_train_start_title));
        // the balloon's animation frames carry the app's clock through the one-minute session the screen starts with
        jobs.await("the result", 20000, () -> resultShown() != null);
        TextView time = resultShown().findViewById(R.id.tv_time), rhythm = resultShown().findViewById(R.id.tv_rhythm);
        // The rates may not be filled when the dialog first shows, so this waits until both read
        // as a percentage such as "85%".
        jobs.await("the rates", 5000, () -> time.getText().toString().matches("\\d+%") && rhythm.getText().toString().matches("\\d+%"));
        assertNotEquals("0%", time.getText().toString());
    }

    @Test
    public void noSessionWithoutAConnectedStrap() {
        jobs = new DeviceJobs("13800000192");
        jobs.host.launch();
        jobs.awaitScreen(MainActivity.class);
        openBreathTab();
        jobs.click(jobs.string(R.string.breath_train_start_title));
        jobs.awaitText(jobs.string(R.string.breath_train_device_not_connect));
    }

    private void openBreathTab() {
        jobs.click(jobs.string(R.string.tab_item_breath));
        jobs.awaitText(jobs.string(R.string.breath_train_start_title));
    }

    /**
     * Polled by await: the first still-showing dialog that holds tv_rhythm, else null.
     */
    private static Dialog resultShown() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.tv_rhythm) != null) return d;
        }
        return null;
    }
}
