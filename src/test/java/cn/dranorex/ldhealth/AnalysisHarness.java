package cn.dranorex.ldhealth;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.Calendar;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;
import cn.dranorex.ldhealth.rxbus.RxBus;
import cn.dranorex.ldhealth.util.LoginManager;
import cn.nortevex.ldlogic.BusinessLogicLayer.Device.LDDeviceStore;
import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataHistoryEcgItem;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Device.LLModelDevice;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelUser;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelUserHealthState;
import cn.nortevex.ldlogic.NetCallback.CompleteUserInfoResponseHandler;
import cn.nortevex.ldlogic.NetCallback.LoginUserResponseHandler;
import cn.nortevex.ldlogic.NetCallback.SendSmsCaptchaResponseHandler;
import cn.nortevex.ldlogic.NetCallback.SignupUserResponseHandler;
import cn.nortevex.ldlogic.sdkapi.LDDeviceDataManager;
import cz.msebera.android.httpclient.Header;
import io.galvafen.library.ui.dialog.BottomRecyclerDialog;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowDialog;
import rx.Subscription;
import standin.BackendStandIn;
import standin.device.EcgDeviceStandIn;

/**
 * Shared steps of the analysis tests (test helper, not app code): an account made and logged in
 * through LDUser against the backend stand-in, the strap stand-in added and linked through the
 * app's device logic, bounded waits that run the main looper, and view lookups by text.
 */
final class AnalysisHarness {
    static final String PASSWORD = "secret123";

    private AnalysisHarness() {
    }

    /** Runs the main looper until cond holds; fails after maxMs of real time. */
    static void await(String what, long maxMs, BooleanSupplier cond) {
        long end = System.currentTimeMillis() + maxMs;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            step(50, 10);
        }
    }

    /** Runs the main looper for ms of app time, keeping real time roughly in step (the app's timers and dates use it). */
    static void runRealTime(long ms) {
        for (long t = 0; t < ms; t += 50) step(50, 50);
    }

    private static void step(long appMs, long realMs) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(appMs));
        try {
            Thread.sleep(realMs);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Signs up (captcha from the stand-in), completes the profile as the register steps do, then logs in as the login screen does. */
    static LLModelUser signUpAndLogIn(String phone) {
        LDUser user = LDUser.sharedInstance();
        call("captcha", r -> user.sendSmsCaptchaForSignUp(phone, new SendSmsCaptchaResponseHandler() {
            @Override
            public void onSendSmsCaptchaSuccess() {
                r.set(true);
            }

            @Override
            public void onSendSmsCaptchaFailure(int code, String msg) {
                r.set(new AssertionError(code + " " + msg));
            }

            @Override
            public void onRequestFailure(int status, Header[] h, Throwable t, JSONObject e) {
                r.set(new AssertionError("HTTP " + status, t));
            }
        }));
        call("signup", r -> user.signup(phone, PASSWORD, BackendStandIn.captcha(phone), new SignupUserResponseHandler() {
            @Override
            public void onSignupUserSuccess(LLModelUser u) {
                r.set(u);
            }

            @Override
            public void onSignupUserFailure(int code, String msg) {
                r.set(new AssertionError(code + " " + msg));
            }

            @Override
            public void onRequestFailure(int status, Header[] h, Throwable t, JSONObject e) {
                r.set(new AssertionError("HTTP " + status, t));
            }
        }));
        LLModelUser me = user.curLoginUser();
        me.name = "Tester";
        me.gender = 1;
        me.height = 175;
        me.weight = 70;
        Calendar birth = Calendar.getInstance();
        birth.add(Calendar.YEAR, -30);
        me.birthday = birth.getTime();
        LLModelUserHealthState state = new LLModelUserHealthState();
        state.isInfoComplete = true;
        state.isExerciseRegularly = true;
        call("profile", r -> user.completeInfo(me, state, new CompleteUserInfoResponseHandler() {
            @Override
            public void onCompleteUserInfoSuccess() {
                r.set(true);
            }

            @Override
            public void onRequestFailure(int status, Header[] h, Throwable t, JSONObject e) {
                r.set(new AssertionError("HTTP " + status, t));
            }
        }));
        LLModelUser logged = (LLModelUser) call("login", r -> user.login(phone, PASSWORD, new LoginUserResponseHandler() {
            @Override
            public void onLoginUserSuccess(java.util.Map mapInfo) {
                r.set(mapInfo.get("user"));
            }

            @Override
            public void onLoginUserFailure(int code, String msg) {
                r.set(new AssertionError(code + " " + msg));
            }

            @Override
            public void onRequestFailure(int status, Header[] h, Throwable t, JSONObject e) {
                r.set(new AssertionError("HTTP " + status, t));
            }
        }));
        LoginManager.instance().initLoginSetting(logged.accessToken, 0);
        return logged;
    }

    /** Starts a request and waits for the answer its handler puts in the reference (an AssertionError for a failure). */
    private static Object call(String what, java.util.function.Consumer<AtomicReference<Object>> request) {
        AtomicReference<Object> r = new AtomicReference<>();
        request.accept(r);
        await(what, 15000, () -> r.get() != null);
        if (r.get() instanceof AssertionError) throw new AssertionError(what + " failed", (AssertionError) r.get());
        return r.get();
    }

    /** Starts the strap stand-in; the Bluetooth adapter goes on first, as the app needs it for scanning. */
    static EcgDeviceStandIn startStrap(int bpm) {
        BluetoothAdapter.getDefaultAdapter().enable();
        return EcgDeviceStandIn.start(bpm);
    }

    /** Scans, adds the strap found as the user's device (it becomes the default) and connects it, as the device screen does. */
    static LLModelDevice addAndConnectStrap(EcgDeviceStandIn strap) {
        AtomicReference<LLModelDevice> found = new AtomicReference<>();
        AtomicReference<LLModelDevice> connected = new AtomicReference<>();
        Subscription s1 = RxBus.getDefault().receiveEvent(LLModelDevice.class, "device_discover").subscribe(d -> {
            if (strap.address().equalsIgnoreCase(d.mac)) found.compareAndSet(null, d);
        });
        Subscription s2 = RxBus.getDefault().receiveEvent(LLModelDevice.class, "device_connected").subscribe(connected::set);
        LDDeviceDataManager.sharedInstance().startScanDevice();
        await("strap found", 20000, () -> found.get() != null);
        new LDDeviceStore().addDevice(found.get());
        LDDeviceDataManager.sharedInstance().connectDevice(found.get());
        await("strap connected", 30000, () -> connected.get() != null);
        RxBus.unSubscribe(s1, s2);
        return connected.get();
    }

    /** A phone number no earlier test of this run has signed up with. */
    static String newPhone() {
        return "139" + String.format(java.util.Locale.US, "%08d", (System.nanoTime() / 1000) % 100_000_000L);
    }

    /**
     * Links the strap (if it is not linked yet) and lets a live ECG run for about seconds of real time (the
     * app stamps and saves its records by the wall clock), then takes the strap off; returns the record
     * the app reports at the end of the session.
     */
    static LLViewDataHistoryEcgItem recordLiveSession(EcgDeviceStandIn strap, int seconds) {
        AtomicReference<LLViewDataHistoryEcgItem> end = new AtomicReference<>();
        Subscription s = RxBus.getDefault().receiveEvent(LLViewDataHistoryEcgItem.class, "params_ecg_end").subscribe(end::set);
        if (!strap.isConnected()) addAndConnectStrap(strap);
        runRealTime(seconds * 1000L);
        strap.setLeadOn(false);
        await("end of the ECG session", 30000, () -> end.get() != null);
        RxBus.unSubscribe(s);
        return end.get();
    }

    /** The first fragment of class type in the activity (child fragments included), or null. */
    @SuppressWarnings("unchecked")
    static <F extends Fragment> F fragment(Activity activity, Class<F> type) {
        return find(((FragmentActivity) activity).getSupportFragmentManager().getFragments(), type);
    }

    @SuppressWarnings("unchecked")
    private static <F extends Fragment> F find(java.util.List<Fragment> fragments, Class<F> type) {
        for (Fragment f : fragments) {
            if (type.isInstance(f)) return (F) f;
            F inner = f.isAdded() ? find(f.getChildFragmentManager().getFragments(), type) : null;
            if (inner != null) return inner;
        }
        return null;
    }

    /** Closes the activities the host shows (the app keeps "main screen exists" in a static between tests of a class). */
    static void closeAll(AppHost host) {
        for (int i = 0; i < 10 && host.top() != null; i++) {
            host.top().finish();
            host.settle(100);
        }
    }

    /**
     * In the bottom sheet now shown (a picker with OK/Cancel): taps the picker's lower part (steps
     * &gt; 0, next value) or upper part (steps &lt; 0) |steps| times, then taps OK.
     */
    static Dialog pickInSheet(AppHost host, int steps) {
        return pickInSheet(host, steps, "OK");
    }

    /** As {@link #pickInSheet(AppHost, int)}, then taps button ("OK" or "Cancel"). */
    static Dialog pickInSheet(AppHost host, int steps, String button) {
        Dialog sheet = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof BottomRecyclerDialog && d.isShowing()) sheet = d;
        if (sheet == null) throw new AssertionError("no picker sheet shown");
        View root = sheet.getWindow().getDecorView();
        NumberPickerView picker = find(root, NumberPickerView.class);
        for (int i = 0; i < Math.abs(steps); i++) {
            float y = picker.getHeight() * (steps > 0 ? 5 / 6f : 1 / 6f);
            long t = SystemClock.uptimeMillis();
            picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
            picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, y, 0));
        }
        click(root, button);
        host.settle(1000);
        return sheet;
    }

    /** The first view of class type in v's tree, or null. */
    static <V extends View> V find(View v, Class<V> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                V r = find(((ViewGroup) v).getChildAt(i), type);
                if (r != null) return r;
            }
        }
        return null;
    }

    /** Monday 00:00 of the week holding time (the reports' weeks run Monday to Sunday). */
    static long weekStart(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        c.add(Calendar.DAY_OF_MONTH, -((c.get(Calendar.DAY_OF_WEEK) + 5) % 7));
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** The heart-rate report's title for the week holding time, with all data shown. */
    static String weekTitle(long time) {
        java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("MM.dd", java.util.Locale.US);
        long start = weekStart(time);
        return f.format(new java.util.Date(start)) + "-" + f.format(new java.util.Date(start + 6 * 86_400_000L + 3_600_000L)) + "(全部)";
    }

    /** The first shown view whose text is text, or null. */
    static View findText(View v, String text) {
        if (!v.isShown()) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View r = findText(((ViewGroup) v).getChildAt(i), text);
                if (r != null) return r;
            }
        }
        return null;
    }

    /** Clicks the view showing text (or its nearest clickable parent), as a tap would. */
    static void click(View root, String text) {
        View v = findText(root, text);
        if (v == null) throw new AssertionError("no \"" + text + "\" in " + AppHost.texts(root));
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
    }
}
