package cn.dranorex.ldhealth;

import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.fail;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import cn.dranorex.ldhealth.util.LoginManager;
import cn.dranorex.ldhealth.view.activity.MainActivity;
import cn.dranorex.ldhealth.view.activity.breathe.DeviceConnectActivity;
import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataHistoryEcgItem;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelDataUploadRecord;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelEcgItem;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelUser;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelUserHealthState;
import cn.nortevex.ldlogic.NetCallback.CompleteUserInfoResponseHandler;
import cn.nortevex.ldlogic.NetCallback.LoginUserResponseHandler;
import cn.nortevex.ldlogic.NetCallback.SendSmsCaptchaResponseHandler;
import cn.nortevex.ldlogic.NetCallback.SignupUserResponseHandler;
import cn.nortevex.ldlogic.Util.rxbus.RxBus;
import standin.BackendStandIn;
import standin.device.EcgDeviceStandIn;

/**
 * Shared setup of the device and ECG job tests (a test helper, not a test): the strap stand-in on,
 * a user logged in through LDUser against the backend stand-in as the login screen does, bounded
 * waits that run the looper while the app's real-time threads (BLE start-up, ECG analysis) work,
 * and finding views on the screen shown.
 */
public class DeviceJobs {
    static final String PASSWORD = "heart2024";
    public final AppHost host = new AppHost();
    public final EcgDeviceStandIn strap;

    /**
     * Bluetooth on, location granted (as at the login screen's permission prompt), a strap beating at bpm in range,
     * and the user of this phone logged in (signed up the first time).
     */
    public DeviceJobs(String phone, int bpm) {
        this(phone, strapOn(bpm));
    }

    private static EcgDeviceStandIn strapOn(int bpm) {
        BluetoothAdapter.getDefaultAdapter().enable();
        return EcgDeviceStandIn.start(bpm);
    }

    /** The user of this phone logged in, no strap. */
    public DeviceJobs(String phone) {
        this(phone, null);
    }

    private DeviceJobs(String phone, EcgDeviceStandIn strap) {
        this.strap = strap;
        shadowOf(AppHost.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        BluetoothAdapter.getDefaultAdapter().enable();
        logIn(phone);
    }

    /**
     * Logged in without a device, the user connects the strap from the list the login screen opens (MainActivity
     * with toDeviceConnect) and is back on the main screen once start-up is through.
     */
    public MainActivity connectFromLogin() {
        host.start(MainActivity.intentFor(AppHost.app(), true));
        awaitScreen(DeviceConnectActivity.class);
        click(strap.name());
        awaitScreen(MainActivity.class);
        // the last start-up step seen from here: the strap takes the name the app gives it from the user's
        await("start-up", 20000, () -> string(R.string.user_device_name, "Wei").equals(strap.name()));
        return (MainActivity) host.top();
    }

    /** Runs the looper in small steps with short real pauses until done, failing after ms of real time. */
    public void await(String what, long ms, BooleanSupplier done) {
        long end = System.currentTimeMillis() + ms;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what + shown());
            host.settle(50);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Lets ms of app time pass (the strap streams on the main looper), with short real pauses for the analysis thread. */
    public void runFor(long ms) {
        for (long t = 0; t < ms; t += 200) {
            host.settle(200);
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Waits until the app has sent these records to the server. */
    public void awaitUploads(LLViewDataHistoryEcgItem... records) {
        await("uploads", 60000, () -> Arrays.stream(records).allMatch(r -> uploaded(r.dataItemId)));
    }

    /**
     * Whether the app has sent the record's saved ECG items and the record after them. Each saved item is sent at
     * once and its id kept on the upload row; the row's own sent flag waits for the Wi-Fi pass, and an empty pending
     * list may only mean the end of the record has not reached the uploader yet.
     */
    static boolean uploaded(String dataItemId) {
        List<LLModelDataUploadRecord> rows = LLModelDataUploadRecord.getSingleNeedUpload(AppHost.app(), null, dataItemId);
        return !rows.isEmpty() && rows.get(0).ecgItemId != null
                && LLModelEcgItem.getEffectiveEcgItems(AppHost.app(), rows.get(0), dataItemId, rows.get(0).userId).isEmpty();
    }

    private void logIn(String phone) {
        AtomicReference<Object> got = new AtomicReference<>();
        LDUser.sharedInstance().login(phone, PASSWORD, new LoginUserResponseHandler() {
            @Override
            public void onLoginUserSuccess(Map mapInfo) {
                got.set(mapInfo);
            }

            @Override
            public void onLoginUserFailure(int errorCode, String errorString) {
                got.set(errorCode);
            }
        });
        await("login", 20000, () -> got.get() != null);
        if (got.get() instanceof Integer) {
            signUp(phone);
            logIn(phone);
            return;
        }
        LoginManager.instance().initLoginSetting(((LLModelUser) ((Map) got.get()).get("user")).accessToken, 0);
    }

    /** Registration with the captcha the stand-in sent, then the profile, as the register screens do. */
    private void signUp(String phone) {
        AtomicReference<Object> got = new AtomicReference<>();
        LDUser.sharedInstance().sendSmsCaptchaForSignUp(phone, new SendSmsCaptchaResponseHandler() {
            @Override
            public void onSendSmsCaptchaSuccess() {
                got.set(true);
            }
        });
        await("captcha", 20000, () -> got.get() != null);
        got.set(null);
        LDUser.sharedInstance().signup(phone, PASSWORD, BackendStandIn.captcha(phone), new SignupUserResponseHandler() {
            @Override
            public void onSignupUserSuccess(LLModelUser user) {
                got.set(user);
            }
        });
        await("signup", 20000, () -> got.get() != null);
        LLModelUser user = (LLModelUser) got.get();
        user.name = "Wei";
        user.gender = 1;
        user.height = 175;
        user.weight = 70;
        user.isInfoComplete = true;
        LLModelUserHealthState state = new LLModelUserHealthState();
        state.isInfoComplete = true;
        got.set(null);
        LDUser.sharedInstance().completeInfo(user, state, new CompleteUserInfoResponseHandler() {
            @Override
            public void onCompleteUserInfoSuccess() {
                got.set(true);
            }
        });
        await("profile", 20000, () -> got.get() != null);
    }

    /**
     * Ends the run as leaving the app would: the strap off, the user logged out, every screen closed. The app's
     * statics and threads outlive a test here (one JVM per class), so nothing of this run may reach the next.
     */
    public void close() {
        if (strap != null) strap.stop();
        LDUser.sharedInstance().logout();
        for (int i = 0; i < 20 && host.top() != null; i++) {
            host.top().finish();
            host.settle(100);
        }
        host.settle(500);
        RxBus.getDefault().removeAllStickyEvents();
    }

    public Activity top() {
        return host.top();
    }

    /** Waits until the top screen is of this class. */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T awaitScreen(Class<T> screen) {
        await(screen.getSimpleName(), 20000, () -> screen.isInstance(host.top()));
        return (T) host.top();
    }

    /** The shown view with exactly this text, in the top dialog if one is showing, else on the top screen. */
    public View find(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        View v = d != null && d.isShowing() ? find(d.getWindow().getDecorView(), text) : null;
        return v != null ? v : find(host.top().getWindow().getDecorView(), text);
    }

    public View awaitText(String text) {
        await("text " + text, 20000, () -> find(text) != null);
        return find(text);
    }

    /** What the top screen (and a dialog over it) shows, for failure messages. */
    private String shown() {
        if (host.top() == null) return "";
        Dialog d = ShadowDialog.getLatestDialog();
        return " on " + host.top().getClass().getSimpleName() + " " + AppHost.texts(host.top().getWindow().getDecorView())
                + (d != null && d.isShowing() ? " dialog " + AppHost.texts(d.getWindow().getDecorView()) : "");
    }

    /** Waits for a shown text matching the pattern and returns it. */
    public String awaitTextMatching(String regex) {
        String[] got = new String[1];
        await("text like " + regex, 20000, () -> {
            for (String t : AppHost.texts(host.top().getWindow().getDecorView())) {
                if (t.matches(regex)) {
                    got[0] = t;
                    return true;
                }
            }
            return false;
        });
        return got[0];
    }

    /** Clicks the nearest clickable view holding this text, as a tap would. */
    public void click(String text) {
        View v = awaitText(text);
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        host.settle(100);
    }

    /** Taps the confirm button of the dialog shown last. */
    public void confirmDialog() {
        await("a dialog to confirm", 20000, () -> confirmButton() != null);
        confirmButton().performClick();
        host.settle(100);
    }

    /** The confirm button of the last shown dialog still showing, or null. */
    public View confirmButton() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            View ok = shown.get(i).isShowing() ? shown.get(i).findViewById(R.id.btn_positive) : null;
            if (ok != null) return ok;
        }
        return null;
    }

    /** Taps the nth shown header icon of the top screen (from the end when negative). */
    public void clickIcon(int nth) {
        List<View> icons = new ArrayList<>();
        collect(host.top().getWindow().getDecorView(), R.id.item_image, icons);
        icons.get(nth >= 0 ? nth : icons.size() + nth).performClick();
        host.settle(100);
    }

    private static void collect(View v, int id, List<View> out) {
        if (!v.isShown()) return;
        if (v.getId() == id) out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), id, out);
        }
    }

    private static View find(View v, String text) {
        if (!v.isShown()) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    public String string(int id, Object... args) {
        return AppHost.app().getString(id, args);
    }
}
